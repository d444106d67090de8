package com.fennoto.common.market.service;

import com.fennoto.common.market.error.NetworkException;
import com.fennoto.common.market.model.NamedItem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Length-prefixed socket client; each frame starts with a 4-byte size that counts the prefix
 * itself.
 */
public final class SocketClient implements Runnable {

  /**
   * Size of the chunks in which a response body is read.
   */
  private static final int READ_CHUNK_SIZE = 8192;

  /**
   * Messages waiting to be sent.
   */
  Vector                pendingQueue;

  /**
   * Connection states set here: 1 opening, 2 connected, 3 failed to connect or failed sync call, 4
   * lost during async send or receive.
   */
  private NetworkChecker connectionStatus = NetworkChecker.getInstance();

  private OutputStream   outputStream;
  private InputStream    inputStream;
  private Socket         socket;
  private DataService   dataService;

  /**
   * Flag for worker thread is working.
   */
  private boolean       running   = true;
  /**
   * 1 sends from a SendThread and runs a receive-only worker; 0 makes the worker alternate send
   * and receive until the queue empties.
   */
  private int           sendMode  = 1;
  private Thread        workerThread;
  private int           serverIndex;

  /**
   * Constructor of SocketClient
   * 
   * @param mode
   *          not used
   * @param serverIndex
   *          index of the server in the server list
   * @param dataService
   *          receiver of the responses
   */
  public SocketClient(int mode, int serverIndex, DataService dataService) throws NetworkException {
	  this.serverIndex = serverIndex;
    this.dataService = dataService;
    openSocket2();
  }
  
  /**
   * isReady
   * 
   * @return boolean
   */
  private boolean isReady() {
    // Any call made while disconnected drops the whole pending queue, so queued messages are never
    // sent after a reconnect.
    boolean result = isConnected() && outputStream != null && inputStream != null;
    if (!result) {
      if (pendingQueue != null) {
        pendingQueue.clear();
      }
    }
    return result;
  }

  /**
   * message encode and send
   */
  final void sendNext() {
    if (!isReady()) {
      return;
    }

    // The head is removed only after a successful write, so a failed write leaves it in place
    // until closeAll2 clears the queue.
    byte[] data = (byte[]) pendingQueue.elementAt(0);
    try {
      outputStream.write(data);
      outputStream.flush();
      // This adds sent byte counts to a field named lastRequestTime, used here as a traffic
      // counter.
      ServerConfigHelper.lastRequestTime += data.length;
      pendingQueue.removeElementAt(0);
    }
    catch (IOException e1) {
      // An I/O failure closes everything and stops the worker loop through running = false.
      closeAll2();
      connectionStatus.setConnectionState(4);
      String msg = "send(): " + e1;
      e1.printStackTrace();
    }
    catch (Exception e) {
      String msg = "send(): " + e;
    }
  }

  /**
   * receive message
   */
  private void receiveNext() {
    try {

      if (!isReady()) {
        return;
      }

      int response_size = 0;
      int waitTime = 0;
      byte[] buf_size = new byte[4];
      // A read of 0 to 3 bytes is topped up by the loop below; -1 closes the connection.
      response_size = inputStream.read(buf_size, 0, buf_size.length);
      if (response_size < 0) {
        throw new IOException("end of stream");
      }

      if (response_size >= 0) {

        while (response_size < 4) {
          int tmp_response_size = inputStream.read(buf_size, response_size, buf_size.length - response_size);

          if (tmp_response_size >= 0) {
            // A zero-length read sleeps 100 ms here, but this wait has no cap, unlike the body
            // loop.
            if (tmp_response_size == 0) {
              try {
                Thread.sleep(100);
              }
              catch (Exception e) {
              }
            }
            response_size += tmp_response_size;
          }
          else {
            // read() returned -1: we reach end of stream
            return;
          }
        }

        if (response_size == 4) {
          int res_size = android.support.v4.a.a.a(buf_size, 0, buf_size.length);

          // Sizes of 4 or less mean an empty body, and nothing is delivered.
          if (res_size > 4) {
            // Example: a prefix of 1004 gives a 1000-byte body read through a 1000-byte chunk;
            // 20004 gives 20000 bytes read in 8192-byte chunks.
            int body_size = res_size - 4;
            byte[] chunk = new byte[Math.min(body_size, READ_CHUNK_SIZE)];
            ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);

            response_size = inputStream.read(chunk, 0, chunk.length);

            if (response_size >= 0) {
              received.write(chunk, 0, response_size);

              // wait until whole response message got
              while (response_size < body_size) {
                int tmp_response_size = inputStream.read(chunk, 0, Math.min(chunk.length, body_size - response_size));

                // Only zero-length reads add to waitTime, so the give-up point is about 60 empty
                // reads; blocking reads count only against the 600 s socket timeout.
                if (tmp_response_size >= 0 && waitTime <= 6000) {
                  if (tmp_response_size == 0) {
                    try {
                      Thread.sleep(100);
                      waitTime += 100;
                    }
                    catch (Exception e) {
                    }
                  }
                  received.write(chunk, 0, tmp_response_size);
                  response_size += tmp_response_size;
                }
                else {
                  // read() returned -1 or waited too long
                  return;
                }
              }

              // traffic count
              ServerConfigHelper.lastPingTime += res_size - 4;
              // notify the data service
              dataService.receiveResponse(received.toByteArray());
            }
          }
        }
      }
    }
    catch (IOException e1) {
      closeAll2();
      connectionStatus.setConnectionState(4);
      String msg = "receive(): " + e1;
      e1.printStackTrace();
    }
    catch (Exception ex) {
      String msg = "receive(): " + ex;
    }
  }

  /**
   * Socket open
   * 
   * @return true when the socket was opened
   */
  private boolean openSocket2() throws NetworkException {
    connectionStatus.setConnectionState(1);

    try {

      // Reopening reuses the queue object but drops its contents.
      if (pendingQueue == null) {
        pendingQueue = new Vector();
      }
      else {
        pendingQueue.clear();
      }

      // The server entry uses code as host and kind as port.
      NamedItem server = (NamedItem) ServerConfigHelper.pendingRequests.get(serverIndex);
      String logMsg = "open socket: ip =" + server.code + ",port =" + server.kind;
      socket = new Socket(server.code, server.kind);
      ServerConfigHelper.lastReconnectTime = System.currentTimeMillis(); // the traffic screen's online time
      // Blocking reads time out after 600000 ms, which is 10 minutes; the SocketTimeoutException
      // is an IOException and closes the connection.
      socket.setSoTimeout(600000);
      outputStream = socket.getOutputStream();
      inputStream = socket.getInputStream();

      if (isConnected()) {
          connectionStatus.setConnectionState(2);
      }
      else {
      	connectionStatus.setConnectionState(3);
      }

      return true;
    }
    catch (Exception e) {
      String errMessage = "openSocket(): " + e.toString();
      e.printStackTrace();
      connectionStatus.setConnectionState(3);
      closeAll2();
      // Every open failure becomes a NetworkException with code 2, after state 3 and a full close.
      throw new NetworkException("\u5c1d\u8bd5\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff01", 2);
    }
  }

  /**
   * Disconnect from the server.
   */
  public final void closeAll2() {
    // Streams are closed before the socket; one close failure skips the rest, but the fields below
    // still reset.
    try {
      if (pendingQueue != null)
        pendingQueue.clear();
      if (outputStream != null) {
        outputStream.close();
        outputStream = null;
      }
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
      if (socket != null) {
        socket.close();
        socket = null;
      }
    }
    catch (Exception e) {
      String msg = "closeAll(): " + e;
    }
    ServerConfigHelper.connState = -1;
    // Clearing running ends the worker loops, and the worker never restarts because workerThread
    // stays set in mode 1.
    running = false;
  }
  
  public final void setMode(int mode) {
    sendMode = mode;
  }

  /**
   * Synchronous send /receive with server.
   * 
   * @param message
   *          Message to send
   * @return byte[] return receive message(can be null)
   */
  public final byte[] sendAndReceive2(byte[] message) {
    byte[] ret = null;
    if (outputStream == null || inputStream == null) {
      return ret;
    }
    try {
      // send messages
      ServerConfigHelper.lastRequestTime += message.length;
      outputStream.write(message);
      outputStream.flush();

      // receive messages from server
      // check receving message data size
      byte[] buf_size = new byte[4];
      // The prefix is read until all four bytes arrive; end of stream closes the connection.
      new DataInputStream(inputStream).readFully(buf_size);
      int res_size = android.support.v4.a.a.a(buf_size, 0, buf_size.length);
      if (res_size > 4) {
        // The body may be shorter than asked if the stream ends early.
        ret = readBody(res_size - 4);
        // This count includes the 4-byte prefix.
        ServerConfigHelper.lastPingTime += res_size;
      }
    }
    catch (IOException e1) {
      closeAll2();
      connectionStatus.setConnectionState(3);
      String msg = "sendAndReceive(): " + e1;
      e1.printStackTrace();
    }
    return ret;
  }  

  /**
   * Reads up to length bytes of a response body, growing the buffer as data arrives.
   */
  private byte[] readBody(int length) throws IOException {
    byte[] chunk = new byte[Math.min(length, READ_CHUNK_SIZE)];
    ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
    int total = 0;
    // Stops at the requested length or end of stream; the read timeout surfaces as an IOException
    // to the caller.
    while (total < length) {
      int n = inputStream.read(chunk, 0, Math.min(chunk.length, length - total));
      if (n < 0) {
        break;
      }
      received.write(chunk, 0, n);
      total += n;
    }
    return received.toByteArray();
  }

  /**
   * Queues a message for sending.
   * 
   * @param data
   *          message to send
   */
  public final synchronized void send2(byte[] data) {
    if (!isReady()) {
      return;
    }
    // before send Message -- add to pending queue
    if (!pendingQueue.isEmpty()) {
      pendingQueue.add(data);
    }
    else {
      pendingQueue.add(data);
      if (sendMode == 1) {
        (new SendThread(this)).start();
      }
    }
    // Only one worker is started per client while workerThread is set.
    if (workerThread == null) {
      workerThread = new Thread(this);
      workerThread.start();
    }
  }

  /**
   * Whether the socket exists, is connected and not closed.
   * 
   * @return
   */
  public final boolean isConnected() {
    return socket != null && socket.isConnected() && !socket.isClosed();
  }

  /**
   * Implements abstruct 'run' method of Runnable.
   */
  @Override
  public final void run() {
    if (sendMode != 0) {
      while (running) {
        this.receiveNext();
      }
    }
    else {
      while (!pendingQueue.isEmpty() && running) {
        this.sendNext();
        this.receiveNext();
      }
      // Clearing the field lets the next send2 start a new worker in mode 0.
      workerThread = null; // Clear worker thread
    }
  }
}
