/*
 * Runs the ClickSpinner's listener off the UI thread, so the callback must not touch views
 * directly.
 */
package com.fennoto.common.common.component;

final class SpinnerClickThread extends Thread {
	private ClickSpinner spinner;

	SpinnerClickThread(ClickSpinner spinner) {
		super();
		this.spinner = spinner;
	}

	@Override
	public final void run() {
		spinner.listener.onClick();
	}
}
