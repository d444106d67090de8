package com.fennoto.ffg.trade;

/**
 * Refreshes the current item of a detail template and notifies its handler.
 */
final class TemplateRefreshTask implements Runnable {

    private AbstractDetailTemplate template;

    /**
     * 
     * @param loadTemplate the template that is to be updated
     */
    TemplateRefreshTask(AbstractDetailTemplate loadTemplate) {
        this.template = loadTemplate;
    }

    @Override
    public final void run() {
    	// Loads the current item on the calling thread, then tells the handler with message 1 so
    	// the user interface updates on its own thread.
    	template.currentItem = template.getCurrentItem();
        template.handler.sendEmptyMessage(1);
    }
}
