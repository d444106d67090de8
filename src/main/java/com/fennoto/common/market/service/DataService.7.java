package com.fennoto.common.market.service;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.a.a;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.ExitHandler;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.Broker;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.NodeList2;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.StatSummary;
import java.util.Arrays;

public class DataService implements Runnable {
	public SocketClient conn = null;
	public BaseRecord model;

	public int timer;
	public Activity currActivity;

	public long activeTime;
	private Handler handler;

	/**
	 * 查询券商信息
	 * 
	 * @param list
	 * @param isSort
	 */
	public void queryBrokerNames(BrokerList list, boolean isSort) {
		BrokerList codes = checkCachedBroker(list, isSort);
		int codesize = codes.items.size();
		if (codesize > 0) {
			// Buffer size is 44 header bytes plus 2 per broker ID: 53 + 2n - 9 = 44 + 2n. For 3
			// brokers that is 50 bytes, with the IDs at offsets 44, 46 and 48.
			byte[] contentBytes = new byte[53 + 2 * codesize - 9];
			byte[] length = a.a(contentBytes.length, 4);
			a.a(length, contentBytes, 0);
			byte[] type = a.a(15051, 2);
			a.a(type, contentBytes, 4);
			// 客户端密钥
			a.a(ServerConfigHelper.keyBuffer, contentBytes, 6);
			// 用于客户端识别返回对应请求，2字节
			int mycount = ServerConfigHelper.requestSeq;
			// A sequence of 0 is sent as 1, so the request never goes out with a zero sequence
			// number.
			if (mycount == 0) {
				mycount = 1;
			}
			a.a(a.a(mycount, 2), contentBytes, 39);
			// volumeSort: 是否按量排序,1字节，0/1
			byte[] sortba = a.a(isSort ? 1 : 0, 1);
			a.a(sortba, contentBytes, 41);
			// 请个券商ID号总数，2字节
			byte[] brokersSize = a.a(codesize, 2);
			a.a(brokersSize, contentBytes, 42);
			// 个券商ID，每个ID2字节
			for (int i = 0; i < codesize; i++) {
				int brokerId = ((Broker) codes.items.get(i)).value;
				byte[] key = a.a(brokerId, 2);
				a.a(key, contentBytes, 44 + i * 2);
			}
			// When there is no live connection the request is dropped without an error or retry.
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 数据包接收处理方法
	 * 
	 * @param data
	 */
	public void receiveResponse(byte[] data) {

		activeTime = System.currentTimeMillis();

		if (data != null && data.length >= 2) {

			int tcode = a.a(data, 0, 2);

			// 其他终端登录时，如果名称相同则强制退出本程序
			if (tcode == 30004) {
				// A 30004 packet holds a 30-byte config name at offset 2, a 20-byte version at 32
				// and a 4-byte type at 52. Only type 0 or 1 with a matching config name triggers
				// the exit.
				String configName = a.a(data, 2, 30, "UTF-8");
				String appVersion = a.a(data, 32, 20, "UTF-8");
				int type = a.a(data, 52, 4);
				if (configName.equals(ServerConfigHelper.configName)) {
					if (type == 0 || type == 1) {
						ExitHandler handler = ExitHandler.getInstance(null);
						handler.setIndex(type);
						handler.sendEmptyMessage(0);
						return;
					}
				}
			}

			// Push messages are dispatched only when connState is 0 and a current activity exists.
			// Otherwise they are dropped.
			if (ServerConfigHelper.connState == 0) {

				if (BaseActivity.getCurrentActivity() != null) {

					currActivity = BaseActivity.getCurrentActivity();
					// 文本信息推送
					switch (tcode) {
					case 11007:
						pushFloat(data);
						break;
					case 11009:
						pushBidAsk(data);
						break;
					case 11010:
						pushShareTurnover(data);
						break;
					case 11011:
						pushLastSnapShot(data);
						break;
					case 11012:
						pushBidAsk1(data);
						break;
					case 11013:
						pushBidAsk5(data);
						break;
					case 11018:
						pushBrokerList(data);
						break;
					case 11021:
						pushBidAsk1Ext(data);
						break;
					case 11022:
					case 11041:
						pushBidAsk5Ext(data, tcode);
						break;
					case 11023:
						pushInt(data);
						break;
					case 11040:
						pushTradeTick(data, tcode);
						break;
					case 15052:
						queryBrokerNames(data);
						break;
					}
				}

				// 请求返回头信息
				if (data != null && data.length >= (9 + 26)) {

					// 密钥
					boolean keypair = false;
					byte[] kb = new byte[33];
					a.b(data, kb, 2);

					// keypair only checks that keyBuffer has 33 bytes, the same size as kb. The
					// key contents are never compared.
					if (ServerConfigHelper.keyBuffer != null
							&& ServerConfigHelper.keyBuffer.length == kb.length) {
						keypair = true;
					}

					// 版本验证
					if (tcode == 15054) {
						checkVersion(data);
					}

					// 信息返回解析
					if (keypair && model != null) {
						switch (tcode) {
						case 11024:
							searchItemMessageInTeletxt(data);
							break;
						case 15005:
							searchCode(data);
							break;
						case 15007:
						case 15064:
							searchStockPrice(data, tcode);
							break;
						case 15008:
							searchIndexPrice(data);
							break;
						case 15011:
						case 15070:
							searchTrade(data, tcode);
							break;
						case 15013:
							searchTimerGraphics(data);
							break;
						case 15015:
							searchKLine(data);
							break;
						case 15017:
							searchRank(data);
							break;
						case 15030:
							searchStockInfo(data);
							break;
						case 15034:
							searchMultiStock(data);
							break;
						case 15036:
							searchMultiStockData(data);
							break;
						case 15038:
							searchCodeEXT(data);
							break;
						case 15040:
							searchNewsCategory(data);
							break;
						case 15042:
							searchNewsList(data);
							break;
						case 15044:
							searchNewsDetail(data);
							break;
						case 15046:
							searchStockNews(data);
							break;
						case 15050:
							queryBrokerList(data);
							break;
						case 15056:
							searchStockSection(data);
							break;
						case 15058:
							searchSectionDetail(data);
							break;
						}
					}

				}

			}

		}

	}

	/**
	 * 请求证券持续更新数据
	 * 
	 * @param code
	 * @param market
	 * @param data
	 */
	public void requestItemChannel(String code, int market, int data) {

		// Market 0 clears currActivity before the subscription is sent.
		if (market == 0) {
			currActivity = null;
		}

		// Data value 3 is sent as 8.
		if (data == 3) {
			data = 8;
		}

		// 22 bytes: 4-byte length, 2-byte type, 11-byte code at 6, 1-byte market at 17, 4-byte
		// data at 18.
		byte[] contentLength = a.a(18 + 4, 4);
		byte[] type = a.a(11005, 2);
		byte[] c = a.a(code.getBytes(), 11);
		byte[] m = a.a(market, 1);
		byte[] d = a.a(data, 4);

		byte[] contentBytes = new byte[22];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(c, contentBytes, 6);
		a.a(m, contentBytes, 17);
		a.a(d, contentBytes, 18);

		if (!ServerConfigHelper.flagT) {
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	@Override
	public void run() {

		timer = 0;

		try {
			// Each pass sleeps 20 ms but adds only 2 to timer, so the 30000 limit is reached after
			// 15000 passes, about 300 seconds. The loop also ends as soon as model.status turns
			// nonzero or model is null.
			while (model != null && model.status == 0
					&& timer < 30000) {
				Thread.sleep(20);
				timer += 2;
			}
			// The handler message is sent both when a reply arrives and when the wait times out,
			// so the receiver must check model.status itself.
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查个股买卖点
	 * 
	 * @param code
	 * @param pwd
	 */
	public Attachment searchClickPrice(String code, String pwd) {
		// Codes that are not 6 characters are left-padded with zeros to 5 characters and then
		// prefixed with "E". For example, "123" becomes "E00123". A code longer than 5 characters
		// only gets the prefix.
		if (code.length() != 6) {
			int len = 5 - code.length();
			for (int i = 0; i < len; i++) {
				code = "0" + code;
			}
			code = "E" + code;
		}
		// 21 bytes: 4-byte length, 2-byte type, 4-byte field, 4-byte field, 7-byte code at offset
		// 14.
		byte[] contentLength = a.a(3 + 14 + 4, 4);
		byte[] type = a.a(10006, 2);
		byte[] bwtype = a.a(9 + 2, 4);

		byte[] tr = a.a(1, 4);

		byte[] c = a.a(code.getBytes(), 7);

		byte[] contentBytes = new byte[21];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(bwtype, contentBytes, 6);
		a.a(tr, contentBytes, 10);
		a.a(c, contentBytes, 14);
		return clickPriceogin(pwd, "123456", contentBytes, 0);
	}

	/**
	 * 关键字搜索码表
	 * 
	 * @param model
	 */
	public void searchCode(Board model) {

		// The current request sequence is stored in the model, so the reply can be matched to this
		// request.
		model.count = ServerConfigHelper.requestSeq;

		byte[] contentLength = a.a(48 + 6, 4);
		byte[] type = a.a(15004, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] c = a.a(model.name.getBytes(), 11);
		byte[] i = a.a(model.pageSize, 2);
		byte[] sn = a.a(model.count, 2);

		// 54 bytes: 4-byte length, 2-byte type, 33-byte key at 6 to 38, 11-byte name at 39, 2-byte
		// page size at 50, 2-byte sequence at 52.
		byte[] contentBytes = new byte[54];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(c, contentBytes, 39);
		a.a(i, contentBytes, 50);
		a.a(sn, contentBytes, 52);

		if (!ServerConfigHelper.flagT) {

			// The model is recorded as pending only when flagT is false, even though the packet
			// was built either way.
			this.model = model;

			if (conn != null && conn.isConnected()) {

				String requestData = "search request data: "
						+ Arrays.toString(contentBytes);

				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 关键字搜索码表
	 * 
	 * @param model
	 */
	public void searchCodeExt(Board model) {

		model.count = ServerConfigHelper.requestSeq;

		// Same layout as searchCode, plus a 20-byte sector field at offset 54, giving 74 bytes.
		byte[] contentLength = a.a(48 + 6 + 20, 4);
		byte[] type = a.a(15037, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] c = a.a(model.name.getBytes(), 11);
		byte[] i = a.a(model.pageSize, 2);
		byte[] sn = a.a(model.count, 2);
		byte[] bca = a.a(model.sector.getBytes(), 20);

		byte[] contentBytes = new byte[74];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(c, contentBytes, 39);
		a.a(i, contentBytes, 50);
		a.a(sn, contentBytes, 52);
		a.a(bca, contentBytes, 54);

		if (!ServerConfigHelper.flagT) {

			this.model = model;

			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);

				String requestData = "search ext request data: "
						+ Arrays.toString(contentBytes);
			}
		}
	}

	/**
	 * 查询电传信息
	 * 
	 * @param model
	 */
	public void searchItemMessageInTeletxt(Attachment model) {
		if (model != null && model.title != null) {
			// 24 bytes: 4-byte length, 2-byte type, two 4-byte fields at 6 and 10, 10-byte title
			// at 14.
			byte[] contentLength = a.a(24, 4);
			byte[] type = a.a(10006, 2);
			byte[] bwtype = a.a(8, 4);

			byte[] tr = a.a(1, 4);

			byte[] c = a.a(model.title.getBytes(), 10);

			byte[] contentBytes = new byte[24];
			a.a(contentLength, contentBytes, 0);
			a.a(type, contentBytes, 4);
			a.a(bwtype, contentBytes, 6);
			a.a(tr, contentBytes, 10);
			a.a(c, contentBytes, 14);

			if (!ServerConfigHelper.flagT) {
				this.model = model;
				if (conn != null && conn.isConnected()) {
					conn.send2(contentBytes);
				}
			}
		}

	}

	/**
	 * 查询电传信息
	 * 
	 * @param data
	 */
	public void searchItemMessageInTeletxt(byte[] data) {

		if (this.model != null && this.model instanceof Attachment) {
			Attachment model = (Attachment) this.model;

			// The reply carries an 11-byte server name at offset 2 and a 38-byte message at 13.
			String server = a.a(data, 2, 11, "utf-8");
			String message = a.a(data, 2 + 11, 38, "utf-8");
			String logText = server + " teletext message>>" + message;
			if (model.title != null && model.title.equals(server)) {
				model.url = message;
			}
			// Status is set to 1 even when the title does not match, which ends the wait in run
			// with url unchanged.
			model.status = 1;
		}

	}

	/**
	 * 查询K线数据包
	 * 
	 * @param model
	 */
	public void searchKLine(ListResult model) {
		// 56 bytes: key at 6, 11-byte title at 39, then 2-byte total, page and page size at 50, 52
		// and 54.
		byte[] contentLength = a.a(56, 4);
		byte[] type = a.a(15012, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] c = a.a(model.title.getBytes(), 11);
		byte[] so = a.a(model.total, 2);
		byte[] i = a.a(model.page, 2);
		byte[] sn = a.a(model.pageSize, 2);

		byte[] contentBytes = new byte[56];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(c, contentBytes, 39);
		a.a(so, contentBytes, 50);
		a.a(i, contentBytes, 52);
		a.a(sn, contentBytes, 54);

		if (!ServerConfigHelper.flagT) {
			this.model = model;

			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 查询多股
	 * 
	 * @param model
	 */
	public void searchMultiStock(BlockList model) {
		// Size is 43 header bytes plus 11 per code. For 2 codes that is 65 bytes, with the codes
		// at offsets 43 and 54.
		int total = 43 + 11 * model.count;

		model.kind = ServerConfigHelper.requestSeq;

		byte[] contentLength = a.a(total, 4);
		byte[] contentBytes = new byte[total];
		a.a(contentLength, contentBytes, 0);
		a.a(a.a(15033, 2), contentBytes, 4);
		a.a(ServerConfigHelper.keyBuffer, contentBytes, 6);
		a.a(a.a(model.kind, 2), contentBytes, 39);
		a.a(a.a(model.count, 2), contentBytes, 41);

		for (int o = 0; o < model.count; o++) {
			byte[] m = a.a(model.codes[o].getBytes(), 11);
			a.a(m, contentBytes, 43 + (o) * 11);
		}

		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 轮询查询多股的相关数据
	 * 
	 * @param model
	 */
	public void searchMultiStockData(BlockList model) {
		// Here the buffer size and the loop follow codes.length, while the count field at offset
		// 41 comes from model.count.
		int total = 43 + 11 * model.codes.length;

		model.kind = ServerConfigHelper.requestSeq;

		byte[] contentLength = a.a(total, 4);
		byte[] contentBytes = new byte[total];
		a.a(contentLength, contentBytes, 0);
		a.a(a.a(15035, 2), contentBytes, 4);
		a.a(ServerConfigHelper.keyBuffer, contentBytes, 6);
		a.a(a.a(model.kind, 2), contentBytes, 39);
		a.a(a.a(model.count, 2), contentBytes, 41);

		for (int o = 0; o < model.codes.length; o++) {
			if (model != null) {
				byte[] m = a.a(model.codes[o].getBytes(), 11);
				a.a(m, contentBytes, 43 + (o) * 11);
			}
		}

		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 查询新闻类别
	 * 
	 * @param model
	 */
	public void searchNewsCategory(NodeList2 model) {
		model.id = ServerConfigHelper.requestSeq;

		// 41 bytes: header and key, then the 2-byte sequence at offset 39.
		byte[] contentLength = a.a(41, 4);
		byte[] type = a.a(15039, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] i = a.a(model.id, 2);

		byte[] contentBytes = new byte[41];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(i, contentBytes, 39);

		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 查询证券新闻
	 * 
	 * @param model
	 */
	public void searchNewsDetail(Notice model) {
		model.level = ServerConfigHelper.requestSeq;

		// 49 bytes: 2-byte sequence at 39, 4-byte type at 41, 4-byte id at 45.
		byte[] contentLength = a.a(49, 4);
		byte[] type = a.a(15043, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] m = a.a(model.level, 2);
		byte[] i = a.a(model.type, 4);
		byte[] l = a.a(model.id, 4);

		byte[] contentBytes = new byte[49];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(m, contentBytes, 39);
		a.a(i, contentBytes, 41);
		a.a(l, contentBytes, 45);

		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 查询新闻内容
	 * 
	 * @param data
	 */
	public void searchNewsDetail(byte[] data) {
		// 53 bytes is the minimum: status at 45 to 48 and the body length at 49 to 52 come before
		// the body.
		if (this.model instanceof Notice && data.length >= 53) {
			Notice model = (Notice) this.model;

			int status = a.a(data, 45, 4);
			if (status == 0) {
				byte[] key = ServerConfigHelper.keyBuffer;
				a.b(data, key, 2);
				// Only the first successful reply fills the model. Later replies are skipped once
				// status is 1.
				if (this.model.status == 0) {
					int length = a.a(data, 49, 4);
					// A negative body length, or one longer than the bytes remaining after offset
					// 53, is ignored and status stays 0.
					if (length >= 0 && length <= data.length - 53) {
						String detail = a.a(data, 53, length, "UTF-8");
						model.url = detail;
						this.model.status = 1;

						if (!ServerConfigHelper.flagT) {
							this.model = model;
						}
					}
				}
			}
		}

	}

	/**
	 * 查询新闻列表
	 * 
	 * @param model
	 */
	public void searchNewsList(StatSummary model) {
		model.count = ServerConfigHelper.requestSeq;

		// 51 bytes: 2-byte sequence at 39, 4-byte fields at 41 and 45, 2-byte field at 49.
		byte[] contentLength = a.a(51, 4);
		byte[] type = a.a(15041, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] i = a.a(model.count, 2);
		byte[] m = a.a(model.up, 4);
		byte[] so = a.a(model.down, 4);
		byte[] t = a.a(model.flat, 2);

		byte[] contentBytes = new byte[51];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(i, contentBytes, 39);
		a.a(m, contentBytes, 41);
		a.a(so, contentBytes, 45);
		a.a(t, contentBytes, 49);

		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}
	}

	/**
	 * 查单看价
	 * 
	 * @param model
	 */
	public void searchPrice(Attachment model) {
		// Kind 0 is sent as 3.
		if (model.kind == 0) {
			model.kind = 3;
		}

		model.size = ServerConfigHelper.requestSeq;

		// Same 54-byte layout as searchCode, with kind at 50 and sequence at 52.
		byte[] contentLength = a.a(48 + 6, 4);
		byte[] type = a.a(15006, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] c = a.a(model.title.getBytes(), 11);
		byte[] t = a.a(model.kind, 2);
		byte[] sn = a.a(model.size, 2);

		byte[] contentBytes = new byte[54];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(c, contentBytes, 39);
		a.a(t, contentBytes, 50);
		a.a(sn, contentBytes, 52);

		if (!ServerConfigHelper.flagT) {

			this.model = model;

			if (conn != null && conn.isConnected()) {
				conn.send2(contentBytes);
			}
		}

	}

}
