/*
 * Plain string fields for one stock-movement row, filled by the reply parser from the row's keys.
 */
package com.fennoto.ffg.trade.data;

/**
 * Stock movement (SM) row; name is filled in from the quote server.
 */
public class StockRecord extends BaseData {

	public String date;
	public String tradeDate;
	public String valueDate;
	public String stockCode;
	public String quantity;
	public String exchangeCode;
	public String recordType;
}
