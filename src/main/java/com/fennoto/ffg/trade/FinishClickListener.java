/*
 * Closes the ResultList screen when the attached view is tapped.
 */
package com.fennoto.ffg.trade;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private ResultList list;
	
	FinishClickListener(ResultList list) {
		this.list = list;
	}
	
	public final void onClick(View v) {
		list.finish();
	}
}
