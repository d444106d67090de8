/*
 * Callback interface with four hooks: connect, disconnect, send complete and receive complete.
 */
package com.fennoto.common.market.service;

public interface ConnectionCallback
{
  public void onConnected();

  public void onDisconnected();
  
  public void onSendComplete();
  
  public void onReceiveComplete();
}
