package com.fennoto.trade.service;

final class QueueDrainThread extends Thread
{
	private SocketConnectionThread processor;

	QueueDrainThread(SocketConnectionThread processor)
	{
		this.processor = processor;
	}

	public final void run()
	{
		// Stops as soon as the queue is seen empty; items added after that are not drained by this
		// thread.
		while (!processor.queuedPackets.isEmpty())
			processor.writeNext();
	}
}
