/*
 * Rate record of strings; a new instance starts with currencyType "CCY" and rateType "RATE".
 */
package com.fennoto.ffg.trade.data;

public final class ExchangeRateInfo extends BaseData {

	public String currencyType;

	public String buyRate;

	public String sellRate;

	public String midRate;

	public String rateType;

	public ExchangeRateInfo() {
		this.currencyType = "CCY";
		this.rateType = "RATE";
	}

}
