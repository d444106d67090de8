/*
 * Calls loadSelectedOrder on the activity when a table row is tapped. The tapped position is not
 * passed along.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnRowSelectedListener;

final class  RowClickListener
implements OnRowSelectedListener  {
	private OrderListLoader loader;
	RowClickListener(OrderListLoader loader){
		this.loader = loader;
		
	}
	@Override
	public final void onRowSelected(int position) {
		loader.handler.activity.loadSelectedOrder();
		
	}
	
}
