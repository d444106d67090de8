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
		// Stops as soon as the queue is seen empty. It holds the processor, as enqueue does, so that
		// an item added from another thread is either drained here or starts the next drain.
		synchronized (processor) {
			while (!processor.queuedPackets.isEmpty())
				processor.writeNext();
		}
	}
}
