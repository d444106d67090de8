/*
 * Code, name and remark strings inherited by the trade data records.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;

public class BaseData implements Serializable {

	public String code;

	public String name;
	
	public String remark;
}
