package com.fennoto.ffg.trade.data;

/**
 * Stock movement (SM) row; market is filled in from the quote server.
 */
public class StockRecord extends BaseData {

	public String date;
	public String tradeDate;
	public String valueDate;
	public String stockCode;
	public String quantity;
	public String exchangeCode;
	public String market;
	public String recordType;
	public String direction;
}
