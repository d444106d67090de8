/*
 * Order row of strings whose getDateTime joins the compact date and time into one display string.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;

public class OrderSummary extends BaseData implements Serializable {

	public String orderNo;

	public String reference;

	public String date;

	public String time;

	public String brokerCode;

	public String side;

	public String quantity;

	public String filledQuantity;

	public String price;

	public String status;

	public String amount;

	public String currency;

	public String remarks;

	public String stockCode;

	public String stockName;

	public String exchangeCode;

	/**
	 * e.g. date "12345678" and time "93015" give "1234-56-78 09:30:15"; a date under 8 characters
	 * is skipped, and a time that is neither 5 nor at least 6 characters is dropped.
	 */
	public final String getDateTime() {
		String dateTimeStr = "";
		if ((this.date != null) && (this.date.length() >= 8)) {
			dateTimeStr = this.date.substring(0, 4) + "-"
					+ this.date.substring(4, 6) + "-"
					+ this.date.substring(6, 8);
		}
		if (this.time != null) {
			if (this.time.length() >= 6) {
				dateTimeStr = dateTimeStr + " " + this.time.substring(0, 2)
						+ ":" + this.time.substring(2, 4) + ":"
						+ this.time.substring(4, 6);
			} else if (this.time.length() == 5) {
				dateTimeStr = dateTimeStr + " 0" + this.time.substring(0, 1)
						+ ":" + this.time.substring(1, 3) + ":"
						+ this.time.substring(3, 5);
			}
		}

		return dateTimeStr;
	}
}
