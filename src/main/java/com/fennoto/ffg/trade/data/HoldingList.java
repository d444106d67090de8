/*
 * Holding rows in a mutable list that starts empty; getItems returns that same list.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HoldingList extends RecordList implements Serializable {

	public List items;

	public HoldingList() {
		this.items = new ArrayList();
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
