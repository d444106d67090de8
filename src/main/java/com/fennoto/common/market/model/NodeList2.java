package com.fennoto.common.market.model;

import java.util.Vector;

/**
 * 行业子节点列表.

 */
public final class NodeList2 extends BaseRecord {
	
	/**
	 * 父节点ID.
	 */
	public int id;
	
	/**
	 * 子节点列表.
	 */
	public Vector children = new Vector();
}
