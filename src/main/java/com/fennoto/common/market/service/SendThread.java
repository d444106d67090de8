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
    // isReady clears the queue then. It holds the client, as send2 does, so that a message queued
    // from another thread is either sent here or starts the next sender.
    synchronized (client) {
      while (!client.pendingQueue.isEmpty()) {
        client.sendNext();
      }
    }
  }
}
