/*
 * Search result with total, status and name2 strings; items is private, starts empty and is
 * reachable only through getItems.
 */
package com.fennoto.ffg.trade.data;

import java.util.ArrayList;
import java.util.List;

public class SearchResultList extends RecordList {

	public String total;

	public volatile String status;

	public String name2;

	private List items;

	public SearchResultList() {
		this.items = new ArrayList();
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
