package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

/**
 * Stands in for the web hosts the client fetches from (config.primary.example's smx/ files and time
 * API, hgtdata.example, the ip-location and time-zone services, the news and F10 files): on
 * 127.0.0.1:80 it serves stubs/servers/www/<host>/<path> (query ignored), and computes the time XML.
 */
public final class HttpStub {
	public static final int PORT = 80;
	static final File ROOT = new File(System.getProperty("user.dir"), "stubs/servers/www");
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", HttpStub::handle);
		server.start();
		started = true;
	}

	static void handle(HttpExchange x) throws IOException {
		String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		String path = x.getRequestURI().getPath(), query = String.valueOf(x.getRequestURI().getQuery());
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		if (path.endsWith("/Api_est_time.aspx") || host.equals("api.timezonedb.com")) {
			// the wall clock of the zone asked (US Eastern by default) as Unix seconds, as the app reads it
			String zone = query.matches(".*zone=[^&]+.*") ? query.replaceFirst(".*zone=([^&]+).*", "$1") : "America/New_York";
			long now = System.currentTimeMillis();
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><status>OK</status><zoneName>" + zone + "</zoneName><timestamp>"
					+ (now + TimeZone.getTimeZone(zone).getOffset(now)) / 1000 + "</timestamp></result>\n").getBytes(StandardCharsets.UTF_8);
		} else {
			File f = new File(new File(ROOT, host), path);
			if (f.isFile() && f.getCanonicalPath().startsWith(ROOT.getCanonicalPath() + File.separator)) {
				body = Files.readAllBytes(f.toPath());
				String name = f.getName();
				type = name.endsWith(".xml") ? type : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
						: name.matches(".*\\.(htm|html|aspx)") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
			}
		}
		if (body == null) {
			x.sendResponseHeaders(404, -1);
		} else {
			x.getResponseHeaders().set("Content-Type", type);
			boolean head = "HEAD".equals(x.getRequestMethod());
			x.sendResponseHeaders(200, head ? -1 : body.length);
			if (!head)
				try (OutputStream out = x.getResponseBody()) {
					out.write(body);
				}
		}
		x.close();
	}
}
