package com.fennoto.ffg.trade.data;

import java.io.Serializable;

/**
 * Account fields kept as unparsed strings.
 */
public final class AccountInfo implements Serializable {

	public String accountNo;
	public String accountName;
	public String currency;
	public String balance;
	public String status;
}
