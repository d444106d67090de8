/*
 * Order rows in a list created empty; getItems returns the field directly.
 */
package com.fennoto.ffg.trade.data;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends RecordList {

	public List items;

	public OrderList() {
		this.items = new ArrayList();
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
