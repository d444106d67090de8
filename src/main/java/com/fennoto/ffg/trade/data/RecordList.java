/*
 * Base for list records; each subclass returns its own item list from getItems.
 */
package com.fennoto.ffg.trade.data;

import java.util.List;

abstract public class RecordList extends BaseData {

	abstract public List getItems();
}
