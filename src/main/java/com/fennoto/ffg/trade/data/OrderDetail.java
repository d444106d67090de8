/*
 * Order record of raw strings with two formatters that turn compact date and time fields into
 * display text. A date needs at least 8 characters; a time needs at least 6, or exactly 5 when the
 * hour's leading zero is missing.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;

public class OrderDetail extends BaseData implements Serializable {

	public String brokerRef;

	public String tradeCode;

	public String exchange;

	public String orderType;

	public String stockName;

	public String orderPrice;

	public String orderQuantity;

	public String orderDate;

	public String orderTime;

	public String filledQuantity;

	public String orderStatus;

	public String submitDate;

	public String submitTime;

	public String currency;

	/**
	 * Starts as "" rather than null.
	 */
	public String note = "";

	public String orderNo;

	public String remarks;

	public String stockCode;

	public String orderSide;

	public String outstandingQuantity;

	/**
	 * e.g. orderDate "12345678" and orderTime "93015" give "1234-56-78 09:30:15"; a short date
	 * leaves only the time part starting with a space, and a time of any other length is dropped.
	 */
	public final String getOrderDateTime() {
		String dateTimeStr = "";
		if ((this.orderDate != null) && (this.orderDate.length() >= 8)) {
			dateTimeStr = this.orderDate.substring(0, 4) + "-"
					+ this.orderDate.substring(4, 6) + "-"
					+ this.orderDate.substring(6, 8);
		}
		if (this.orderTime != null) {
			if (this.orderTime.length() >= 6) {
				dateTimeStr = dateTimeStr + " "
						+ this.orderTime.substring(0, 2) + ":"
						+ this.orderTime.substring(2, 4) + ":"
						+ this.orderTime.substring(4, 6);
			} else if (this.orderTime.length() == 5) {
				dateTimeStr = dateTimeStr + " 0"
						+ this.orderTime.substring(0, 1) + ":"
						+ this.orderTime.substring(1, 3) + ":"
						+ this.orderTime.substring(3, 5);
			}
		}

		return dateTimeStr;
	}

	/**
	 * Same rules applied to submitDate and submitTime.
	 */
	public final String getSubmitDateTime() {
		String dateTimeStr = "";
		if ((this.submitDate != null) && (this.submitDate.length() >= 8)) {
			dateTimeStr = this.submitDate.substring(0, 4) + "-"
					+ this.submitDate.substring(4, 6) + "-"
					+ this.submitDate.substring(6, 8);
		}
		if (this.submitTime != null) {
			if (this.submitTime.length() >= 6) {
				dateTimeStr = dateTimeStr + " "
						+ this.submitTime.substring(0, 2) + ":"
						+ this.submitTime.substring(2, 4) + ":"
						+ this.submitTime.substring(4, 6);
			} else if (this.submitTime.length() == 5) {
				dateTimeStr = dateTimeStr + " 0"
						+ this.submitTime.substring(0, 1) + ":"
						+ this.submitTime.substring(1, 3) + ":"
						+ this.submitTime.substring(3, 5);
			}
		}

		return dateTimeStr;
	}
}
