/*
 * Holding row kept as strings, with getters that parse on demand and fall back to 0, or to null
 * for the percent, when parsing fails. Market value and profit combine volume with lastPrice, and
 * profit and change percent compare lastPrice with avgCost.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;

public class HoldingInfo implements Serializable {

	public String symbol;

	public String name;

	public String market;

	public String lotSize;
	public String previousVolume;
	public String referencePrice;
	public String volume;
	public String avgCost;
	public String lastPrice;
	public String remark;
	public String currency;
	public String totalAmount;
	public String quantity;

	/**
	 * A null or unparseable lastPrice gives 0; a bad volume already becomes 0 inside getVolume, so
	 * the product is 0 as well.
	 */
	public final double getMarketValue() {
		double marketValue = 0.0D;
		try {
			long vol = getVolume();
			marketValue = Double.parseDouble(this.lastPrice) * vol;
		} catch (Exception localException) {
		}
		return marketValue;
	}

	/**
	 * vol * (last - avgCost); 0 unless all three are positive, and volume must fit in an int.
	 */
	public final double getProfit() {
		double profit = 0.0D;
		try {
			int vol = Integer.parseInt(this.volume);
			double curr = Double.parseDouble(this.lastPrice);
			double preClose = Double.parseDouble(this.avgCost);
			if ((vol > 0) && !(curr <= 0.0D) && !(preClose <= 0.0D)) {
				profit = vol * (curr - preClose);
			}
		} catch (Exception localException) {
		}
		return profit;
	}

	/**
	 * Null unless both prices parse and are positive; e.g. lastPrice 11 and avgCost 10 give (11 -
	 * 10) / 10 * 100 = 10.0, handed to a.a with point.
	 */
	public final String getChangePercent(int point) {
		String percent = null;
		try {
			double curr = Double.parseDouble(this.lastPrice);
			double preClose = Double.parseDouble(this.avgCost);
			if (!(curr <= 0.0D) && !(preClose <= 0.0D)) {
				double value = (curr - preClose) / preClose * 100.0D;
				percent = android.support.v4.a.a.a(value, point);
			}
		} catch (Exception ex) {
			HoldingInfo.class.getSimpleName();
			ex.printStackTrace();
		}
		return percent;
	}

	/**
	 * volume minus previousVolume, e.g. 1500 - 1000 = 500; 0 if either fails to parse.
	 */
	public final long getVolumeChange() {
		long result = 0L;
		try {
			result = Long.parseLong(this.volume) - Long.parseLong(this.previousVolume);
		} catch (Exception ex) {
			HoldingInfo.class.getSimpleName();
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 0 when volume is null or not a whole number.
	 */
	public final long getVolume() {
		long result = 0L;
		try {
			result = Long.parseLong(this.volume);
		} catch (Exception ex) {
			HoldingInfo.class.getSimpleName();
			ex.printStackTrace();
		}
		return result;
	}
}
