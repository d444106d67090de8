package com.fennoto.common.market.service;

import android.app.Activity;
import android.os.Handler;
import com.fennoto.common.market.DetailTrend;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.KeyRegistry;
import com.fennoto.common.market.PriceDetail;
import com.fennoto.common.market.TeletextActivity;
import com.fennoto.common.market.error.NetworkException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.IndicatorValues;
import java.util.Calendar;

/**
 * Runnable with one shared instance that decodes pushed quote records and writes bid/ask values
 * into whichever screen or model currently shows the matching symbol.
 */
public class DataService implements Runnable {
	private int index;
	public SocketClient conn = null;
	private byte[] propertiesDatas;
	public static DataService dataService = null;
	public int timer = 0;
	public long activeTime = 0;
	private Handler handler;
	
	public com.fennoto.common.market.model.BaseRecord model = null;
	public Activity currActivity = null;
	
	//非业务的函数操作
	private DataService(int index){
		this.index = index;
	}
	
	/**
	 * Returns a new list holding only the requests whose id is positive and not yet in
	 * KeyRegistry; an empty input gives an empty list, and the input list is left as it is.
	 */
	private BrokerList checkCachedBroker(BrokerList brokers, boolean isInput){
		BrokerList retBrokers = new BrokerList();
		for(int i=0; i<brokers.requests.size(); i++){
			int idx = brokers.requests.get(i).value;
			KeyRegistry kr = KeyRegistry.getInstance();
			// isInput picks which registry lookup counts as cached: true checks codes, false
			// checks names.
			boolean cached = isInput ? kr.hasCode(idx) : kr.hasName(idx);
			if(idx > 0 && !cached)
				retBrokers.requests.add(brokers.requests.get(i));
		}
		return retBrokers;
	}
	
	
	/**
	 * Only one instance ever exists; a later call with a different index overwrites the index on
	 * that instance rather than creating a second one.
	 */
	public static DataService getInstance(int index){
		if(dataService == null)
			dataService = new DataService(index);
		else if(dataService.index != index)
			dataService.index = index;
		
		return dataService;
	}
	
	// Minutes between two times of day encoded as HHmmss
	private int getTimeDiff(Calendar calendar, int startTime, int endTime) {
		calendar.set(Calendar.HOUR_OF_DAY, startTime / 10000);
		int startRest = startTime % 10000;
		calendar.set(Calendar.MINUTE, startRest / 100);
		calendar.set(Calendar.SECOND, startRest % 100);
		long startMillis = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, endTime / 10000);
		int endRest = endTime % 10000;
		calendar.set(Calendar.MINUTE, endRest / 100);
		calendar.set(Calendar.SECOND, endRest % 100);
		// The long millisecond difference is cast to int before dividing by 60000; within one day
		// it stays far below the int range.
		return (int) (calendar.getTimeInMillis() - startMillis) / 60000;
	}

	/**
	 * Returns -100 when no connected socket is available; otherwise returns the int taken from the
	 * last 4 bytes of the reply.
	 */
	private int preLogin() {
		int ret = -100;
		
		byte[] bytes0 = android.support.v4.a.a.a(54,
				4);
		byte[] bytes1 = android.support.v4.a.a.a(15000,
				2);
		byte[] bytes2 = android.support.v4.a.a.a("ThirdPartyProxy".getBytes(),
				20);
		byte[] bytes3 = android.support.v4.a.a.a(0.01);
		byte[] bytes4 = android.support.v4.a.a.a(android.support.v4.a.a.a("test".getBytes(), 10));
		
		byte[] bytes5 = android.support.v4.a.a.a(android.support.v4.a.a.a("<password>".getBytes(), 10));
		// The six parts fill the 54-byte buffer exactly: 4 bytes at 0, 2 at 4, 20 at 6, 8 at 26,
		// 10 at 34 and 10 at 44. Each offset must match the width of the part before it.
		byte[] bytes = new byte[54];

		android.support.v4.a.a.a(bytes0, bytes, 0);
		android.support.v4.a.a.a(bytes1, bytes, 4);
		android.support.v4.a.a.a(bytes2, bytes, 6);
		android.support.v4.a.a.a(bytes3, bytes, 26);
		android.support.v4.a.a.a(bytes4, bytes, 34);
		android.support.v4.a.a.a(bytes5, bytes, 44);
		
		byte[] data = null;
		try {
			// An earlier connection is closed before being replaced, so only one socket is kept on
			// this instance.
			if(this.conn != null){
				this.conn.closeAll2();
			}
			this.conn = new SocketClient(1 , index, this);
			
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		
		if (this.conn.isConnected()) {
			// The mode is set before the first send so the request goes out in mode 0.
			this.conn.setMode(0);
			data = this.conn.sendAndReceive2(bytes);
			ret = android.support.v4.a.a.a(data,data.length-4 , 4);
		}
		
		return ret;
		
	}
	
	/**
	 * Record layout read here: an 11-byte UTF-8 symbol at offset 10, the best bid at 21 and the
	 * best ask at 25.
	 */
	private void pushBidAsk(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float SellPrice = android.support.v4.a.a.b(data, 25);
		// This check is a separate if, not part of the chain below. A TeletextActivity that is
		// neither PriceDetail nor DetailTrend therefore also reaches the final else branch.
		if(currActivity instanceof TeletextActivity){
			Attachment a = ((TeletextActivity)currActivity).getStockPrice();
			// Only quotes flagged 15007 or 15064 with the same title are updated, so pushes for
			// other symbols are ignored.
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((TeletextActivity)currActivity).updateStockPrice(a);
			}
		}
		
		if(currActivity instanceof PriceDetail){
			Attachment a = ((PriceDetail)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((PriceDetail)currActivity).updateStockPrice(a);
			}	
		}
		else if(currActivity instanceof DetailTrend){
			Attachment a = ((DetailTrend)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((DetailTrend)currActivity).setStockPrice(a);
			}	
		}else{
			try {
			// The trade screens are matched by class name at run time. If any of the three names
			// cannot be loaded, the exception is printed and nothing is updated.
			if((ServiceTypes.lockEnabled) && (Class.forName(ServiceTypes.BUY_CLASS_NAME).isInstance(currActivity) 
					|| Class.forName(ServiceTypes.SALE_CLASS_NAME).isInstance(currActivity)
					|| Class.forName(ServiceTypes.CHANGE_CLASS_NAME).isInstance(currActivity))
					&& model != null){

				if (model instanceof Attachment) {
					Attachment a = (Attachment) model;
					// The trade model accepts flags 15030 and 15064, which is a different set from
					// the display screens above.
					if (a.title.equals(symbolName) 
							&& (a.flag == 15030 || a.flag == 15064)) {
						// Only the best bid and best ask are copied into the trade model, even
						// when the record carries more fields.
						if (a.payload instanceof IndicatorValues) {
							((IndicatorValues) (a.payload)).indicatorN = BuyPrice;
							((IndicatorValues) (a.payload)).indicatorUpperH = SellPrice;
							model = a;
							// The handler is notified with message 0 after the model has been
							// changed, so the receiver reads the updated values.
							handler.sendEmptyMessage(0);
						}
					}
				}
			}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Layout: symbol at 10 (11 bytes), then four 4-byte fields: bid at 21, bid size at 25, ask at
	 * 29, ask size at 33.
	 */
	private void pushBidAsk1(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		// Sizes are scaled by 100 when read; a raw 12 becomes 1200.
		float BuySize = android.support.v4.a.a.b(data, 25)*100;
		float SellPrice = android.support.v4.a.a.b(data, 29);
		float SellSize = android.support.v4.a.a.b(data, 33)*100;
		if(currActivity instanceof TeletextActivity){
			Attachment a = ((TeletextActivity)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((TeletextActivity)currActivity).updateStockPrice(a);
			}
		}
		
		if(currActivity instanceof PriceDetail){
			Attachment a = ((PriceDetail)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((PriceDetail)currActivity).updateStockPrice(a);
			}	
		}
		else if(currActivity instanceof DetailTrend){
			Attachment a = ((DetailTrend)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((DetailTrend)currActivity).setStockPrice(a);
			}	
		}
		else{
			try {
				if((ServiceTypes.lockEnabled) && (Class.forName(ServiceTypes.BUY_CLASS_NAME).isInstance(currActivity) 
						|| Class.forName(ServiceTypes.SALE_CLASS_NAME).isInstance(currActivity)
						|| Class.forName(ServiceTypes.CHANGE_CLASS_NAME).isInstance(currActivity))
						&& model != null){

					if (model instanceof Attachment) {
						Attachment a = (Attachment) model;
						if (a.title.equals(symbolName) 
								&& (a.flag == 15030 || a.flag == 15064)) {
							// The trade model gets prices only; the sizes decoded above are not
							// stored here.
							if (a.payload instanceof IndicatorValues) {
								((IndicatorValues) (a.payload)).indicatorN = BuyPrice;
								((IndicatorValues) (a.payload)).indicatorUpperH = SellPrice;
								model = a;
								handler.sendEmptyMessage(0);
							}
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Layout is the same as pushBidAsk1, with two 2-byte order counts added: bid orders at 37 and
	 * ask orders at 39.
	 */
	private void pushBidAsk1Ext(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float BuySize = android.support.v4.a.a.b(data, 25)*100;
		float SellPrice = android.support.v4.a.a.b(data, 29);
		float SellSize = android.support.v4.a.a.b(data, 33)*100;
		// Order counts are read as integers with no scaling, unlike the sizes, which are
		// multiplied by 100.
		int BuyOrders = android.support.v4.a.a.a(data, 37 , 2);
		int SellOrders = android.support.v4.a.a.a(data, 39 , 2);
		if(currActivity instanceof TeletextActivity){
			Attachment a = ((TeletextActivity)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorAd = BuyOrders;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorAn = SellOrders;
				((TeletextActivity)currActivity).updateStockPrice(a);
			}
		}
		
		if(currActivity instanceof PriceDetail){
			Attachment a = ((PriceDetail)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorAd = BuyOrders;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorAn = SellOrders;
				((PriceDetail)currActivity).updateStockPrice(a);
			}	
		}
		else if(currActivity instanceof DetailTrend){
			Attachment a = ((DetailTrend)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorAd = BuyOrders;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorAn = SellOrders;
				((DetailTrend)currActivity).setStockPrice(a);
			}	
		}
		else{
			try {
				if((ServiceTypes.lockEnabled) && (Class.forName(ServiceTypes.BUY_CLASS_NAME).isInstance(currActivity) 
						|| Class.forName(ServiceTypes.SALE_CLASS_NAME).isInstance(currActivity)
						|| Class.forName(ServiceTypes.CHANGE_CLASS_NAME).isInstance(currActivity))
						&& model != null){

					if (model instanceof Attachment) {
						Attachment a = (Attachment) model;
						if (a.title.equals(symbolName) 
								&& (a.flag == 15030 || a.flag == 15064)) {
							if (a.payload instanceof IndicatorValues) {
								((IndicatorValues) (a.payload)).indicatorN = BuyPrice;
								((IndicatorValues) (a.payload)).indicatorUpperH = SellPrice;
								model = a;
								handler.sendEmptyMessage(0);
							}
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Five-level book. The symbol is at 10, then twenty 4-byte fields in four blocks of five: bid
	 * prices from 21, bid sizes from 41, ask prices from 61 and ask sizes from 81. The last field
	 * ends at byte 101, so data must hold at least 101 bytes.
	 */
	private void pushBidAsk5(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float BuyPrice2 = android.support.v4.a.a.b(data, 25);
		float BuyPrice3 = android.support.v4.a.a.b(data, 29);
		float BuyPrice4 = android.support.v4.a.a.b(data, 33);
		float BuyPrice5 = android.support.v4.a.a.b(data, 37);
		// All ten sizes are multiplied by 100 as they are read.
		float BuySize = android.support.v4.a.a.b(data, 41)*100;
		float BuySize2 = android.support.v4.a.a.b(data, 45)*100;
		float BuySize3 = android.support.v4.a.a.b(data, 49)*100;
		float BuySize4 = android.support.v4.a.a.b(data, 53)*100;
		float BuySize5 = android.support.v4.a.a.b(data, 57)*100;
		float SellPrice = android.support.v4.a.a.b(data, 61);
		float SellPrice2 = android.support.v4.a.a.b(data, 65);
		float SellPrice3 = android.support.v4.a.a.b(data, 69);
		float SellPrice4 = android.support.v4.a.a.b(data, 73);
		float SellPrice5 = android.support.v4.a.a.b(data, 77);
		float SellSize = android.support.v4.a.a.b(data, 81)*100;
		float SellSize2 = android.support.v4.a.a.b(data, 85)*100;
		float SellSize3 = android.support.v4.a.a.b(data, 89)*100;
		float SellSize4 = android.support.v4.a.a.b(data, 93)*100;
		float SellSize5 = android.support.v4.a.a.b(data, 97)*100;
		// Level n of each side maps to a fixed indicator field. Bid prices go to N..R, bid sizes
		// to X, Y, Z, UpperA, UpperB, ask prices to UpperH..UpperL and ask sizes to
		// UpperR..UpperV.
		if(currActivity instanceof TeletextActivity){
			Attachment a = ((TeletextActivity)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorO = BuyPrice2;
				((IndicatorValues)a.payload).indicatorP = BuyPrice3;
				((IndicatorValues)a.payload).indicatorQ = BuyPrice4;
				((IndicatorValues)a.payload).indicatorR = BuyPrice5;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorY = BuySize2;
				((IndicatorValues)a.payload).indicatorZ = BuySize3;
				((IndicatorValues)a.payload).indicatorUpperA = BuySize4;
				((IndicatorValues)a.payload).indicatorUpperB = BuySize5;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperI = SellPrice2;
				((IndicatorValues)a.payload).indicatorUpperJ = SellPrice3;
				((IndicatorValues)a.payload).indicatorUpperK = SellPrice4;
				((IndicatorValues)a.payload).indicatorUpperL = SellPrice5;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorUpperS = SellSize2;
				((IndicatorValues)a.payload).indicatorUpperT = SellSize3;
				((IndicatorValues)a.payload).indicatorUpperU = SellSize4;
				((IndicatorValues)a.payload).indicatorUpperV = SellSize5;
				((TeletextActivity)currActivity).updateStockPrice(a);
			}
		}
		
		if(currActivity instanceof PriceDetail){
			Attachment a = ((PriceDetail)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorO = BuyPrice2;
				((IndicatorValues)a.payload).indicatorP = BuyPrice3;
				((IndicatorValues)a.payload).indicatorQ = BuyPrice4;
				((IndicatorValues)a.payload).indicatorR = BuyPrice5;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorY = BuySize2;
				((IndicatorValues)a.payload).indicatorZ = BuySize3;
				((IndicatorValues)a.payload).indicatorUpperA = BuySize4;
				((IndicatorValues)a.payload).indicatorUpperB = BuySize5;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperI = SellPrice2;
				((IndicatorValues)a.payload).indicatorUpperJ = SellPrice3;
				((IndicatorValues)a.payload).indicatorUpperK = SellPrice4;
				((IndicatorValues)a.payload).indicatorUpperL = SellPrice5;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorUpperS = SellSize2;
				((IndicatorValues)a.payload).indicatorUpperT = SellSize3;
				((IndicatorValues)a.payload).indicatorUpperU = SellSize4;
				((IndicatorValues)a.payload).indicatorUpperV = SellSize5;
				((PriceDetail)currActivity).updateStockPrice(a);
			}	
		}
		else if(currActivity instanceof DetailTrend){
			Attachment a = ((DetailTrend)currActivity).getStockPrice();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorO = BuyPrice2;
				((IndicatorValues)a.payload).indicatorP = BuyPrice3;
				((IndicatorValues)a.payload).indicatorQ = BuyPrice4;
				((IndicatorValues)a.payload).indicatorR = BuyPrice5;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorY = BuySize2;
				((IndicatorValues)a.payload).indicatorZ = BuySize3;
				((IndicatorValues)a.payload).indicatorUpperA = BuySize4;
				((IndicatorValues)a.payload).indicatorUpperB = BuySize5;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperI = SellPrice2;
				((IndicatorValues)a.payload).indicatorUpperJ = SellPrice3;
				((IndicatorValues)a.payload).indicatorUpperK = SellPrice4;
				((IndicatorValues)a.payload).indicatorUpperL = SellPrice5;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorUpperS = SellSize2;
				((IndicatorValues)a.payload).indicatorUpperT = SellSize3;
				((IndicatorValues)a.payload).indicatorUpperU = SellSize4;
				((IndicatorValues)a.payload).indicatorUpperV = SellSize5;
				((DetailTrend)currActivity).setStockPrice(a);
			}	
		}
		else if(currActivity instanceof KLineActivity){
			Attachment a = ((KLineActivity)currActivity).getStockMessage();
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorO = BuyPrice2;
				((IndicatorValues)a.payload).indicatorP = BuyPrice3;
				((IndicatorValues)a.payload).indicatorQ = BuyPrice4;
				((IndicatorValues)a.payload).indicatorR = BuyPrice5;
				((IndicatorValues)a.payload).indicatorX = BuySize;
				((IndicatorValues)a.payload).indicatorY = BuySize2;
				((IndicatorValues)a.payload).indicatorZ = BuySize3;
				((IndicatorValues)a.payload).indicatorUpperA = BuySize4;
				((IndicatorValues)a.payload).indicatorUpperB = BuySize5;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((IndicatorValues)a.payload).indicatorUpperI = SellPrice2;
				((IndicatorValues)a.payload).indicatorUpperJ = SellPrice3;
				((IndicatorValues)a.payload).indicatorUpperK = SellPrice4;
				((IndicatorValues)a.payload).indicatorUpperL = SellPrice5;
				((IndicatorValues)a.payload).indicatorUpperR = SellSize;
				((IndicatorValues)a.payload).indicatorUpperS = SellSize2;
				((IndicatorValues)a.payload).indicatorUpperT = SellSize3;
				((IndicatorValues)a.payload).indicatorUpperU = SellSize4;
				((IndicatorValues)a.payload).indicatorUpperV = SellSize5;
				((KLineActivity)currActivity).setStockMessage(a);
			}	
			
		}else{
			try {
				if((ServiceTypes.lockEnabled) && (Class.forName(ServiceTypes.BUY_CLASS_NAME).isInstance(currActivity) 
						|| Class.forName(ServiceTypes.SALE_CLASS_NAME).isInstance(currActivity)
						|| Class.forName(ServiceTypes.CHANGE_CLASS_NAME).isInstance(currActivity))
						&& model != null){

					if (model instanceof Attachment) {
						Attachment a = (Attachment) model;
						if (a.title.equals(symbolName) 
								&& (a.flag == 15030 || a.flag == 15064)) {
							// The trade model still receives only level 1 of each side.
							if (a.payload instanceof IndicatorValues) {
								((IndicatorValues) (a.payload)).indicatorN = BuyPrice;
								((IndicatorValues) (a.payload)).indicatorUpperH = SellPrice;
								model = a;
								handler.sendEmptyMessage(0);
							}
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
