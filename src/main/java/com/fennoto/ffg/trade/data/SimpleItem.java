/*
 * Key and value strings added to the inherited code, name and remark.
 */
package com.fennoto.ffg.trade.data;

import java.io.Serializable;

public final class SimpleItem extends BaseData implements Serializable {

	public String value;

	public String key;
}
