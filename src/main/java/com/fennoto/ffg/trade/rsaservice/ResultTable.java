/*
 * Parses one binary result block into a type name, a mark byte, up to 50 column names and a flat
 * list of string values. It then returns those values row by row as PageMessage objects. Each
 * parse call first resets the previous contents, but keeps the pageNum given by setPageNum.
 */
package com.fennoto.ffg.trade.rsaservice;

import java.util.Vector;

public final class ResultTable {
	private String type;
	private byte mark;
	private String[] columnNames;
	/**
	 * Values are stored row-major: value k belongs to row k / columnCount and to column k %
	 * columnCount.
	 */
	private Vector values;

	private int columnCount = 0; 
	private int valueCount = 0;

	private int pageNum;

	public ResultTable() {
		super();

		reset();
	}

	private void reset() {
		type = "";
		mark = 0;
		columnNames = new String[50];
		values = new Vector();

		columnCount = 0;
		valueCount = 0;
	}

	/**
	 * Returns null for null input or input of four bytes or fewer; otherwise returns this same
	 * table, filled again.
	 */
	public final ResultTable parse(byte[] data) {
		this.reset();

		if ((data == null) || (data.length <= 4)) {
			return null;
		}

		// the type name is zero-terminated and follows the 4-byte header
		int pos = 4;

		for (; pos < data.length; pos++) {
			if (data[pos] == 0) {
				break;
			}
		}
		if (pos >= data.length) {
			pos = 0;
		}

		type = android.support.v4.a.a.a(data, 4, pos, "gbk");
		pos++;

		mark = PageMessage.subBytes(data, pos, 1)[0];
		pos++;

		int colCount = android.support.v4.a.a.a(data, pos, 4);
		pos += 4;

		// The last byte of data is left out of the segment that holds the column names and values.
		byte[] segment = PageMessage.subBytes(data, pos, data.length - pos - 1);
		int colNamePos = 0;

		int i;
		// Loops colCount times. A name with no terminating zero stays empty and is skipped, so
		// columnCount can end up below colCount, and more than 50 names overflow columnNames.
		for (i = 0; i < colCount; i++) {
			String colname = "";
			int j;
			for (j = colNamePos; j < segment.length; j++) {
				if (segment[j] == 0) {
					colname = android.support.v4.a.a.a(segment, colNamePos, j, "gbk");
					j++;
					colNamePos = j;
					break;
				}
			}
			if (!"".equals(colname)) {
				if (colname != null && !"".equals(colname)) {
					columnNames[columnCount] = colname;
					columnCount++;
				} else {
					throw new NullPointerException("colname is not null!");
				}
			}
		}

		// values are zero-terminated and start 4 bytes after the column names
		i = colNamePos + 4;
		colNamePos += 4;
		int p = 0;
		String value = null;
		// Each zero byte from here on ends one value. An empty value is stored as the text null,
		// and bytes after the last zero are dropped.
		for (p = colNamePos; p < segment.length; p++) {
			if (segment[p] == 0) {
				value = android.support.v4.a.a.a(segment, i, p, "gbk");
				if (value == null || "".equals(value)) {
					value = "null";
				}
				i = p + 1;
				values.add(valueCount, value == null ? "" : value);
				valueCount++;
			}
		}
		return this;
	}

	public final String getType() {
		return type;
	}

	public final void setPageNum(int i) {
		pageNum = i;
	}

	public final int getColumnCount() {
		return columnCount;
	}

	/**
	 * Example: with 3 columns, row 2 reads values 6, 7 and 8. A short final row stops at the last
	 * value, and an index past the end gives a message holding only type and mark.
	 */
	public final PageMessage getRow(int index) {
		if (index < 0) {
			throw new NullPointerException("index < 0 ! ");
		}

		PageMessage msg = new PageMessage();
		msg.reset();
		msg.setType(type);
		msg.setMark(mark);

		for (int colNum = 0; colNum < columnCount; colNum++) {
			if ((columnCount * index + colNum) < values.size()) {
				msg.addProperty(columnNames[colNum],
						(String) values.get((columnCount * index + colNum)));
			} else
				break;
		}

		return msg;
	}

	public final int getValueCount() {
		return valueCount;
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(("pagenum:" + pageNum + "\n"));
		buffer.append(("type:" + type + "\n"));
		buffer.append(("mark:" + mark + "\n"));
		buffer.append("cols:");
		for (int i = 0; i < columnCount; i++) {
			buffer.append(columnNames[i] + "\t");
		}
		buffer.append("\nvals:");
		int n = valueCount / columnCount;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < columnCount; j++) {
				buffer.append(values.get(columnCount * i + j) + "\t");
			}
			buffer.append("\n");
		}

		return buffer.toString();

	}
}
