/*
 * Position rows in a mutable list that starts empty; getItems returns that same list.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PositionList extends RecordList implements Serializable {

	public List items;

	public PositionList() {
		this.items = new ArrayList();
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
