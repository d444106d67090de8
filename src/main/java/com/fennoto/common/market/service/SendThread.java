package com.fennoto.common.market.service;

/**
 * Send Thread
 * 
 */
final class SendThread extends Thread {

  /** Sender */
  private SocketClient client;

  /**
   * Constructor of SendThread
   */
  SendThread(SocketClient client) {
    super();
    this.client = client;
  }

  /**
   * Overrides 'run' method of Thread
   */
  @Override
  public final void run() {
    // Ends as soon as the queue empties; sendNext does not remove the head while disconnected, but
    // isReady clears the queue then.
    while (!client.pendingQueue.isEmpty()) {
      client.sendNext();
    }
  }
}
