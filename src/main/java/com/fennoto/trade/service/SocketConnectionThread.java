/*
 * Owns one TCP connection to a trade server and carries length-framed packets over it. The
 * constructor connects right away and reports status 1, then 2 or 3, to NetworkMonitor. enqueue
 * queues outgoing byte arrays and starts a reader thread, which passes each reply body to
 * RSADataServiceImpl.receiveResponse. A read failure reports status 4 only if closeAll had not
 * been called first, and a write failure always reports it. The queue and the streams are shared
 * by the caller's thread, the reader thread and QueueDrainThread.
 */
package com.fennoto.trade.service;

import com.fennoto.common.market.error.NetworkException;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.rsaservice.NetworkMonitor;
import com.fennoto.ffg.trade.rsaservice.RSADataServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public final class SocketConnectionThread implements Runnable {

	private Socket mainSocket = null;

	private OutputStream output;

	private InputStream input;

	private Thread thread;

	private NetworkMonitor monitor = NetworkMonitor.getInstance();

	/**
	 * Cleared by closeAll. It ends the read loop and tells the failure handlers that the close was
	 * deliberate.
	 */
	private boolean mIsContinue = true;

	private int mode = 1;

	private int serverIndex;

	private RSADataServiceImpl rsaservice;

	/**
	 * Outgoing packets in send order; the head is removed only after a successful write and flush.
	 */
	Vector queuedPackets;

	public SocketConnectionThread(int mode, int server,
			RSADataServiceImpl snapshotService)
			throws NetworkException {

		this.serverIndex = server;
		this.rsaservice = snapshotService;

		openSocket();

	}

	/**
	 * Whenever the socket or either stream is gone, pending packets are dropped, so none of them
	 * can be sent on this object.
	 */
	private boolean hasConnection() {
		if (!isConnected() || output == null || input == null) {
			if (queuedPackets != null) {
				queuedPackets.clear();
			}

			return false;
		}

		return true;
	}

	final void writeNext() {
		if (hasConnection()) {
			byte[] data = (byte[]) queuedPackets.elementAt(0);

			try {
				output.write(data);
				output.flush();
				ServerConfigHelper.lastRequestTime += data.length;
				queuedPackets.removeElementAt(0);
			} catch (Exception e) {

				// The failed packet stays at the head until closeAll clears the whole queue.
				closeAll();

				monitor.updateNetStatus(4);
				(new StringBuilder("send(): ")).append(e).toString();
				e.printStackTrace();
			}
		}
	}

	private void readResponse() {
		int totalCount = 0;
		try {
			if (hasConnection()) {
				// each packet starts with a 4-byte length that includes itself
				byte[] lenReceive = new byte[4];

				// With a read timeout of 0, this call blocks until data arrives, the stream ends
				// or another thread closes the socket.
				int read = input.read(lenReceive, 0, lenReceive.length);

				if (read < 0) {
					boolean lost = mIsContinue;
					closeAll();

					if (lost)
						this.monitor.updateNetStatus(4);
					return;
				}

				if (read >= 0) {

					int readTmp = 0;
					// Keeps reading until all four length bytes have arrived, pausing 100 ms after
					// any empty read.
					for (; read < lenReceive.length; read += readTmp) {

						readTmp = input.read(lenReceive, read, lenReceive.length
								- read);

						if (readTmp < 0) {
							return;
						} else if (readTmp == 0) {
							try {
								Thread.sleep(100l);
							} catch (Exception e) {
							}
						}
					}

					if (read == lenReceive.length) {
						int length = android.support.v4.a.a.a(lenReceive, 0,
								lenReceive.length);

						// The length counts its own 4 bytes, so 20 means a 16-byte body; a length
						// of 4 or less means no body, and nothing is delivered.
						if (length > lenReceive.length) {
							length = length - lenReceive.length;

							// the body grows with the bytes that actually arrive
							byte[] chunk = new byte[Math.min(length, 8192)];
							ByteArrayOutputStream received = new ByteArrayOutputStream(
									chunk.length);

							if ((read = input.read(chunk, 0, chunk.length)) >= 0) {
								received.write(chunk, 0, read);
								// Never asks for more than the bytes still missing, so the next
								// packet's header is not consumed. It gives up without delivering
								// at end of stream, or once totalCount, which rises by 100 per
								// empty read, passes 6000. Example: a length of 10004 gives a
								// 10000-byte body read through an 8192-byte buffer.
								while (read < length) {
									if ((readTmp = input.read(chunk, 0,
											Math.min(chunk.length, length - read))) < 0
											|| totalCount > 6000) {
										return;
									} else if (readTmp == 0) {
										try {
											Thread.sleep(100l);
											totalCount += 100;
										} catch (Exception e) {
										}
									}

									received.write(chunk, 0, readTmp);
									read += readTmp;
								}
								byte[] bytesReceived = received.toByteArray();
								ServerConfigHelper.lastPingTime += bytesReceived.length;

								this.rsaservice.receiveResponse(bytesReceived);

							}
						}
					}
				}
			}
		} catch (IOException e) {
			// closeAll() by the owner (a new login) ends the read too; that is no lost connection
			boolean lost = mIsContinue;
			closeAll();

			if (lost)
				this.monitor.updateNetStatus(4);

			(new StringBuilder("receive(): ")).append(e).toString();
			e.printStackTrace();
		} catch (Exception e) {
			(new StringBuilder("receive(): ")).append(e).toString();
			e.printStackTrace();
		}
	}

	private boolean openSocket() throws NetworkException {

		// Status 1 is reported before the connect attempt, so listeners see it even when the
		// connect then fails.
		this.monitor.updateNetStatus(1);
		try {

			if (this.queuedPackets == null) {
				this.queuedPackets = new Vector();
			} else {
				this.queuedPackets.clear();
			}

			NamedItem rem = (NamedItem) ServerConfigHelper.pendingLog
					.get(serverIndex);

			// Host and port come from the code and kind fields of the pendingLog entry at
			// serverIndex.
			mainSocket = new Socket(rem.code, rem.kind);
			mainSocket.setSoTimeout(0);
			output = this.mainSocket.getOutputStream();
			input = this.mainSocket.getInputStream();

			if (isConnected()) {
				monitor.updateNetStatus(2);
			} else {
				monitor.updateNetStatus(3);
			}
		} catch (Exception e) {
			(new StringBuilder("openSocket(): ")).append(e.toString())
					.toString();
			e.printStackTrace();
			this.monitor.updateNetStatus(3);
			closeAll();

			// Thrown with code 2 after status 3 and closeAll, so the constructor fails as well.
			throw new NetworkException("尝试连接服务器失败！", 2);
		}

		return true;
	}

	public final void closeAll() {
		// Set before anything is closed, so the reader thread's failure path sees a deliberate
		// close and does not report status 4.
		mIsContinue = false;

		try {
			if (this.queuedPackets != null) {
				this.queuedPackets.clear();
			}

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}

			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.mainSocket != null) {
				this.mainSocket.close();
				this.mainSocket = null;
			}
		} catch (Exception e) {
			(new StringBuilder(String.valueOf(getClass()))).append(" closeAll(): ").append(e).toString();
		}

		ServerConfigHelper.stateCode = -1;
	}

	/**
	 * Does nothing while disconnected. The reader thread is started once per object, on the first
	 * packet queued while connected. With mode 1, a QueueDrainThread is started only when the
	 * queue was empty before this packet.
	 */
	public final synchronized void enqueue(byte[] data) {
		if (hasConnection()) {
			if (!this.queuedPackets.isEmpty()) {
				this.queuedPackets.add(data);
			} else {
				this.queuedPackets.add(data);
				if (this.mode == 1) {

					new QueueDrainThread(this).start();
				}
			}

			if (this.thread == null) {
				this.thread = new Thread(this);
				this.thread.start();
			}
		}
	}

	public final boolean isConnected() {
		return mainSocket != null && mainSocket.isConnected()
				&& !mainSocket.isClosed();
	}

	@Override
	public final void run() {

		// Mode 0 alternates one write and one read until the queue is empty, then clears thread so
		// that enqueue can start another. Any other mode only reads, until closeAll.
		if (this.mode == 0) {
			while (!this.queuedPackets.isEmpty() && mIsContinue) {
				this.writeNext();
				this.readResponse();
			}
			this.thread = null;
		} else {
			while (mIsContinue) {
				this.readResponse();
			}
		}
	}
}
