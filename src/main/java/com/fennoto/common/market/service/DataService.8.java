package com.fennoto.common.market.service;
import android.os.Handler;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.model.Group;
import com.fennoto.common.market.model.Message2;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.model.TradeSession;

/**
 * Builds fixed-size request packets, sends them over conn and keeps the last request object in
 * model so a reply can be matched against it. Every request starts with the same header: a 4-byte
 * total length at 0, a 2-byte command code at 4 and keyBuffer at 6, so request fields begin at
 * offset 39.
 */
public class DataService implements Runnable {
	private Handler handler;
	public BaseRecord model;
	private byte[] propertiesDatas;
	public SocketClient conn = null;

	/**
	 * Packet layout is 46 bytes: the id takes 2 bytes at 39, the start and end flags take 1 byte
	 * each at 41 and 42, startMinute takes 1 byte at 43 and endMinute takes 2 bytes at 44. That
	 * gives 44 + 2 = 46, which must match the length written at offset 0.
	 */
	public void searchRank(TradeSession session) {
		// The session id overwrites whatever id the caller set, so the id sent is always the
		// current ServerConfigHelper.sessionId.
		session.id = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(46, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14015, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] id = android.support.v4.a.a.a(session.id, 2);      //2
		byte[] s = android.support.v4.a.a.a(session.startFlag, 1);//1
		byte[] e = android.support.v4.a.a.a(session.endFlag, 1);  //1
		byte[] s_m = android.support.v4.a.a.a(session.startMinute, 1);//1
		byte[] s_e = android.support.v4.a.a.a(session.endMinute, 2);//2
		byte[] datas = new byte[46];

		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(id, datas, 39);
		android.support.v4.a.a.a(s, datas, 41);
		android.support.v4.a.a.a(e, datas, 42);
		android.support.v4.a.a.a(s_m, datas, 43);

		android.support.v4.a.a.a(s_e, datas, 44);



		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			// model is set before the connection check, so it changes even when nothing is sent.
			this.model = session;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}
	}

	/**
	 * Packet layout is 54 bytes: code (2 bytes) at 39, title (11 bytes) at 41 and kind (2 bytes)
	 * at 52. The code field carries the session id, not a stock code.
	 */
	public void searchSectionDetail(Message2 message) {
		message.code = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(54, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14056, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] stockName = android.support.v4.a.a.a(message.title.getBytes(), 11);
		byte[] stockCode = android.support.v4.a.a.a(message.code, 2);
		byte[] days = android.support.v4.a.a.a(message.kind, 2);

		byte[] datas = new byte[54];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(stockCode, datas, 39);
		android.support.v4.a.a.a(stockName, datas, 41);
		android.support.v4.a.a.a(days, datas, 52);

		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = message;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}
	}

	/**
	 * Parses the reply to a section-detail request. It is ignored unless the pending model is a
	 * Message2.
	 */
	public void searchSectionDetail(byte[] bates) {
		//如果是Message2实例
		Message2 message;
		if (model instanceof Message2) {
			message = (Message2) model;
		} else {
			return;
		}
		// A 4-byte result at offset 50 must be zero for the body to be read. Any other value is
		// stored as the model status.
		int d = android.support.v4.a.a.a(bates, 50, 4);
		if (d == 0) {
			android.support.v4.a.a.b(bates, ServerConfigHelper.keyBuffer, 2);
			// The body is only filled while status is still 0, so a second successful reply for
			// the same message is ignored.
			if (model.status == 0) {
				// The body length sits at offset 54, and that many bytes from offset 58 are
				// decoded as UTF-8.
				int l = android.support.v4.a.a.a(bates, 54, 4);
				String txt = android.support.v4.a.a.a(bates, 58, l,
						"UTF-8");
				message.body = txt;
				model.status = 1;
				if (!ServerConfigHelper.suspended) {
					this.model = message;
				}
			}
		} else {
			model.status = d;
		}
	}

	/**
	 * Packet layout is 54 bytes: name (11 bytes) at 39, open (2 bytes) at 50 and close (2 bytes)
	 * at 52.
	 */
	public void searchStockInfo(StockDetail detail) {
		// An open value of 0 is sent as 3 instead. close is always replaced by the session id.
		if (detail.open == 0)
			detail.open = 3;
		detail.close = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(54, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14028, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] stockName = android.support.v4.a.a.a(detail.name.getBytes(), 11);
		byte[] stockCode = android.support.v4.a.a.a(detail.open, 2);
		byte[] days = android.support.v4.a.a.a(detail.close, 2);

		byte[] datas = new byte[54];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(stockName, datas, 39);
		android.support.v4.a.a.a(stockCode, datas, 50);
		android.support.v4.a.a.a(days, datas, 52);
		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = detail;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * Packet layout is 59 bytes: marketId (2) at 39, label (11) at 41, up (1) at 52, down (4) at
	 * 53 and flat (2) at 57. That gives 57 + 2 = 59.
	 */
	public void searchStockNews(IndexSummary indexSummary) {
		indexSummary.marketId = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(59, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14044, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] marketId = android.support.v4.a.a.a(indexSummary.marketId, 2);
		byte[] label = android.support.v4.a.a.a(indexSummary.label.getBytes(), 11);
		byte[] up = android.support.v4.a.a.a(indexSummary.up, 1);
		byte[] down = android.support.v4.a.a.a(indexSummary.down, 4);
		byte[] flat = android.support.v4.a.a.a(indexSummary.flat, 2);

		byte[] datas = new byte[59];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(marketId, datas, 39);
		android.support.v4.a.a.a(label, datas, 41);
		android.support.v4.a.a.a(up, datas, 52);
		android.support.v4.a.a.a(down, datas, 53);
		android.support.v4.a.a.a(flat, datas, 57);
		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = indexSummary;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * Packet layout is 52 bytes: the session id is stored in count (2 bytes) at 39 and the name
	 * (11 bytes) at 41.
	 */
	public void searchStockSection(Group group) {
		group.count = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(52, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14054, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] stockName = android.support.v4.a.a.a(group.name.getBytes(), 11);
		byte[] stockCode = android.support.v4.a.a.a(group.count, 2);

		byte[] datas = new byte[52];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(stockCode, datas, 39);
		android.support.v4.a.a.a(stockName, datas, 41);

		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = group;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * Packet layout is 56 bytes: code (11) at 39, index at 50, count at 52 and limit at 54, each 2
	 * bytes. Unlike the other requests, this one does not stamp the session id.
	 */
	public void searchTimerGraphics(ChartSeries chartSeries) {
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(56, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14011, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] code = android.support.v4.a.a.a(chartSeries.code.getBytes(), 11);
		byte[] index = android.support.v4.a.a.a(chartSeries.index, 2);
		byte[] count = android.support.v4.a.a.a(chartSeries.count, 2);
		byte[] limit = android.support.v4.a.a.a(chartSeries.limit, 2);

		byte[] datas = new byte[56];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(code, datas, 39);
		android.support.v4.a.a.a(index, datas, 50);
		android.support.v4.a.a.a(count, datas, 52);
		android.support.v4.a.a.a(limit, datas, 54);
		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = chartSeries;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * Packet layout is 54 bytes: name (11) at 39, pageSize (2) at 50 and rank (2) at 52. rank is
	 * overwritten with the session id.
	 */
	public void searchTrade(SectorBoard Board) {
		Board.rank = ServerConfigHelper.sessionId;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(54, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14068, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] code = android.support.v4.a.a.a(Board.name.getBytes(), 11);
		byte[] index = android.support.v4.a.a.a(Board.pageSize, 2);
		byte[] count = android.support.v4.a.a.a(Board.rank, 2);

		byte[] datas = new byte[54];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(code, datas, 39);
		android.support.v4.a.a.a(index, datas, 50);
		android.support.v4.a.a.a(count, datas, 52);

		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			this.model = Board;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * 查询可用资金
	 *
	 * @param request
	 */
	public Attachment selectBlanceNum(String request) {
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(30, 4);
		// This packet uses its own 30-byte layout with no keyBuffer: length 4, command 2, four
		// zero bytes at 6 and the request text (20 bytes) at 10. That gives 10 + 20 = 30.
		byte[] c = android.support.v4.a.a.a(1001 + 31000, 2);
		byte[] Key = android.support.v4.a.a.a(0, 4);
		byte[] go = android.support.v4.a.a.a(request.getBytes(), 20);

		byte[] datas = new byte[30];
		android.support.v4.a.a.a(l, datas, 0);
		android.support.v4.a.a.a(c, datas, 4);
		android.support.v4.a.a.a(Key, datas, 6);
		android.support.v4.a.a.a(go, datas, 10);

		//将组好的包发送
		return clickPriceogin(request, "123456", datas, 1);
	}

	/**
	 * Only the 4-byte value at offset 28 of the reply is used. It is returned as the attachment
	 * version.
	 */
	public Attachment selectBlanceNum(byte[] b) {
		//根据返回包数据封装到Attachment
		int data = android.support.v4.a.a.a(b, 28, 4);
		Attachment attachment = new Attachment();
		attachment.version = data;
		return attachment;
	}

	/**
	 * 发送客户机属性信息
	 *
	 * @param MachineType
	 * @param OsType
	 * @param SoftType
	 * @param SoftVersion
	 * @param Proxy
	 */
	public void sendProperties(String MachineType, String OsType,
							   String SoftType, String SoftVersion, String Proxy) {
		//根据协议组包
		byte[] Length3 = android.support.v4.a.a.a("MachineType".length(), 2);
		byte[] KeyName3 = "MachineType".getBytes();
		byte[] Length4 = android.support.v4.a.a.a(MachineType.length(), 2);
		byte[] KeyValue4 = MachineType.getBytes();

		byte[] Length35 = android.support.v4.a.a.a("OsType".length(), 2);
		byte[] KeyName35 = "OsType".getBytes();
		byte[] Length5 = android.support.v4.a.a.a(OsType.length(), 2);
		byte[] KeyValue5 = OsType.getBytes();

		byte[] Length6 = android.support.v4.a.a.a("SoftType".length(), 2);
		byte[] KeyName6 = "SoftType".getBytes();
		byte[] Length7 = android.support.v4.a.a.a(SoftType.length(), 2);
		byte[] KeyValue7 = SoftType.getBytes();

		byte[] Length8 = android.support.v4.a.a.a("SoftVersion".length(), 2);
		byte[] KeyName8 = "SoftVersion".getBytes();
		byte[] Length9 = android.support.v4.a.a.a(SoftVersion.length(), 2);
		byte[] KeyValue9 = SoftVersion.getBytes();

		byte[] Length10 = android.support.v4.a.a.a("Proxy".length(), 2);
		byte[] KeyName10 = "Proxy".getBytes();
		byte[] Length11 = android.support.v4.a.a.a(Proxy.length(), 2);
		byte[] KeyValue11 = Proxy.getBytes();

		//总长度

		int packetLenth = 43 + Length3.length + KeyName3.length + Length4.length + KeyValue4.length
				+ Length35.length + KeyName35.length + Length5.length + KeyValue5.length
				+ Length6.length + KeyName6.length + Length7.length + KeyValue7.length
				+ Length8.length + KeyName8.length + Length9.length + KeyValue9.length
				+ Length10.length + KeyName10.length + Length11.length + KeyValue11.length;


		byte[] l = android.support.v4.a.a.a(packetLenth, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14046, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] StockCodeLen = android.support.v4.a.a.a(ServerConfigHelper.sessionId, 2);
		byte[] Count = android.support.v4.a.a.a(5, 2);

		int dataPos = 43;

		// The packet is kept in propertiesDatas rather than in a local variable, so it outlives
		// this call.
		propertiesDatas = new byte[packetLenth];
		android.support.v4.a.a.a(l, propertiesDatas, 0);
		android.support.v4.a.a.a(c, propertiesDatas, 4);
		android.support.v4.a.a.a(Key, propertiesDatas, 6);
		android.support.v4.a.a.a(StockCodeLen, propertiesDatas, dataPos - 4);
		android.support.v4.a.a.a(Count, propertiesDatas, dataPos - 2);

		//填充key length
		android.support.v4.a.a.a(Length3, propertiesDatas, dataPos);
		dataPos += Length3.length;
		//key
		android.support.v4.a.a.a(KeyName3, propertiesDatas, dataPos);
		dataPos += KeyName3.length;
		//value length
		android.support.v4.a.a.a(Length4, propertiesDatas, dataPos);
		dataPos += Length4.length;
		//value
		android.support.v4.a.a.a(KeyValue4, propertiesDatas, dataPos);
		dataPos += KeyValue4.length;
		//以此类推...

		//填充key length
		android.support.v4.a.a.a(Length35, propertiesDatas, dataPos);
		dataPos += Length35.length;
		//key
		android.support.v4.a.a.a(KeyName35, propertiesDatas, dataPos);
		dataPos += KeyName35.length;
		//value length
		android.support.v4.a.a.a(Length5, propertiesDatas, dataPos);
		dataPos += Length5.length;
		//value
		android.support.v4.a.a.a(KeyValue5, propertiesDatas, dataPos);
		dataPos += KeyValue5.length;

		//填充key length
		android.support.v4.a.a.a(Length6, propertiesDatas, dataPos);
		dataPos += Length6.length;
		//key
		android.support.v4.a.a.a(KeyName6, propertiesDatas, dataPos);
		dataPos += KeyName6.length;
		//value length
		android.support.v4.a.a.a(Length7, propertiesDatas, dataPos);
		dataPos += Length7.length;
		//value
		android.support.v4.a.a.a(KeyValue7, propertiesDatas, dataPos);
		dataPos += KeyValue7.length;

		//填充key length
		android.support.v4.a.a.a(Length8, propertiesDatas, dataPos);
		dataPos += Length8.length;
		//key
		android.support.v4.a.a.a(KeyName8, propertiesDatas, dataPos);
		dataPos += KeyName8.length;
		//value length
		android.support.v4.a.a.a(Length9, propertiesDatas, dataPos);
		dataPos += Length9.length;
		//value
		android.support.v4.a.a.a(KeyValue9, propertiesDatas, dataPos);
		dataPos += KeyValue9.length;


		//填充key length
		android.support.v4.a.a.a(Length10, propertiesDatas, dataPos);
		dataPos += Length10.length;
		//key
		android.support.v4.a.a.a(KeyName10, propertiesDatas, dataPos);
		dataPos += KeyName10.length;
		//value length
		android.support.v4.a.a.a(Length11, propertiesDatas, dataPos);
		dataPos += Length11.length;
		//value
		android.support.v4.a.a.a(KeyValue11, propertiesDatas, dataPos);

		//将组好的包发送
		if (!ServerConfigHelper.suspended) {
			if (conn != null && conn.isConnected()) {
				conn.send2(propertiesDatas);
			}
		}
	}

	public void setHandler(Handler h) {
		handler = h;
	}
}
