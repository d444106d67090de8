/*
 * Fee rates held as unparsed strings; toString prints all four under underscore-style labels and
 * leaves out code, name and remark.
 */
package com.fennoto.ffg.trade.data;

public final class ChargeInfo extends BaseData {

	public String commissionRate;

	public String minCommission;

	public String stampRate;

	public String levyRate;

	@Override
	public final String toString() {
		return "ChargeInfo [commission_rate=" + this.commissionRate
				+ ", min_commision=" + this.minCommission + ", stamp_rate="
				+ this.stampRate + ", levy_rate=" + this.levyRate + "]";
	}
}
