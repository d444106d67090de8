package com.fennoto.common.common.component;

import java.io.Serializable;

/**
 * 行数据
 *
 */
final class RowData implements Serializable {
}
