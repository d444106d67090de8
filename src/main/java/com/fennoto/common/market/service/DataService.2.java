package com.fennoto.common.market.service;

import android.app.Activity;
import android.os.Handler;
import com.fennoto.common.market.DetailTrend;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.PriceDetail;
import com.fennoto.common.market.TeletextActivity;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.model.TradeRecord;
import java.util.Vector;

public class DataService implements Runnable {
	private Handler handler;

	
	public Activity currActivity;// 当前的Activity页面
	
	public BaseRecord model;

	
	/**
	 * 解析5档报价(扩展行情)推送. 结构: str:code 偏移10 长11; 自偏移21起依次为4组各5个4字节float
	 * (第2组和第4组乘100), 再为2组各5个2字节int; 扩展行情(11041)时每组之后各多5个同类字段.
	 */
	private void pushBidAsk5Ext(byte[] content, int businesstype) {// 推送盘口的买卖档*******
		// The values that exist only in the extended form start at 0. They stay 0 in a
		// non-extended push, and they are copied out only when isExtended is true.
		float indicatorN;// 5档报价或是5档报价(扩展行情)相同字段处理方法
		// 扩展行情字段默认为0
		float indicatorO, indicatorP, indicatorQ, indicatorR, indicatorS = 0, indicatorT = 0, indicatorU = 0, indicatorV = 0, indicatorW = 0, indicatorX, indicatorY, indicatorZ, indicatorA, indicatorB, indicatorC = 0, indicatorD = 0, indicatorE = 0, indicatorF = 0, indicatorG = 0, indicatorH, indicatorI, indicatorJ, indicatorK, indicatorL, indicatorM = 0, indicatorN1 = 0, indicatorO1 = 0, indicatorP1 = 0, indicatorQ1 = 0, indicatorR3, indicatorS3, indicatorT3, indicatorU3, indicatorV3, indicatorW3 = 0, indicatorX3 = 0, indicatorY3 = 0, indicatorZ3 = 0, indicatorAa = 0;
		int indicatorAd, indicatorAe, indicatorAf, indicatorAg, indicatorAh, indicatorAi = 0, indicatorAj = 0, indicatorAk = 0, indicatorAl = 0, indicatorAm = 0, indicatorAn, indicatorAo, indicatorAp, indicatorAq, indicatorAr, indicatorAs = 0, indicatorAt = 0, indicatorAu = 0, indicatorAv = 0, indicatorAw = 0;
		//快速略过不用,注意5档报价 与 加长的5档报价(扩展 行情)的字段有所混用
		boolean isExtended = false;
		// Only businesstype 11041 adds the extra 5 entries after each group. Any other type is
		// parsed as the plain 5-level layout.
		if (businesstype == 11041) {
			isExtended = true;
		} else {
			isExtended = false;
		}
		// The packet layout is fixed: code at offset 10 (11 bytes), then fields from offset 21.
		// Every pos step below must match the sender's layout exactly, because a single wrong step
		// shifts every later field.
		String stockCode = android.support.v4.a.a.a(content, 10, 11, "UTF-8");
		// In the non-extended form, 4 groups of 5 four-byte values end at 21 + 80 = 101, and 2
		// groups of 5 two-byte values end at 121. In the extended form (11041), each group has 10
		// entries instead of 5, so the fields run to 21 + 160 + 40 = 221. The content must be at
		// least that long.
		int pos = 21;
		indicatorN = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorO = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorP = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorQ = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorR = android.support.v4.a.a.b(content, pos);
		pos += 4;
		// Each extended block is read right after its plain block of the same kind, not at the end
		// of the packet. The order of the if blocks therefore has to follow the wire order.
		if (isExtended) {
			indicatorS = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorT = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorU = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorV = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorW = android.support.v4.a.a.b(content, pos);
			pos += 4;
		}
		// The second and fourth four-byte groups are scaled by 100 on read. For example, a raw 1.5
		// is stored as 150. The first and third groups are kept as read.
		indicatorX = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorY = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorZ = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorA = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorB = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		if (isExtended) {
			indicatorC = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorD = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorE = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorF = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorG = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
		}
		indicatorH = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorI = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorJ = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorK = android.support.v4.a.a.b(content, pos);
		pos += 4;
		indicatorL = android.support.v4.a.a.b(content, pos);
		pos += 4;
		if (isExtended) {
			indicatorM = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorN1 = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorO1 = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorP1 = android.support.v4.a.a.b(content, pos);
			pos += 4;
			indicatorQ1 = android.support.v4.a.a.b(content, pos);
			pos += 4;
		}
		indicatorR3 = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorS3 = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorT3 = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorU3 = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		indicatorV3 = android.support.v4.a.a.b(content, pos) * 100;
		pos += 4;
		if (isExtended) {
			indicatorW3 = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorX3 = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorY3 = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorZ3 = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
			indicatorAa = android.support.v4.a.a.b(content, pos) * 100;
			pos += 4;
		}
		// Two-byte fields start here: 101 in the plain form, 181 in the extended form. From here
		// pos advances by 2 per field instead of 4.
		indicatorAd = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAe = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAf = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAg = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAh = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		if (isExtended) {
			indicatorAi = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAj = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAk = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAl = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAm = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
		}
		indicatorAn = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAo = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAp = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAq = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		indicatorAr = android.support.v4.a.a.a(content, pos, 2);
		pos += 2;
		if (isExtended) {
			indicatorAs = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAt = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAu = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAv = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
			indicatorAw = android.support.v4.a.a.a(content, pos, 2);
			pos += 2;
		}
		IndicatorValues indicatorValues = new IndicatorValues();
		// 将indicatorValues的值赋为indicator
		indicatorValues.indicatorN = indicatorN;
		indicatorValues.indicatorO = indicatorO;
		indicatorValues.indicatorP = indicatorP;
		indicatorValues.indicatorQ = indicatorQ;
		indicatorValues.indicatorR = indicatorR;
		if (isExtended) {
			indicatorValues.indicatorS = indicatorS;
			indicatorValues.indicatorT = indicatorT;
			indicatorValues.indicatorU = indicatorU;
			indicatorValues.indicatorV = indicatorV;
			indicatorValues.indicatorW = indicatorW;
		}
		indicatorValues.indicatorX = indicatorX;
		indicatorValues.indicatorY = indicatorY;
		indicatorValues.indicatorZ = indicatorZ;
		indicatorValues.indicatorUpperA = indicatorA;
		indicatorValues.indicatorUpperB = indicatorB;
		if (isExtended) {
			indicatorValues.indicatorUpperC = indicatorC;
			indicatorValues.indicatorUpperD = indicatorD;
			indicatorValues.indicatorUpperE = indicatorE;
			indicatorValues.indicatorUpperF = indicatorF;
			indicatorValues.indicatorUpperG = indicatorG;
		}
		indicatorValues.indicatorUpperH = indicatorH;
		indicatorValues.indicatorUpperI = indicatorI;
		indicatorValues.indicatorUpperJ = indicatorJ;
		indicatorValues.indicatorUpperK = indicatorK;
		indicatorValues.indicatorUpperL = indicatorL;
		if (isExtended) {
			indicatorValues.indicatorUpperM = indicatorM;
			// The locals indicatorN1..Q1 feed indicatorUpperN..Q. The suffix only avoids a clash
			// with the earlier indicatorN..Q locals.
			indicatorValues.indicatorUpperN = indicatorN1;
			indicatorValues.indicatorUpperO = indicatorO1;
			indicatorValues.indicatorUpperP = indicatorP1;
			indicatorValues.indicatorUpperQ = indicatorQ1;
		}
		indicatorValues.indicatorUpperR = indicatorR3;
		indicatorValues.indicatorUpperS = indicatorS3;
		indicatorValues.indicatorUpperT = indicatorT3;
		indicatorValues.indicatorUpperU = indicatorU3;
		indicatorValues.indicatorUpperV = indicatorV3;
		if (isExtended) {
			indicatorValues.indicatorUpperW = indicatorW3;
			indicatorValues.indicatorUpperX = indicatorX3;
			indicatorValues.indicatorUpperY = indicatorY3;
			indicatorValues.indicatorUpperZ = indicatorZ3;
			indicatorValues.indicatorAa = indicatorAa;
		}
		indicatorValues.indicatorAd = indicatorAd;
		indicatorValues.indicatorAe = indicatorAe;
		indicatorValues.indicatorAf = indicatorAf;
		indicatorValues.indicatorAg = indicatorAg;
		indicatorValues.indicatorAh = indicatorAh;
		if (isExtended) {
			indicatorValues.indicatorAi = indicatorAi;
			indicatorValues.indicatorAj = indicatorAj;
			indicatorValues.indicatorAk = indicatorAk;
			indicatorValues.indicatorAl = indicatorAl;
			indicatorValues.indicatorAm = indicatorAm;
		}
		indicatorValues.indicatorAn = indicatorAn;
		indicatorValues.indicatorAo = indicatorAo;
		indicatorValues.indicatorAp = indicatorAp;
		indicatorValues.indicatorAq = indicatorAq;
		indicatorValues.indicatorAr = indicatorAr;
		if (isExtended) {
			indicatorValues.indicatorAs = indicatorAs;
			indicatorValues.indicatorAt = indicatorAt;
			indicatorValues.indicatorAu = indicatorAu;
			indicatorValues.indicatorAv = indicatorAv;
			indicatorValues.indicatorAw = indicatorAw;
		}
		// 首先当前的Activity为TeletextActivity/PriceDetail/DetailTrend/KLineActivity
		if (this.currActivity instanceof TeletextActivity) {
			// 立即刷新当前页面
			TeletextActivity ta = (TeletextActivity) this.currActivity;
			Attachment temp = null;
			temp = ta.getStockPrice();
			// Only attachments whose flag is 15007 or 15064 carry an IndicatorValues payload.
			// Other flags are left untouched because the cast at the payload would not hold for
			// them.
			if (temp != null && temp.title.equals(stockCode)
					&& ((temp.flag == 15007)
							|| (temp.flag == 15064)))
			{
				IndicatorValues tempIndicatorValues = (IndicatorValues) temp.payload;
				// The new values are copied into the payload the page already holds, so the page
				// keeps its own Attachment object. The isExtended flag is passed so that a plain
				// push does not overwrite the extended fields with zeros.
				IndicatorValues.copyValues(tempIndicatorValues, indicatorValues, isExtended);
				ta.updateStockPrice(temp);
			}
		}
		// This check is separate from the TeletextActivity check above, so the chain of else-ifs
		// starts here.
		if (this.currActivity instanceof PriceDetail) {
			// 立即刷新当前页面
			PriceDetail ta = (PriceDetail) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode) && ((temp.flag == 15007)
					|| (temp.flag == 15064))) {
				IndicatorValues tempIndicatorValues = (IndicatorValues) temp.payload;
				IndicatorValues.copyValues(tempIndicatorValues, indicatorValues, isExtended);
				ta.updateStockPrice(temp);
			}
		}else if (this.currActivity instanceof DetailTrend) {
			// 立即刷新当前页面
			DetailTrend ta = (DetailTrend) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode) && ((temp.flag == 15007)
					|| (temp.flag == 15064))) {
				IndicatorValues tempIndicatorValues = (IndicatorValues) temp.payload;
				IndicatorValues.copyValues(tempIndicatorValues, indicatorValues, isExtended);
				ta.setStockPrice(temp);
			}
		} else if (this.currActivity instanceof KLineActivity) {
			// 立即刷新当前页面
			KLineActivity ta = (KLineActivity) this.currActivity;
			Attachment temp = ta.getStockMessage();
			if (temp != null && temp.title.equals(stockCode) && ((temp.flag == 15007)
					|| (temp.flag == 15064))) {
				IndicatorValues tempIndicatorValues = (IndicatorValues) temp.payload;
				IndicatorValues.copyValues(tempIndicatorValues, indicatorValues, isExtended);
				ta.setStockMessage(temp);
			}
		} else {
			// The trade pages are matched by class names read from ServerConfigHelper, and only
			// while lockEnabled is true. If any of those names fails to load, the
			// ClassNotFoundException stops this update, which is logged and dropped.
			try {
				if (ServerConfigHelper.lockEnabled && (Class.forName(ServerConfigHelper.buyClassName)
						.isInstance(this.currActivity)
						|| Class.forName(ServerConfigHelper.saleClassName).isInstance(this.currActivity)
						|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(this.currActivity))) {
					if (this.model != null && this.model instanceof Attachment) {
						Attachment temp = (Attachment) this.model;
						// The trade pages accept flag 15030 or 15064 instead of 15007. The payload
						// must already be an IndicatorValues before it is replaced.
						if (temp.title.equals(stockCode)
								&& ((temp.flag == 15030)
										|| (temp.flag == 15064))
								&& (temp.payload instanceof IndicatorValues)) {
							// Unlike on the display pages, the payload here is swapped for the new
							// object rather than copied into. The handler message then tells the
							// page to redraw from model.
							temp.payload = indicatorValues;
							this.model = temp;
							handler.sendEmptyMessage(0);
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * 结构: int:time 偏移2 长4, str:code 偏移10 长11, int:fieldno 偏移21 长2, float:value 偏移23 长4
	 */
	private void pushFloat(byte[] content) {
		int field;
		float value;
		// The code is read before the time, even though the time lies earlier in the packet.
		// Reading is by absolute offset, so the order does not matter.
		int col = 10;
		String stockCode = android.support.v4.a.a.a(content, col, 11, "UTF-8");
		col = 2;
		int time = android.support.v4.a.a.a(content, col, 4);
		col = 21;
		field = android.support.v4.a.a.a(content, col, 2);
		col += 2;
		// The value sits at offset 23 and is 4 bytes long, so content must be at least 27 bytes.
		value = android.support.v4.a.a.b(content, col);
		// 首先更新对应的值
		if (ServerConfigHelper.marketModel != null && ServerConfigHelper.marketModel.status != 0) {
			Vector<StockItem> items = (Vector<StockItem>) ServerConfigHelper.marketModel.items;
			for (StockItem item : items) {
				// 更新item的值
				if (stockCode.equals(item.code)) {
					switch (field) {
					case 4:
						item.value4 = value;
						break;
					case 5:
						item.value5 = value;
						break;
					case 6:
						item.value6 = value;
						break;
					default:
						break;
					}
				}
			}
		}
		// 首先当前的Activity为TeletextActivity/PriceDetail/DetailTrend/KLineActivity
		if (this.currActivity instanceof TeletextActivity) {
			// 立即刷新当前页面
			TeletextActivity ta = (TeletextActivity) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					// Field numbers map differently per payload type. In IndicatorValues, 0 to 7
					// go to indicatorG..N and 8 goes to indicatorUpperH. In TradeRecord, 0 to 6 go
					// to value0..6. Numbers outside these ranges are ignored.
					switch (field) {
					case 0:
						indicatorValues.indicatorG = value;
						break;
					case 1:
						indicatorValues.indicatorH = value;
						break;
					case 2:
						indicatorValues.indicatorI = value;
						break;
					case 3:
						indicatorValues.indicatorJ = value;
						break;
					case 4:
						indicatorValues.indicatorK = value;
						break;
					case 5:
						indicatorValues.indicatorL = value;
						break;
					case 6:
						indicatorValues.indicatorM = value;
						break;
					case 7:
						indicatorValues.indicatorN = value;
						break;
					case 8:
						indicatorValues.indicatorUpperH = value;
						break;
					default:
						break;
					}
					// The payload is changed in place. The reassignment and the update call are
					// what make the page refresh.
					temp.payload = indicatorValues;
					ta.updateStockPrice(temp);
				} else if (temp.flag == 15008) {
					TradeRecord tradeRecord = (TradeRecord) temp.payload;
					switch (field) {
					case 0:
						tradeRecord.value0 = value;
						break;
					case 1:
						tradeRecord.value1 = value;
						break;
					case 2:
						tradeRecord.value2 = value;
						break;
					case 3:
						tradeRecord.value3 = value;
						break;
					case 4:
						tradeRecord.value4 = value;
						break;
					case 5:
						tradeRecord.value5 = value;
						break;
					case 6:
						tradeRecord.value6 = value;
						break;
					default:
						break;
					}
					temp.payload = tradeRecord;
					ta.updateStockPrice(temp);
				}
			}
		}
		if (this.currActivity instanceof PriceDetail) {
			// 立即刷新当前页面
			PriceDetail ta = (PriceDetail) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					switch (field) {
					case 0:
						indicatorValues.indicatorG = value;
						break;
					case 1:
						indicatorValues.indicatorH = value;
						break;
					case 2:
						indicatorValues.indicatorI = value;
						break;
					case 3:
						indicatorValues.indicatorJ = value;
						break;
					case 4:
						indicatorValues.indicatorK = value;
						break;
					case 5:
						indicatorValues.indicatorL = value;
						break;
					case 6:
						indicatorValues.indicatorM = value;
						break;
					case 7:
						indicatorValues.indicatorN = value;
						break;
					case 8:
						indicatorValues.indicatorUpperH = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.updateStockPrice(temp);
				} else if (temp.flag == 15008) {
					TradeRecord tradeRecord = (TradeRecord) temp.payload;
					switch (field) {
					case 0:
						tradeRecord.value0 = value;
						break;
					case 1:
						tradeRecord.value1 = value;
						break;
					case 2:
						tradeRecord.value2 = value;
						break;
					case 3:
						tradeRecord.value3 = value;
						break;
					case 4:
						tradeRecord.value4 = value;
						break;
					case 5:
						tradeRecord.value5 = value;
						break;
					case 6:
						tradeRecord.value6 = value;
						break;
					default:
						break;
					}
					temp.payload = tradeRecord;
					ta.updateStockPrice(temp);
				}
			}
		} else if (this.currActivity instanceof DetailTrend) {
			// 立即刷新当前页面
			DetailTrend ta = (DetailTrend) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					switch (field) {
					case 0:
						indicatorValues.indicatorG = value;
						break;
					case 1:
						indicatorValues.indicatorH = value;
						break;
					case 2:
						indicatorValues.indicatorI = value;
						break;
					case 3:
						indicatorValues.indicatorJ = value;
						break;
					case 4:
						indicatorValues.indicatorK = value;
						break;
					case 5:
						indicatorValues.indicatorL = value;
						break;
					case 6:
						indicatorValues.indicatorM = value;
						break;
					case 7:
						indicatorValues.indicatorN = value;
						break;
					case 8:
						indicatorValues.indicatorUpperH = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.setStockPrice(temp);
				} else if (temp.flag == 15008) {
					TradeRecord tradeRecord = (TradeRecord) temp.payload;
					switch (field) {
					case 0:
						tradeRecord.value0 = value;
						break;
					case 1:
						tradeRecord.value1 = value;
						break;
					case 2:
						tradeRecord.value2 = value;
						break;
					case 3:
						tradeRecord.value3 = value;
						break;
					case 4:
						tradeRecord.value4 = value;
						break;
					case 5:
						tradeRecord.value5 = value;
						break;
					case 6:
						tradeRecord.value6 = value;
						break;
					default:
						break;
					}
					temp.payload = tradeRecord;
					ta.setStockPrice(temp);
				}
			}
		} else if (this.currActivity instanceof KLineActivity) {
			// 立即刷新当前页面
			KLineActivity ta = (KLineActivity) this.currActivity;
			ListResult listResult = ta.getKLineData();
			// A K-line page keys on ListResult.title rather than an Attachment. An empty row list
			// gets no update.
			if (listResult != null && listResult.title.equals(stockCode)) {
				if (listResult.rows.size() > 0) {
					Quote quote = (Quote)listResult.rows.get(listResult.rows.size()-1);
					// 只更新与推送时间相同的最后一根K线
					if(quote.time == time){
						// For quotes, field 1 maps to last, and 1 to 6 map to last, open, high,
						// low, prevClose and change. Fields 0, 7 and 8 have no Quote slot.
						switch (field) {
						case 1:
							quote.last = value;
							break;
						case 2:
							quote.open = value;
							break;
						case 3:
							quote.high = value;
							break;
						case 4:
							quote.low = value;
							break;
						case 5:
							quote.prevClose = value;
							break;
						case 6:
							quote.change = value;
							break;
						default:
							break;
						}
						ta.setKLineData(listResult);
					}
				}
			}
		}
	}

	/**
	 * 结构: str:code 偏移10 长11, int:fieldno 偏移21 长2, int:value 偏移23 长4
	 */
	private void pushInt(byte[] content) {
		int field;
		int value;
		int col = 10;
		String stockCode = android.support.v4.a.a.a(content, col, 11, "UTF-8");
		col = 21;
		field = android.support.v4.a.a.a(content, col, 2);
		col += 2;
		// The value here is a 4-byte int at offset 23, read like the float push, so content must
		// be at least 27 bytes.
		value = android.support.v4.a.a.a(content, col, 4);
		// 首先当前的Activity为TeletextActivity/PriceDetail/DetailTrend
		if (this.currActivity instanceof TeletextActivity) {
			// 立即刷新当前页面
			TeletextActivity ta = (TeletextActivity) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					// Only field 9 is handled for int pushes, and it goes to indicatorAx. Every
					// other field number leaves the payload as it was, but the page is still
					// refreshed.
					switch (field) {
					case 9:
						indicatorValues.indicatorAx = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.updateStockPrice(temp);
				}
			}
		}
		// This check is separate from the TeletextActivity check above, so the else-if chain
		// starts here.
		if (this.currActivity instanceof PriceDetail) {
			// 立即刷新当前页面
			PriceDetail ta = (PriceDetail) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					switch (field) {
					case 9:
						indicatorValues.indicatorAx = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.updateStockPrice(temp);
				}
			}
		} else if (this.currActivity instanceof DetailTrend) {
			// 立即刷新当前页面
			DetailTrend ta = (DetailTrend) this.currActivity;
			Attachment temp = ta.getStockPrice();
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					switch (field) {
					case 9:
						indicatorValues.indicatorAx = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.setStockPrice(temp);
				}
			}
		}
	}
}
