/*
 * Order history rows in a mutable list that starts empty; getItems hands back that list itself.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderHistoryList extends RecordList implements Serializable {

	public List items;

	public OrderHistoryList() {
		this.items = new ArrayList();
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
