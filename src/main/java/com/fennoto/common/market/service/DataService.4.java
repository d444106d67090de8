package com.fennoto.common.market.service;
import com.fennoto.common.market.model.AccountInfo;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.CodeName;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.NodeList2;
import com.fennoto.common.market.model.OrderRecord;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.StatSummary;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.model.TradeSession;
import java.util.Arrays;
import java.util.Vector;

public class DataService implements Runnable {
	public BaseRecord model;

	/**
	 * Parses a board member reply into the current Board model. Only a Board still at status 0
	 * whose name matches the reply is updated, so a late reply for a different board is dropped.
	 */
	private void searchCode(byte[] data) {
		String logmsg = "search result: " + Arrays.toString(data);
		// A non-zero error code leaves the model untouched at status 0; nothing here marks the
		// request as failed.
		int errorCode = android.support.v4.a.a.a(data, 50, 4);
		if (errorCode != 0)
			return;
		if (model == null)
			return;
		if (!(model instanceof Board))
			return;
		if (model.status != 0)
			return;
		// The buffer is transformed in place with the shared key before any text field is read, so
		// every later offset reads the transformed bytes, not the raw reply.
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);

		String name = android.support.v4.a.a.a(data, 35, 11, "UTF-8");
		Board board = (Board) model;
		// The name field is compared untrimmed, so padding in the 11-byte field must match
		// board.name exactly.
		if (!name.equals(board.name))
			return;
		Vector stocks = new Vector();
		int index = 54;
		// Each member entry is 45 bytes: 11 code, 32 label, 1 start, 1 end. A trailing fragment
		// shorter than 45 bytes is ignored.
		while (index + 45 <= data.length) {
			Ticket stock = new Ticket();
			stock.code = android.support.v4.a.a.a(data, index, 11, "UTF-8")
					.trim();
			index += 11;
			stock.label = android.support.v4.a.a.a(data, index, 32, "UTF-8")
					.trim();
			index += 32;
			stock.start = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			stock.end = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			// The flags are tested in this order, so with flagL set an 'N' code is kept even when
			// the later branches would reject it. An empty trimmed code makes charAt(0) throw.
			if (ServerConfigHelper.flagL && 'N' == stock.code.charAt(0))
				stocks.add(stock);
			else if (!ServerConfigHelper.showIndexes
					&& 'E' == stock.code.charAt(0))
				stocks.add(stock);
			else if (ServerConfigHelper.showIndexes)
				stocks.add(stock);
		}
		// The new vector is installed before the old one is cleared, so a reader holding
		// board.stocks never sees a half-filled list, but a reader that kept the old reference
		// sees it emptied.
		Vector oldvals = board.stocks;
		board.stocks = stocks;
		board.leader = name;
		board.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = board;
	}

	/**
	 * Same layout as searchCode, but the error code sits at 70 and entries start at 74 instead of
	 * 54.
	 */
	private void searchCodeEXT(byte[] data) {
		int errorCode = android.support.v4.a.a.a(data, 70, 4);
		if (errorCode != 0)
			return;
		if (model == null)
			return;
		if (!(model instanceof Board))
			return;
		if (model.status != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);

		String name = android.support.v4.a.a.a(data, 35, 11, "UTF-8");
		Board board = (Board) model;
		if (!name.equals(board.name))
			return;
		Vector stocks = new Vector();
		int index = 74;
		while (index + 45 <= data.length) {
			Ticket stock = new Ticket();
			stock.code = android.support.v4.a.a.a(data, index, 11, "UTF-8")
					.trim();
			index += 11;
			stock.label = android.support.v4.a.a.a(data, index, 32, "UTF-8")
					.trim();
			index += 32;
			stock.start = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			stock.end = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			if (ServerConfigHelper.flagL && 'N' == stock.code.charAt(0))
				stocks.add(stock);
			else if (!ServerConfigHelper.showIndexes
					&& 'E' == stock.code.charAt(0))
				stocks.add(stock);
			else if (ServerConfigHelper.showIndexes)
				stocks.add(stock);
		}
		Vector oldvals = board.stocks;
		board.stocks = stocks;
		board.leader = name;
		board.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = board;
	}

	/**
	 * Unlike the board parsers, this one reads the error code before the model checks. An error
	 * code of -1 still completes the request with status 1 and leaves payload unchanged.
	 */
	private void searchIndexPrice(byte[] data) {
		int errorCode = android.support.v4.a.a.a(data, 35, 4);
		if (model == null)
			return;
		if (!(model instanceof Attachment))
			return;
		if (model.status != 0)
			return;
		TradeRecord payload = null;
		Attachment record = null;
		if (errorCode == 0) {
			record = (Attachment) model;
			android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
			// A reply shorter than 135 bytes still completes the record, but with a null payload;
			// the last field is the 4-byte float at 131, ending at 135.
			if (135 <= data.length) {
				payload = new TradeRecord();
				payload.time = android.support.v4.a.a.a(data, 39, 4);
				payload.date = android.support.v4.a.a.a(data, 43, 4);
				payload.symbol = android.support.v4.a.a.a(data, 47, 11, "UTF-8");
				payload.name = android.support.v4.a.a.a(data, 58, 32, "UTF-8");
				payload.flag = android.support.v4.a.a.a(data, 90, 1);
				payload.open = android.support.v4.a.a.b(data, 91);
				payload.high = android.support.v4.a.a.b(data, 95);
				payload.low = android.support.v4.a.a.b(data, 99);
				payload.close = android.support.v4.a.a.b(data, 103);
				payload.bid = android.support.v4.a.a.b(data, 107);
				payload.ask = android.support.v4.a.a.b(data, 111);
				payload.volume = android.support.v4.a.a.b(data, 115);
				payload.amount = android.support.v4.a.a.a(data, 119, 4);
				payload.total = android.support.v4.a.a.a(data, 123, 4);
				payload.sequence = android.support.v4.a.a.a(data, 127, 4);
				payload.price = android.support.v4.a.a.b(data, 131);
			}
			record.payload = payload;
			record.status = 1;
			record.flag = 15008;
			record.state = 15008;
			if (!ServerConfigHelper.flagT)
				this.model = record;
		} else if (errorCode == -1) {
			record = (Attachment) model;
			record.status = 1;
		}
	}

	/**
	 * Each row is 28 bytes: a 4-byte time followed by six 4-byte floats. As with the index price,
	 * -1 completes the request without replacing rows.
	 */
	private void searchKLine(byte[] data) {
		int errorCode = android.support.v4.a.a.a(data, 52, 4);
		if (model == null)
			return;
		if (!(model instanceof ListResult))
			return;
		if (model.status != 0)
			return;
		ListResult record = null;
		if (errorCode == 0) {
			record = (ListResult) model;
			Vector rows = new Vector();
			android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
			int index = 56;
			while (index + 28 <= data.length) {
				Quote row = new Quote();
				row.time = android.support.v4.a.a.a(data, index, 4);
				index += 4;
				row.last = android.support.v4.a.a.b(data, index);
				index += 4;
				row.open = android.support.v4.a.a.b(data, index);
				index += 4;
				row.high = android.support.v4.a.a.b(data, index);
				index += 4;
				row.low = android.support.v4.a.a.b(data, index);
				index += 4;
				row.prevClose = android.support.v4.a.a.b(data, index);
				index += 4;
				row.change = android.support.v4.a.a.b(data, index);
				index += 4;
				rows.add(row);
			}
			Vector oldvals = record.rows;
			record.rows = rows;
			record.status = 1;
			oldvals.removeAllElements();
			if (!ServerConfigHelper.flagT)
				this.model = record;
		} else if (errorCode == -1) {
			record = (ListResult) model;
			record.status = 1;
		}
	}

	private void searchMultiStock(byte[] data) {
		if (!(model instanceof BlockList))
			return;
		BlockList record = (BlockList) model;
		// The error code follows the echoed request codes: with count 3 it is read at 39 + 3 * 11
		// = 72, and member data starts at 76.
		int offset = 39 + record.count * 11;
		int errorCode = android.support.v4.a.a.a(data, offset, 4);
		offset += 4;
		if (errorCode != 0)
			return;
		// Here the buffer is transformed before the status check, so a reply for an already
		// completed model still rewrites the buffer.
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		Vector members = new Vector();
		for (int i = 0; i < record.count; ++i) {
			// Each member is 34 bytes; if the reply runs short, members holds fewer items than
			// record.count, and codes[i] no longer lines up with a missing tail.
			if (offset + 34 > data.length)
				break;
			StockItem item = new StockItem();
			item.code = record.codes[i];
			item.name = android.support.v4.a.a.a(data, offset, 32, "UTF-8");
			offset += 32;
			item.side = android.support.v4.a.a.a(data, offset, 1);
			offset += 1;
			item.status = android.support.v4.a.a.a(data, offset, 1);
			offset += 1;
			members.add(item);
		}
		Vector oldvals = record.members;
		record.members = members;
		record.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	private void searchMultiStockData(byte[] data) {
		if (!(model instanceof BlockList))
			return;
		BlockList record = (BlockList) model;
		// This offset uses codes.length, while searchMultiStock uses count; they give the same
		// offset only when the two agree.
		int offset = 39 + record.codes.length * 11;
		int errorCode = android.support.v4.a.a.a(data, offset, 4);
		offset += 4;
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		// This fills the StockItem objects created by searchMultiStock in place, so that reply
		// must arrive first. Each item takes 68 bytes, and a short reply leaves later items with
		// their old values.
		for (int i = 0; i < record.members.size(); ++i) {
			if (offset + 68 > data.length)
				break;
			StockItem item = (StockItem) record.members.get(i);
			item.price = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.bid = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.ask = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.volume = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.amount = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.high = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.low = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.prevClose = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.limitUp = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.limitDown = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.turnover = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.tradeDate = android.support.v4.a.a.a(data, offset, 4);
			offset += 4;
			item.tradeTime = android.support.v4.a.a.a(data, offset, 4);
			offset += 4;
			item.lotCount = android.support.v4.a.a.a(data, offset, 2);
			offset += 2;
			item.tick = android.support.v4.a.a.a(data, offset, 2);
			offset += 2;
			item.flags = android.support.v4.a.a.a(data, offset, 4);
			offset += 4;
			item.peRatio = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.pbRatio = android.support.v4.a.a.b(data, offset);
			offset += 4;
		}
		record.status = 1;
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	private void searchNewsCategory(byte[] data) {
		if (!(model instanceof NodeList2))
			return;
		NodeList2 record = (NodeList2) model;
		int errorCode = android.support.v4.a.a.a(data, 37, 4);
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		Vector nodes = new Vector();
		// Entries are variable length: a 4-byte code, a 2-byte length, then that many bytes of
		// name. Parsing stops at the first entry that would run past the buffer, keeping the ones
		// read so far.
		int count = android.support.v4.a.a.a(data, 41, 2);
		int index = 43;
		for (int i = 0; i < count; ++i) {
			if (index + 6 > data.length)
				break;
			CodeName item = new CodeName();
			item.code = android.support.v4.a.a.a(data, index, 4);
			index += 4;
			int length = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			if (length < 0 || index + length > data.length)
				break;
			item.name = android.support.v4.a.a.a(data, index, length, "UTF-8");
			index += length;
			nodes.add(item);
		}
		Vector oldvals = record.children;
		record.children = nodes;
		record.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	private void searchNewsList(byte[] data) {
		if (!(model instanceof StatSummary))
			return;
		StatSummary record = (StatSummary) model;
		int errorCode = android.support.v4.a.a.a(data, 47, 4);
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		Vector items = new Vector();
		record.limitUp = android.support.v4.a.a.a(data, 51, 4);
		record.limitDown = android.support.v4.a.a.a(data, 55, 4);
		record.suspended = android.support.v4.a.a.a(data, 59, 2);
		int index = 61;
		// The value stored as suspended doubles as the entry count for the loop.
		for (int i = 0; i < record.suspended; ++i) {
			if (index + 12 > data.length)
				break;
			AccountInfo item = new AccountInfo();
			item.id = android.support.v4.a.a.a(data, index, 4);
			index += 4;
			item.type = android.support.v4.a.a.a(data, index, 4);
			// keep only the month and day part
			int monthDay = item.type % 10000;
			String month = String.valueOf(monthDay / 100);
			if (month.length() < 2)
				month = '0' + month;
			String day = String.valueOf(monthDay % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.address = month + '-' + day;
			index += 4;
			// A 2-byte value of 930 becomes "09:30".
			int tempTime = android.support.v4.a.a.a(data, index, 2);
			month = String.valueOf(tempTime / 100);
			if (month.length() < 2)
				month = '0' + month;
			day = String.valueOf(tempTime % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.phone = month + ':' + day;
			index += 2;
			int codeLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			// The extra 2 bytes reserve room for the name length that follows the code.
			if (codeLen < 0 || index + codeLen + 2 > data.length)
				break;
			item.code = android.support.v4.a.a.a(data, index, codeLen, "UTF-8");
			index += codeLen;
			int nameLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			if (nameLen < 0 || index + nameLen > data.length)
				break;
			item.name = android.support.v4.a.a.a(data, index, nameLen, "UTF-8");
			index += nameLen;
			items.add(item);
		}
		Vector oldvals = record.items;
		record.items = items;
		record.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	/**
	 * 排行榜
	 */
	private void searchRank(byte[] data) {
		// The reply must echo the same three one-byte keys as the pending TradeSession, or it is
		// treated as belonging to another request and dropped.
		int errorCode = android.support.v4.a.a.a(data, 42, 4);
		if (errorCode != 0)
			return;
		if (model == null)
			return;
		if (!(model instanceof TradeSession))
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);

		char startFlag = (char) android.support.v4.a.a.a(data, 37, 1);
		char endFlag = (char) android.support.v4.a.a.a(data, 38, 1);
		char startMinute = (char) android.support.v4.a.a.a(data, 39, 1);
		TradeSession record = (TradeSession) model;
		if (model.status != 0)
			return;
		if (record.startFlag != startFlag || record.endFlag != endFlag
				|| record.startMinute != startMinute) {
			return;
		}
		Vector slots = new Vector();
		int index = 46;
		// Each slot is 57 bytes: 11 order number, 32 symbol, 1 side, 1 quantity and three 4-byte
		// floats.
		while (index + 57 <= data.length) {
			OrderRecord slot = new OrderRecord();
			slot.orderNo = android.support.v4.a.a.a(data, index, 11, "UTF-8");
			index += 11;
			slot.symbol = android.support.v4.a.a.a(data, index, 32, "UTF-8");
			index += 32;
			slot.side = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			slot.quantity = android.support.v4.a.a.a(data, index, 1);
			index += 1;
			slot.price = android.support.v4.a.a.b(data, index);
			index += 4;
			slot.fee = android.support.v4.a.a.b(data, index);
			index += 4;
			slot.amount = android.support.v4.a.a.b(data, index);
			index += 4;
			slots.add(slot);
		}
		Vector oldvals = record.slots;
		record.slots = slots;
		record.status = 1;
		// The echoed keys are copied into phase, state and duration only after a successful match.
		record.phase = startFlag;
		record.state = endFlag;
		record.duration = startMinute;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	private void searchStockInfo(byte[] data) {
		int errorCode = android.support.v4.a.a.a(data, 50, 4);
		if (model == null)
			return;
		if (!(model instanceof StockDetail))
			return;
		if (model.status != 0)
			return;
		// This is the only parser that stores a non-zero error code into status, which also stops
		// any later reply from being applied because status is no longer 0.
		if (errorCode != 0) {
			model.status = errorCode;
			return;
		}
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		String market = android.support.v4.a.a.a(data, 54, 32, "UTF-8");
		String industry = android.support.v4.a.a.a(data, 86, 10, "UTF-8");
		int high = android.support.v4.a.a.a(data, 96, 1);
		int low = android.support.v4.a.a.a(data, 97, 1);
		int lotSize = android.support.v4.a.a.a(data, 98, 4);
		float peRatio = android.support.v4.a.a.b(data, 102);
		float pbRatio = android.support.v4.a.a.b(data, 106);
		float dividendYield = android.support.v4.a.a.b(data, 110);
		StockDetail record = (StockDetail) this.model;
		record.market = market;
		record.industry = industry;
		record.high = high;
		record.low = low;
		record.lotSize = lotSize;
		record.peRatio = peRatio;
		record.pbRatio = pbRatio;
		record.dividendYield = dividendYield;
		record.status = 1;
		record.volume = 15030;
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	private void searchStockNews(byte[] data) {
		if (!(model instanceof IndexSummary))
			return;
		IndexSummary record = (IndexSummary) model;
		int errorCode = android.support.v4.a.a.a(data, 55, 4);
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		Vector entries = new Vector();
		record.volume = android.support.v4.a.a.a(data, 59, 4);
		record.amount = android.support.v4.a.a.a(data, 63, 4);
		record.turnover = android.support.v4.a.a.a(data, 67, 2);
		int index = 69;
		// turnover is used as the entry count here, and each entry has the same layout as in
		// searchNewsList.
		for (int i = 0; i < record.turnover; ++i) {
			if (index + 12 > data.length)
				break;
			AccountInfo item = new AccountInfo();
			item.id = android.support.v4.a.a.a(data, index, 4);
			index += 4;
			item.type = android.support.v4.a.a.a(data, index, 4);
			// keep only the month and day part
			int monthDay = item.type % 10000;
			String month = String.valueOf(monthDay / 100);
			if (month.length() < 2)
				month = '0' + month;
			String day = String.valueOf(monthDay % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.address = month + '-' + day;
			index += 4;
			int tempTime = android.support.v4.a.a.a(data, index, 2);
			month = String.valueOf(tempTime / 100);
			if (month.length() < 2)
				month = '0' + month;
			day = String.valueOf(tempTime % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.phone = month + ':' + day;
			index += 2;
			int codeLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			if (codeLen < 0 || index + codeLen + 2 > data.length)
				break;
			item.code = android.support.v4.a.a.a(data, index, codeLen, "UTF-8");
			index += codeLen;
			int nameLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			if (nameLen < 0 || index + nameLen > data.length)
				break;
			item.name = android.support.v4.a.a.a(data, index, nameLen, "UTF-8");
			index += nameLen;
			entries.add(item);
		}
		Vector oldvals = record.entries;
		record.entries = entries;
		record.status = 1;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}
}
