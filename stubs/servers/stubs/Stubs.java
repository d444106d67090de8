package stubs;

/**
 * Starts the stand-ins of stubs/servers once per JVM: QuoteServer (the quote server, 7709 and 7710),
 * HttpStub (the web hosts, 80) and TradeServer (the trade server, 7800). A port already bound is
 * taken to be served by a copy started from another class loader of this JVM (Robolectric's sandbox).
 */
public final class Stubs {
	private static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		// started from a daemon thread, so that the threads the servers make are daemons too
		Thread t = new Thread(() -> {
			try {
				QuoteServer.start();
			} catch (java.io.IOException e) {
				System.err.println("QuoteServer: " + e + ", taken to be running already");
			}
			try {
				HttpStub.start();
			} catch (java.io.IOException e) {
				System.err.println("HttpStub: " + e + ", taken to be running already");
			}
			TradeServer.start();
		}, "stubs-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** runs the stand-ins on their own, for a look from outside the tests */
	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}
}
