package com.fennoto.ffg.trade.data;

import java.io.Serializable;

/**
 * Cash movement (CM) row, kept as unparsed strings.
 */
public final class AccountInfo implements Serializable {

	public String description;
	public String currency;
	public String amount;
	public String status;
	public String date;
}
