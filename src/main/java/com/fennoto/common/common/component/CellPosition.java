/*
 * Value type for a cell's row and column, with value-based equality and hashing so positions can
 * serve as map or set keys.
 */
package com.fennoto.common.common.component;

public final class CellPosition {
	/**
	 * Both fields are package-private and stay 0 when the no-argument constructor is used.
	 */
	int row;// 表格中的行数
	int col;// 表格中的列数

	/**
	 * 当前坐标位置
	 */
	public CellPosition() {
		super();
	}

	/**
	 * 当前坐标位置
	 * @param row : 行数
	 * @param col : 列数
	 */
	public CellPosition(int row, int col) {
		super();
		this.col = col;
		this.row = row;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CellPosition other = (CellPosition) obj;
		if (row != other.row) return false;
		else if (col != other.col) return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// For row 2, col 3 the result is 31*(31*1+2)+3 = 1026.
		final int prime = 31;
		int result = 1;
		result = prime * result + row;
		result = prime * result + col;
		return result;
	}
}
