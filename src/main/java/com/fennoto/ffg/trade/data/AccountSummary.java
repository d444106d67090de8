/*
 * Holds one cash-balance row as plain public string fields, which the reply parser fills by key;
 * nothing here parses or checks the values.
 */
package com.fennoto.ffg.trade.data;

/**
 * Cash balance (CB) of the account, amounts kept as unparsed strings.
 */
public class AccountSummary extends BaseData {

	/**
	 * Amounts stay as text, so an empty or malformed value reaches the caller unchanged.
	 */
	public String totalInterest;
	public String pendingPayment;
	public String availableBalance;
	public String cashOnHand;
	public String totalBalance;
	public String totalStock;
	public String date;
	public String dateTime;
	public String creditLimit;
	public String marketValue;
	public String marketEquity;
	public String creditValue;
	public String creditOutstanding;
	public String otherAmount;
	public String leverage;
	public String creditRatio;

	// "1" is a cash account; the login's T message carries it (ATT)
	public String accountType;
}
