package com.fennoto.ffg.trade.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurrencyList extends RecordList implements Serializable {

	public List items;

	public CurrencyList() {
		this.items = new ArrayList();
	}

	/**
	 * Picks the entry whose code equals the currency, else the last "HKD" entry, else the first; null for an
	 * empty list.
	 */
	public final AccountSummary findCurrency(String currency) {
		AccountSummary currencyInfo = null;
		for (int i = 0; i < this.items.size(); i++) {
			// A non-AccountSummary item throws ClassCastException.
			String code = ((AccountSummary) this.items.get(i)).code;
			if (currency == null ? code == null : currency.equals(code)) {
				currencyInfo = (AccountSummary) this.items.get(i);
				break;
			}
		}
		if (currencyInfo == null) {
			if (this.items == null || this.items.size() <= 0) {
				return currencyInfo;
			}
			// prefer HKD, otherwise the first entry
			for (int i1 = 0; i1 < this.items.size(); i1++) {
				if ("HKD".equals(((AccountSummary) this.items
						.get(i1))
						.code)) {
					currencyInfo = (AccountSummary) this.items
							.get(i1);
				}
			}
			if (currencyInfo == null) {
				currencyInfo = (AccountSummary) this.items
						.get(0);
			}
		}
		return currencyInfo;
	}

	@Override
	public final List getItems() {
		return this.items;
	}
}
