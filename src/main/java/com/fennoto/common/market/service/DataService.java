/*
 * Single shared client that builds fixed-layout request packets for a market data server, sends
 * them through conn, and turns the server's replies and unsolicited pushes back into model objects
 * and screen updates. A query method stores its argument in the model field and sends a packet.
 * When the reply arrives, receiveResponse picks a parser by the command number at the start of the
 * packet; the parser checks that model has the expected type and is still at status 0, fills it,
 * and sets status to 1. Pushes skip model and go straight to whichever current activity shows the
 * same code, and both kinds are processed only while connState is 0. run polls model.status so a
 * caller can wait for the reply and then get a message on the Handler. Every login method first
 * calls preLogin to open a new SocketClient, then sends its credential packet; only a zero reply
 * sets connState to 0 and switches conn to mode 1.
 */
package com.fennoto.common.market.service;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.a.a;
import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.DetailList;
import com.fennoto.common.market.DetailTrend;
import com.fennoto.common.market.ExitHandler;
import com.fennoto.common.market.KLineActivity;
import com.fennoto.common.market.KeyRegistry;
import com.fennoto.common.market.PriceDetail;
import com.fennoto.common.market.TeletextActivity;
import com.fennoto.common.market.UpdateHandler;
import com.fennoto.common.market.error.NetworkException;
import com.fennoto.common.market.model.AccountInfo;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.BlockList;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.ChartSeries;
import com.fennoto.common.market.model.CodeName;
import com.fennoto.common.market.model.Group;
import com.fennoto.common.market.model.IdName;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.model.Message2;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.model.NodeList2;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.OrderRecord;
import com.fennoto.common.market.model.PriceTick;
import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.model.RequestId;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.StatSummary;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.model.StockItem;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.model.TradeSession;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

public class DataService implements Runnable {
	/**
	 * Passed to SocketClient in preLogin and used as the key into
	 * ServerConfigHelper.pendingRequests in clickPriceogin; getInstance overwrites it whenever a
	 * caller asks for a different index, so it always holds the value from the latest getInstance
	 * call.
	 */
	private int index;
	/**
	 * Replaced on every login attempt by preLogin, which first calls closeAll2 on the old
	 * connection; the send methods test it for null and isConnected and silently drop their packet
	 * otherwise, leaving model set but unanswered.
	 */
	public SocketClient conn = null;
	/**
	 * Built by sendProperties and written unchanged onto the separate socket in clickPriceogin
	 * after its handshake succeeds; it stays null until sendProperties has run at least once.
	 */
	private byte[] propertiesDatas;
	/**
	 * The one instance handed out by getInstance; being public and static it can also be read or
	 * cleared directly by other code.
	 */
	public static DataService dataService = null;
	/**
	 * Counter used by run while it waits; each 20 ms sleep adds 2, so the limit of 30000 is
	 * reached after 15000 sleeps, about 300 seconds.
	 */
	public int timer = 0;
	/**
	 * Set to System.currentTimeMillis() at the top of every receiveResponse call, before any
	 * length or type check, so it records the arrival of any packet at all.
	 */
	public long activeTime = 0;
	/**
	 * Receives message 0 from run when waiting ends, and from the order-screen branches of the
	 * push methods after they change model; run checks it for null, the push branches call it
	 * directly, so it must be set before an order screen receives pushes.
	 */
	private Handler handler;
	
	/**
	 * The request object currently awaiting its reply. Each query method stores its argument here
	 * before sending, unless flagT is set, and each reply parser checks its type and that status
	 * is still 0 before filling it; a reply whose parser expects another type leaves it alone.
	 */
	public com.fennoto.common.market.model.BaseRecord model = null;
	/**
	 * Screen that pushes are applied to; receiveResponse replaces it with
	 * BaseActivity.getCurrentActivity() before dispatching each push, and requestItemChannel
	 * clears it when market is 0 so pushes arriving before the next packet match no screen.
	 */
	public Activity currActivity = null;
	
	//非业务的函数操作
	private DataService(int index){
		// Private so that getInstance is the only way to create the object and every caller shares
		// the same connection and model.
		this.index = index;
	}
	
	/**
	 * Returns a new list holding only the entries whose value is positive and not yet in
	 * KeyRegistry, testing hasCode when isInput is true and hasName otherwise; the input list is
	 * not changed. With values 12, 0 and 7 where 12 is already cached, only the entry with 7 is
	 * kept.
	 */
	private BrokerList checkCachedBroker(BrokerList brokers, boolean isInput){
		BrokerList retBrokers = new BrokerList();
		for(int i=0; i<brokers.items.size(); i++){
			int idx = brokers.items.get(i).value;
			KeyRegistry kr = KeyRegistry.getInstance();
			boolean cached = isInput ? kr.hasCode(idx) : kr.hasName(idx);
			// Zero and negative ids are dropped even when they are not cached, so they are never
			// requested.
			if(idx > 0 && !cached)
				retBrokers.items.add(brokers.items.get(i));
		}
		return retBrokers;
	}
	
	
	public static DataService getInstance(int index){
		if(dataService == null)
			dataService = new DataService(index);
		else if(dataService.index != index)
			dataService.index = index;
		
		return dataService;
	}
	
	// Minutes between two times of day encoded as HHmmss
	private int getTimeDiff(Calendar calendar, int startTime, int endTime) {
		// Both times are placed on the calendar's current day, so an end before the start gives a
		// negative result; for example 93000 and 101500 become 9:30:00 and 10:15:00 and the method
		// returns 45. The millisecond field is never set, but it is the same for both readings and
		// cancels out.
		calendar.set(Calendar.HOUR_OF_DAY, startTime / 10000);
		int startRest = startTime % 10000;
		calendar.set(Calendar.MINUTE, startRest / 100);
		calendar.set(Calendar.SECOND, startRest % 100);
		long startMillis = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, endTime / 10000);
		int endRest = endTime % 10000;
		calendar.set(Calendar.MINUTE, endRest / 100);
		calendar.set(Calendar.SECOND, endRest % 100);
		// The millisecond difference is cast to int before dividing, and integer division drops
		// any part minute: 93000 to 93059 gives 0. The calendar is left at endTime, which callers
		// overwrite before reading it again.
		return (int) (calendar.getTimeInMillis() - startMillis) / 60000;
	}

	/**
	 * Opens a fresh SocketClient and performs the first exchange that every login method needs
	 * before it sends credentials. The 54-long packet is assembled from six parts placed at 0, 4,
	 * 6, 26, 34 and 44, each starting where the previous one ends. It returns the int found in the
	 * last four positions of the reply, or -100 when the new connection is not connected.
	 */
	private int preLogin() {
		// -100 survives as the result only when the connection did not come up, so callers can
		// tell a network failure from a server refusal.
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
		byte[] bytes = new byte[54];

		android.support.v4.a.a.a(bytes0, bytes, 0);
		android.support.v4.a.a.a(bytes1, bytes, 4);
		android.support.v4.a.a.a(bytes2, bytes, 6);
		android.support.v4.a.a.a(bytes3, bytes, 26);
		android.support.v4.a.a.a(bytes4, bytes, 34);
		android.support.v4.a.a.a(bytes5, bytes, 44);
		
		byte[] data = null;
		try {
			// The previous connection receives closeAll2 before it is replaced, so a repeated
			// login does not leave the old client in place.
			if(this.conn != null){
				this.conn.closeAll2();
			}
			// If this constructor throws NetworkException the exception is printed and conn keeps
			// its old value; when there was no earlier connection conn is null, the next test
			// throws NullPointerException, and the calling login method's catch turns that into
			// result 1.
			this.conn = new SocketClient(1 , index, this);
			
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		
		if (this.conn.isConnected()) {
			// The initial exchange runs in mode 0; each login method sets mode 1 only after its
			// own credential reply returns 0.
			this.conn.setMode(0);
			data = this.conn.sendAndReceive2(bytes);
			// The status is taken from the final four positions whatever the reply length; a null
			// reply makes data.length throw, which the login methods catch and report as 1.
			ret = android.support.v4.a.a.a(data,data.length-4 , 4);
		}
		
		return ret;
		
	}
	
	/**
	 * Applies a push that carries one bid and one ask (11009) to whichever screen shows the same
	 * code: the code is the 11-wide text at 10, the bid the float at 21 and the ask the float at
	 * 25. Detail screens accept attachments with flag 15007 or 15064, while the buy, sale and
	 * change-order screens use the shared model and accept 15030 or 15064.
	 */
	private void pushBidAsk(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float SellPrice = android.support.v4.a.a.b(data, 25);
		// This test stands apart from the chain below, so a TeletextActivity that is not also a
		// PriceDetail or DetailTrend continues into the final else branch, where the order-screen
		// class test decides whether model is touched.
		if(currActivity instanceof TeletextActivity){
			Attachment a = ((TeletextActivity)currActivity).getStockPrice();
			// The payload is cast to IndicatorValues without an instanceof test; the flag check is
			// what guarantees that payload type here, so a 15008 attachment is skipped.
			if(a != null && a.title.equals(symbolName) 
					&& (a.flag == 15007 || a.flag == 15064)){
				((IndicatorValues)a.payload).indicatorN = BuyPrice;
				((IndicatorValues)a.payload).indicatorUpperH = SellPrice;
				((TeletextActivity)currActivity).setStockData(a);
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
			// The three class names come from ServerConfigHelper and are looked up with
			// Class.forName on every push; because || short-circuits, later names are loaded only
			// when earlier ones do not match, and a name that cannot be loaded is caught, printed
			// and leaves everything unchanged.
			if((ServerConfigHelper.lockEnabled) && (Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) 
					|| Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity)
					|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))
					&& model != null){

				if (model instanceof Attachment) {
					Attachment a = (Attachment) model;
					if (a.title.equals(symbolName) 
							&& (a.flag == 15030 || a.flag == 15064)) {
						// Only the two prices are copied; the model object is changed in place and
						// assigned back to itself before the handler is told, so the order screen
						// must read model to see the values.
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
	 * Same routing as pushBidAsk for push 11012, whose layout also carries sizes: bid at 21, bid
	 * size at 25, ask at 29, ask size at 33. Both sizes are multiplied by 100 before they are
	 * stored, so a size of 12.5 is kept as 1250.0.
	 */
	private void pushBidAsk1(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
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
				((TeletextActivity)currActivity).setStockData(a);
			}
		}
		
		// As in pushBidAsk, PriceDetail starts a new chain, so a TeletextActivity is tested
		// against PriceDetail, DetailTrend and the order screens as well.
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
				if((ServerConfigHelper.lockEnabled) && (Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) 
						|| Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity)
						|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))
						&& model != null){

					if (model instanceof Attachment) {
						Attachment a = (Attachment) model;
						if (a.title.equals(symbolName) 
								&& (a.flag == 15030 || a.flag == 15064)) {
							// The order screens receive only the two prices from this push;
							// indicatorX and indicatorUpperR keep their previous values on model.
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
	 * Push 11021 extends the pushBidAsk1 layout with two 2-wide order counts at 37 and 39, stored
	 * in indicatorAd and indicatorAn; the packet therefore needs at least 41 positions.
	 */
	private void pushBidAsk1Ext(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float BuySize = android.support.v4.a.a.b(data, 25)*100;
		float SellPrice = android.support.v4.a.a.b(data, 29);
		float SellSize = android.support.v4.a.a.b(data, 33)*100;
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
				((TeletextActivity)currActivity).setStockData(a);
			}
		}
		
		// The detail screens receive all six values, while the order-screen branch further down
		// still copies only the two prices.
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
				if((ServerConfigHelper.lockEnabled) && (Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) 
						|| Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity)
						|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))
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
	 * Push 11013 carries five levels per side: bid prices at 21 to 37, bid sizes at 41 to 57, ask
	 * prices at 61 to 77 and ask sizes at 81 to 97, each 4 apart, with every size multiplied by
	 * 100. Unlike the one-level pushes it also refreshes KLineActivity.
	 */
	private void pushBidAsk5(byte[] data) {
		String symbolName = android.support.v4.a.a.a(data, 10, 11, "UTF-8");
		float BuyPrice = android.support.v4.a.a.b(data, 21);
		float BuyPrice2 = android.support.v4.a.a.b(data, 25);
		float BuyPrice3 = android.support.v4.a.a.b(data, 29);
		float BuyPrice4 = android.support.v4.a.a.b(data, 33);
		float BuyPrice5 = android.support.v4.a.a.b(data, 37);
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
		// Bid prices go to indicatorN to indicatorR, bid sizes to indicatorX, Y, Z, UpperA and
		// UpperB, ask prices to indicatorUpperH to UpperL and ask sizes to indicatorUpperR to
		// UpperV; pushBidAsk5Ext and searchStockPrice fill the same fields in the same order.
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
				((TeletextActivity)currActivity).setStockData(a);
			}
		}
		
		// Because this chain starts with a plain if, a TeletextActivity is refreshed above and
		// then still checked against PriceDetail, DetailTrend, KLineActivity and the order
		// screens.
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
			// KLineActivity exposes its attachment through getStockMessage and takes it back
			// through setStockMessage rather than the getStockPrice pair used by the other
			// screens.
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
				if((ServerConfigHelper.lockEnabled) && (Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) 
						|| Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity)
						|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))
						&& model != null){

					if (model instanceof Attachment) {
						Attachment a = (Attachment) model;
						if (a.title.equals(symbolName) 
								&& (a.flag == 15030 || a.flag == 15064)) {
							// Here too only the best bid and ask reach the order screen; the other
							// eighteen levels parsed above are not applied to model.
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
	 * 解析5档报价(扩展行情)推送. 结构: str:code 偏移10 长11; 自偏移21起依次为4组各5个4字节float
	 * (第2组和第4组乘100), 再为2组各5个2字节int; 扩展行情(11041)时每组之后各多5个同类字段.
	 */
	private void pushBidAsk5Ext(byte[] content, int businesstype) {// 推送盘口的买卖档*******
		// Values are read strictly in sequence with pos advancing by each field's width, so the
		// extended layout's five extra values per group shift every later group: the bid sizes
		// start at 41 in the plain layout and at 61 in the extended one, and the packet ends at
		// 121 or 221 respectively.
		float indicatorN;// 5档报价或是5档报价(扩展行情)相同字段处理方法
		// 扩展行情字段默认为0
		float indicatorO, indicatorP, indicatorQ, indicatorR, indicatorS = 0, indicatorT = 0, indicatorU = 0, indicatorV = 0, indicatorW = 0, indicatorX, indicatorY, indicatorZ, indicatorA, indicatorB, indicatorC = 0, indicatorD = 0, indicatorE = 0, indicatorF = 0, indicatorG = 0, indicatorH, indicatorI, indicatorJ, indicatorK, indicatorL, indicatorM = 0, indicatorN1 = 0, indicatorO1 = 0, indicatorP1 = 0, indicatorQ1 = 0, indicatorR3, indicatorS3, indicatorT3, indicatorU3, indicatorV3, indicatorW3 = 0, indicatorX3 = 0, indicatorY3 = 0, indicatorZ3 = 0, indicatorAa = 0;
		// Extended-only locals start at 0 so they are defined when isExtended is false; in that
		// case they are neither read from the packet nor copied into indicatorValues.
		int indicatorAd, indicatorAe, indicatorAf, indicatorAg, indicatorAh, indicatorAi = 0, indicatorAj = 0, indicatorAk = 0, indicatorAl = 0, indicatorAm = 0, indicatorAn, indicatorAo, indicatorAp, indicatorAq, indicatorAr, indicatorAs = 0, indicatorAt = 0, indicatorAu = 0, indicatorAv = 0, indicatorAw = 0;
		//快速略过不用,注意5档报价 与 加长的5档报价(扩展 行情)的字段有所混用
		boolean isExtended = false;
		// Only command 11041 selects the extended layout; receiveResponse sends 11022 here as
		// well, and that is parsed as the plain one.
		if (businesstype == 11041) {
			isExtended = true;
		} else {
			isExtended = false;
		}
		// The stock code uses the same 11-wide field at 10 as the other bid/ask pushes, and is
		// compared with the screen's title without trimming.
		String stockCode = android.support.v4.a.a.a(content, 10, 11, "UTF-8");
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
		// Sizes are multiplied by 100 as in the other bid/ask pushes; the float at the current pos
		// of 3.5 is stored as 350.0.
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
		// Both count groups are 2 wide, unlike the 4-wide floats before them; in the plain layout
		// they occupy 101 to 119, in the extended one 181 to 219.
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
		// A fresh IndicatorValues collects the parsed values; the screen branches hand it to
		// IndicatorValues.copyValues to merge into the payload they already hold, while the
		// order-screen branch instead installs it as the new payload.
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
			if (temp != null && temp.title.equals(stockCode)
					&& ((temp.flag == 15007)
							|| (temp.flag == 15064)))
			{
				IndicatorValues tempIndicatorValues = (IndicatorValues) temp.payload;
				// copyValues is given the screen's payload, the new values and isExtended; which
				// fields it copies is decided inside IndicatorValues, and the screen is refreshed
				// with the same attachment object afterwards.
				IndicatorValues.copyValues(tempIndicatorValues, indicatorValues, isExtended);
				ta.setStockData(temp);
			}
		}
		// This chain starts with a plain if, so a TeletextActivity already refreshed above is also
		// tested against PriceDetail, DetailTrend, KLineActivity and the order screens.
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
			try {
				if (ServerConfigHelper.lockEnabled && (Class.forName(ServerConfigHelper.buyClassName)
						.isInstance(this.currActivity)
						|| Class.forName(ServerConfigHelper.saleClassName).isInstance(this.currActivity)
						|| Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(this.currActivity))) {
					// The order screens accept flag 15030 as well as 15064, while the detail
					// screens above accept 15007 and 15064.
					if (this.model != null && this.model instanceof Attachment) {
						Attachment temp = (Attachment) this.model;
						if (temp.title.equals(stockCode)
								&& ((temp.flag == 15030)
										|| (temp.flag == 15064))
								&& (temp.payload instanceof IndicatorValues)) {
							// The whole payload is replaced, so fields this push does not set,
							// such as lastPrice or prevClose, take the new object's initial values
							// on model instead of keeping the earlier ones.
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
		int col = 10;
		// col is reset rather than advanced: the code is read at 10, then the time at 2, then the
		// field number at 21 and the float right after it at 23.
		String stockCode = android.support.v4.a.a.a(content, col, 11, "UTF-8");
		col = 2;
		int time = android.support.v4.a.a.a(content, col, 4);
		col = 21;
		field = android.support.v4.a.a.a(content, col, 2);
		col += 2;
		value = android.support.v4.a.a.b(content, col);
		// 首先更新对应的值
		if (ServerConfigHelper.marketModel != null && ServerConfigHelper.marketModel.status != 0) {
			Vector<StockItem> items = (Vector<StockItem>) ServerConfigHelper.marketModel.members;
			for (StockItem item : items) {
				// 更新item的值
				if (stockCode.equals(item.code)) {
					switch (field) {
					case 4:
						item.lastPrice = value;
						break;
					case 5:
						item.volume = value;
						break;
					case 6:
						item.turnover = value;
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
			// Flags 15007 and 15064 carry IndicatorValues and flag 15008 carries TradeRecord; any
			// other flag leaves the screen without a refresh.
			if (temp != null && temp.title.equals(stockCode)) {
				// 在IndicatorValues中找
				if ((temp.flag == 15007)
						|| (temp.flag == 15064)) {
					IndicatorValues indicatorValues = (IndicatorValues) temp.payload;
					// Fields 0 to 6 are the seven prices and totals both payload types share; in
					// IndicatorValues 7 and 8 are the best bid (indicatorN) and ask
					// (indicatorUpperH). Numbers outside these ranges are ignored.
					switch (field) {
					case 0:
						indicatorValues.prevClose = value;
						break;
					case 1:
						indicatorValues.openPrice = value;
						break;
					case 2:
						indicatorValues.highPrice = value;
						break;
					case 3:
						indicatorValues.lowPrice = value;
						break;
					case 4:
						indicatorValues.lastPrice = value;
						break;
					case 5:
						indicatorValues.volume = value;
						break;
					case 6:
						indicatorValues.amount = value;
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
					ta.setStockData(temp);
				} else if (temp.flag == 15008) {
					// TradeRecord has no bid or ask fields, so field numbers 7 and 8 fall to the
					// default case and change nothing, yet setStockData is still called.
					TradeRecord tradeRecord = (TradeRecord) temp.payload;
					switch (field) {
					case 0:
						tradeRecord.prevClose = value;
						break;
					case 1:
						tradeRecord.openPrice = value;
						break;
					case 2:
						tradeRecord.highPrice = value;
						break;
					case 3:
						tradeRecord.lowPrice = value;
						break;
					case 4:
						tradeRecord.lastPrice = value;
						break;
					case 5:
						tradeRecord.volume = value;
						break;
					case 6:
						tradeRecord.amount = value;
						break;
					default:
						break;
					}
					temp.payload = tradeRecord;
					ta.setStockData(temp);
				}
			}
		}
		// Not chained to the TeletextActivity test; from here the screens are PriceDetail,
		// DetailTrend and KLineActivity in one else-if chain, and no order-screen branch exists in
		// this method.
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
						indicatorValues.prevClose = value;
						break;
					case 1:
						indicatorValues.openPrice = value;
						break;
					case 2:
						indicatorValues.highPrice = value;
						break;
					case 3:
						indicatorValues.lowPrice = value;
						break;
					case 4:
						indicatorValues.lastPrice = value;
						break;
					case 5:
						indicatorValues.volume = value;
						break;
					case 6:
						indicatorValues.amount = value;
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
						tradeRecord.prevClose = value;
						break;
					case 1:
						tradeRecord.openPrice = value;
						break;
					case 2:
						tradeRecord.highPrice = value;
						break;
					case 3:
						tradeRecord.lowPrice = value;
						break;
					case 4:
						tradeRecord.lastPrice = value;
						break;
					case 5:
						tradeRecord.volume = value;
						break;
					case 6:
						tradeRecord.amount = value;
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
						indicatorValues.prevClose = value;
						break;
					case 1:
						indicatorValues.openPrice = value;
						break;
					case 2:
						indicatorValues.highPrice = value;
						break;
					case 3:
						indicatorValues.lowPrice = value;
						break;
					case 4:
						indicatorValues.lastPrice = value;
						break;
					case 5:
						indicatorValues.volume = value;
						break;
					case 6:
						indicatorValues.amount = value;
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
						tradeRecord.prevClose = value;
						break;
					case 1:
						tradeRecord.openPrice = value;
						break;
					case 2:
						tradeRecord.highPrice = value;
						break;
					case 3:
						tradeRecord.lowPrice = value;
						break;
					case 4:
						tradeRecord.lastPrice = value;
						break;
					case 5:
						tradeRecord.volume = value;
						break;
					case 6:
						tradeRecord.amount = value;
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
			// K-line rows use their own numbering: fields 1 to 6 go to last, open, high, low,
			// prevClose and change of the last row, and field 0 is ignored, so for example field 4
			// sets low here but lastPrice on the other screens.
			ListResult listResult = ta.getKLineData();
			if (listResult != null && listResult.title.equals(stockCode)) {
				// An empty row list is skipped, which also keeps the index size - 1 in range.
				if (listResult.rows.size() > 0) {
					Quote quote = (Quote)listResult.rows.get(listResult.rows.size()-1);
					// 只更新与推送时间相同的最后一根K线
					if(quote.time == time){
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
						// setKLineData runs only when the last row's time equals the pushed time,
						// so a push for a later period changes nothing and adds no row.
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
		// Only field number 9 has an effect, and it is stored in indicatorAx; any other number
		// still leads to a refresh with unchanged values. TradeRecord payloads and KLineActivity
		// are not handled here.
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
					switch (field) {
					case 9:
						indicatorValues.indicatorAx = value;
						break;
					default:
						break;
					}
					temp.payload = indicatorValues;
					ta.setStockData(temp);
				}
			}
		}
		// PriceDetail and DetailTrend form their own chain, separate from the TeletextActivity
		// test above.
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

/**
 * 行情数据服务线程, 处理推送及查询返回的数据.
 */
    /**
     * 推送实时快照
     * @param recv 收取字节数据
     */
    private void pushLastSnapShot(byte[] recv) {
        // Layout read here: time at 2, code at 10 (11 wide), then the last price, volume and
        // amount as floats at 21, 25 and 29.
        String stockNo = android.support.v4.a.a.a(recv, 10, 11, "UTF-8");
        int time = android.support.v4.a.a.a(recv, 2, 4); //时间
        float lastPrice = android.support.v4.a.a.b(recv, 21);
        float volume = android.support.v4.a.a.b(recv, 25);
        float amount = android.support.v4.a.a.b(recv, 29);
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		//取当前Caption的stockNo 匹配推送的数据
    		Attachment caption = act.getStockPrice();
    		// The detail screens accept an IndicatorValues payload (flag 15007 or 15064) or a
    		// TradeRecord (15008) and receive the same three values in either case.
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.setStockData(caption) ;
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.setStockData(caption) ;
    			}
    		}
        }
        //0:分时 / 0:2档买盘 / 0:2档卖盘
        if (currActivity instanceof PriceDetail) {
        	PriceDetail act = (PriceDetail)currActivity;
        	Attachment caption = act.getStockPrice();
        	if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.updateStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.updateStockPrice(caption);
				}
        	}
        } else 
        //0:分时图形
        if(currActivity instanceof DetailTrend) {
        	DetailTrend act = (DetailTrend)currActivity;
        	Attachment caption = act.getStockPrice();
        	if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.lastPrice = lastPrice;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.setStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.lastPrice = lastPrice;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.setStockPrice(caption);
				}
        	}
        } else
        //0:K线图
        if (currActivity instanceof KLineActivity) {
        	KLineActivity act = (KLineActivity)currActivity;
        	ListResult summary = act.getKLineData();
        	if (summary != null && summary.title.equals(stockNo)) {
        		if (summary.rows.size() > 0) {
        			// On the K-line screen the three values go to low, prevClose and change of the
        			// last row; these are the slots pushFloat fills for field numbers 4, 5 and 6
        			// on the same screen, so a snapshot acts like three such pushes at once.
        			Quote item = (Quote)summary.rows.get(summary.rows.size() - 1);
        			if (item.time == time) {
        				item.low = lastPrice;
            			item.prevClose = volume;
            			item.change = amount;
            			act.setKLineData(summary);
        			}
        		}
        	}
        } else {
        	try {
				if (ServerConfigHelper.lockEnabled &&
						(Class.forName(ServerConfigHelper.buyClassName).isInstance(currActivity) ||
								Class.forName(ServerConfigHelper.saleClassName).isInstance(currActivity) ||
								Class.forName(ServerConfigHelper.changeOrderClassName).isInstance(currActivity))) {
		        	if (model != null && model instanceof Attachment) {
		            	Attachment caption = (Attachment)model;
						if (caption.title.equals(stockNo)) {
							if (caption.flag == 15030 ||
									caption.flag == 15064) {
								if (caption.payload instanceof IndicatorValues) {
									// The order screens receive only lastPrice from a snapshot;
									// volume and amount are not copied onto model.
									IndicatorValues instn = (IndicatorValues)caption.payload;
									instn.lastPrice = lastPrice;
									
									model = caption;
					                handler.sendEmptyMessage(0);
								}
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
     * 推送实时成交
     * @param recv 收取字节数据
     */
    private void pushShareTurnover(byte[] recv) {
        // The layout matches the snapshot push, except that volume and amount sit at 21 and 25
        // and no last price is sent.
        String stockNo = android.support.v4.a.a.a(recv, 10, 11, "UTF-8");
        int time = android.support.v4.a.a.a(recv, 2, 4); //时间
        // Unlike pushLastSnapShot this method has no order-screen branch, so buy, sale and
        // change-order screens ignore this push.
        float volume = android.support.v4.a.a.b(recv, 21);
        float amount = android.support.v4.a.a.b(recv, 25);
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		//取当前Caption的stockNo 匹配推送的数据
    		Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.setStockData(caption) ;
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.setStockData(caption) ;
    			}
    		}
        }
        //0:分时 / 0:2档买盘 / 0:2档卖盘
        if (currActivity instanceof PriceDetail) {
        	PriceDetail act = (PriceDetail)currActivity;
        	Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.updateStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.updateStockPrice(caption);
				}
    		}
        } else 
        //0:分时图形
        if(currActivity instanceof DetailTrend) {
        	DetailTrend act = (DetailTrend)currActivity;
        	Attachment caption = act.getStockPrice();
    		if (caption != null && caption.title.equals(stockNo)) {
    			if (caption.flag == 15007 || caption.flag == 15064) {
    				IndicatorValues dto = (IndicatorValues)caption.payload;
    				dto.volume = volume;
    				dto.amount = amount;
    				caption.payload = dto;
    				act.setStockPrice(caption);
    			} else if (caption.flag == 15008) {
    				TradeRecord trade = (TradeRecord)caption.payload;
    				trade.volume = volume;
    				trade.amount = amount;
    				caption.payload = trade;
    				act.setStockPrice(caption);
				}
    		}
        } else
        //0:K线图
        if (currActivity instanceof KLineActivity) {
        	KLineActivity act = (KLineActivity)currActivity;
        	ListResult summary = act.getKLineData();
        	if (summary != null && summary.title.equals(stockNo)) {
        		if (summary.rows.size() > 0) {
        			Quote item = (Quote)summary.rows.get(summary.rows.size() - 1);
        			// Volume and amount go to prevClose and change of the last row, the slots
        			// pushFloat fills for field numbers 5 and 6.
        			if (item.time == time) {
            			item.prevClose = volume;
            			item.change = amount;
            			act.setKLineData(summary);
        			}
        		}
        	}
        }
    }

    /**
     * 推送实时分时
     * @param recv 收取字节数据
     * @param protocolId 协议号
     */
	private void pushTradeTick(byte[] recv, int protocolId) {
    	// receiveResponse calls this method only for 11040, so lastestFlag is true on every
    	// dispatched call and the 2-wide value at 35 is always read.
    	boolean lastestFlag = false; // 11040:true
    	if (protocolId == 11040)
    		lastestFlag = true;
        //分时附表
        if (currActivity instanceof TeletextActivity) {
    		TeletextActivity act = (TeletextActivity)currActivity;
    		// In this push the code sits at 8 instead of 10, and the time is a 2-wide value at 6.
    		String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
    		SectorBoard caption = act.getSectorBoard();
    		//取当前Caption的stockNo 匹配推送的数据
    		if (caption != null && caption.name.equals(stockNo)) {
    			AdjustedDay logic = new AdjustedDay();
    			int time = android.support.v4.a.a.a(recv, 6, 2);
    			//转换为时分秒格式
    			int intHour = time / 1800;
    			int intMinute = (time % 1800) / 30;
    			logic.date = intHour * 10000 + intMinute * 100 + time % 30;
    			// AdjustedDay takes the 1-wide value at 19 in time, the float at 20 in open, the
    			// 4-wide value at 24 in close, the float at 28 in ratio and the 1-wide value at 34
    			// in count.
    			logic.time = android.support.v4.a.a.a(recv, 19, 1);
                logic.open = android.support.v4.a.a.b(recv, 20);
                logic.close = android.support.v4.a.a.a(recv, 24, 4);
                logic.ratio = android.support.v4.a.a.b(recv, 28);
                logic.count = android.support.v4.a.a.a(recv, 34, 1);
    			// Any value other than 0 or 1 is folded to 2, so count only ever holds 0, 1 or 2;
    			// the same rule applies to PriceTick.close below.
    			if(logic.count !=0 && logic.count !=1 )
    				logic.count = 2;
    			if(lastestFlag)
    				logic.flag = android.support.v4.a.a.a(recv, 35, 2);
    			// addDayRecord receives the record only when the screen's sector board name equals
    			// the pushed code exactly.
    			act.addDayRecord(logic);
    		}
        }
        //0:成交流水
        if (currActivity instanceof DetailList) {
        	DetailList act = (DetailList)currActivity;
        	String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
        	SectorBoard caption = act.getTrade();
    		//取当前Caption的stockNo 匹配推送的数据
    		if (caption != null && caption.name.equals(stockNo)) {
    			AdjustedDay logic = new AdjustedDay();
    			int time = android.support.v4.a.a.a(recv, 6, 2);
    			//转换为时分秒格式
    			int intHour = time / 1800;
    			int intMinute = (time % 1800) / 30;
    			logic.date = intHour * 10000 + intMinute * 100 + time % 30;
    			logic.time = android.support.v4.a.a.a(recv, 19, 1);
                logic.open = android.support.v4.a.a.b(recv, 20);
                logic.close = android.support.v4.a.a.a(recv, 24, 4);
                logic.ratio = android.support.v4.a.a.b(recv, 28);
                logic.count = android.support.v4.a.a.a(recv, 34, 1);
    			if(logic.count !=0 && logic.count !=1 )
    				logic.count = 2;
    			if(lastestFlag)
    				logic.flag = android.support.v4.a.a.a(recv, 35, 2);
    			
	        	act.appendItem(logic);
    		}
        }
        //0:分时图形
        else if (currActivity instanceof DetailTrend) {
			DetailTrend act = (DetailTrend)currActivity;
			String stockNo = android.support.v4.a.a.a(recv, 8, 11, "UTF-8");
			ChartSeries instn = act.getTimerGraphics();
			// flags holds the session bounds set by searchTimerGraphics as start and end times;
			// this code reads flags[0] to flags[3], so it relies on at least two pairs, and a null
			// flags skips the push.
			if (instn != null && instn.flags != null) {
				if (instn.code.equals(stockNo)) {
					//重新编制PriceTick的报文
					PriceTick item = new PriceTick();
					int time = android.support.v4.a.a.a(recv, 6, 2);
					//转换为时分秒格式
					int intHour = time / 1800;
					int intMinute = (time % 1800) / 30;
					// PriceTick puts the 4-wide value at 24 in volume and the 1-wide value at 34
					// in close, the same positions AdjustedDay stores in close and count above.
					item.time = intHour * 10000 + intMinute * 100 + time % 30;
                    item.price = android.support.v4.a.a.b(recv, 20);
                    item.volume = android.support.v4.a.a.a(recv, 24, 4);
                    item.amount = android.support.v4.a.a.b(recv, 28);
                    item.close = android.support.v4.a.a.a(recv, 34, 1);
                    if(item.close !=0 && item.close !=1)
                    	item.close = 2;
                    if(lastestFlag)
                    	item.count = android.support.v4.a.a.a(recv, 35, 2);
                    
                    Calendar calendar = Calendar.getInstance();

                    //开盘前的数据先累计
                    if (item.time < instn.flags[0]) {
                        ServerConfigHelper.priceRange[0] += item.volume;
                        ServerConfigHelper.priceRange[1] += item.amount;
                    } else {
                        //第一次处理
                        if(instn.items.size() == 0) {
                       	 	//推送的数据同开盘时间一致
                        	if (item.time == instn.flags[0]) {
                        		item.volume += ServerConfigHelper.priceRange[0];
                        		item.amount += ServerConfigHelper.priceRange[1];
                        		ServerConfigHelper.priceRange[0] = 0;
                        		ServerConfigHelper.priceRange[1] = 0;
                        	} else {
                   			    //置为开盘时间的前一分钟
                   			    calendar.set(Calendar.HOUR_OF_DAY, instn.flags[0] / 10000);
                   			    // Subtracting 1 from the minute can give -1 when the bound is on
                   			    // the hour; Calendar.getInstance() returns a lenient calendar,
                   			    // which rolls that back into the previous hour, so 130000 becomes
                   			    // 125900.
                   			    calendar.set(Calendar.MINUTE, instn.flags[0] % 10000 / 100 - 1);
                   			    calendar.set(Calendar.SECOND, instn.flags[0] % 10000 % 100);
                   			    int prevTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);                  			    
                   			    // If the first tick already lies in the second session, the whole
                   			    // first session is filled and filling resumes one minute before
                   			    // flags[2]; setTimeRanger adds count - 1 points, so the + 1 makes
                   			    // the padding reach flags[1] itself. With an opening of 93000 and
                   			    // flags[1] at 113000, 121 points from 93000 to 113000 are added.
                   			    if (item.time >= instn.flags[2]) {
                        			//补空数
                        			int timeDiff = getTimeDiff(calendar, prevTime, instn.flags[1]) ;
                        			setTimeRanger(calendar, timeDiff + 1, prevTime, instn.ratio, instn.items);
                        			//置为第二时段起点的前一分钟
                        			calendar.set(Calendar.HOUR_OF_DAY, instn.flags[2] / 10000);
                        			calendar.set(Calendar.MINUTE, instn.flags[2] % 10000 / 100 - 1);
                        			calendar.set(Calendar.SECOND, instn.flags[2] % 10000 % 100);
                        			prevTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
                        			//补散数
                        			timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
                        			// Padding stops one minute short of item.time, because
                        			// setTimeRanger adds count - 1 points; the tick itself is
                        			// appended at the end of the method.
                        			setTimeRanger(calendar, timeDiff, prevTime, instn.ratio, instn.items);
                        		} else {
                        			//补散数
                        			int timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
                        			setTimeRanger(calendar, timeDiff, prevTime, instn.ratio, instn.items);
                        		}
                       	 	}
                       } else {
                        	//不需要补充/追加
                        	if (item.time > instn.flags[1] && item.time < instn.flags[2] || item.time > instn.flags[3]) {
                    	 		PriceTick cell = (PriceTick)instn.items.get(instn.items.size() - 1);
                    	 		cell.price = item.price;
                    	 		cell.volume += item.volume;
                    	 		cell.amount += item.amount;

                    	 		act.setTimerGraphics(instn);
    		        			return;
                        	}
                        	//获取列表最后一个元素
                        	PriceTick last = (PriceTick)instn.items.get(instn.items.size() - 1);
        		        	int prevTime = last.time;
        		        	//时间倒退
        		        	if (item.time <= prevTime) {
        		        		//查找定位在图形数组中的位置
        		        		for (int i = instn.items.size() - 1; i >= 0; i--) {        		        			
        		        			PriceTick v = (PriceTick)instn.items.get(i);
        		        			
        		        			if (v.time == item.time) {
        		                	 	v.price = item.price;
        		                	 	v.volume += item.volume;
        		                	 	v.amount += item.amount;


        		                	 	act.setTimerGraphics(instn);
        		    		        	return;
        		        			}
        		        		}
        		        	} else {
        			        	// For a later tick, gaps over one minute are padded so points stay
        			        	// one minute apart; when the jump crosses from the first session
        			        	// into the second, the first is padded to flags[1] and the second
        			        	// from one minute before flags[2].
        			        	int timeDiff = getTimeDiff(calendar, prevTime, item.time) ;
        			        	if (prevTime <= instn.flags[1] && item.time >= instn.flags[2]) {
                        			int beginTime = prevTime;
                        			int endTime = instn.flags[1];
                        			//补空数 (最后数据与第一时段终点时间)
                        			timeDiff = getTimeDiff(calendar, beginTime, endTime) ;
                        			// Pads only when the gap exceeds one minute. The price
                        			// argument 0 has no effect here, because setTimeRanger uses
                        			// the last point's price whenever the series already has
                        			// points.
                        			if (timeDiff > 1)
                        				setTimeRanger(calendar, timeDiff + 1, beginTime, 0, instn.items);
                        			
                        			//置为第二时段起点的前一分钟
                        			calendar.set(Calendar.HOUR_OF_DAY, instn.flags[2] / 10000);
                        			calendar.set(Calendar.MINUTE, instn.flags[2] % 10000 / 100 - 1);
                        			calendar.set(Calendar.SECOND, instn.flags[2] % 10000 % 100);
                        			beginTime = calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
                        			endTime = item.time;
                        			//补空数 (第二时段起点与当前数据时间)
                        			timeDiff = getTimeDiff(calendar, beginTime, endTime) ;
                        			if (timeDiff > 1)
                        				setTimeRanger(calendar, timeDiff, beginTime, instn.ratio, instn.items);
        		        		} else
		        		        if (timeDiff > 1)
		        		        	setTimeRanger(calendar, timeDiff, prevTime, 0, instn.items);
        		        	}
                        }
                        
                        //追加
                        instn.items.add(item);
                        
                        act.setTimerGraphics(instn);
			        }
				}
    		}
        }
    }
    
    /**
     * 返回指定经纪中心编号列表的名称
     * @param recv 收取字节数据
     */
    private void queryBrokerNames(byte[] recv) {		
        // Rejects null and anything shorter than 40, the position where the id list begins.
        if (recv == null || recv.length < 40) return;
        // The 1-wide value at 37 decides which registry table receives the names: 1 sends them to
        // putCode, any other value to putName.
        int fromCounterID = android.support.v4.a.a.a(recv, 37, 1);

        int count = android.support.v4.a.a.a(recv, 38, 2); //记录数
        // The count is limited so the ids and the 4-wide value after them fit: 2 per id plus 4
        // must lie within length - 40, which gives count at most (length - 44) / 2; a 60-long
        // packet accepts at most 8 ids.
        if (count < 0 || count > (recv.length - 44) / 2) return;
        int[] namelist = new int[count];
        int off = 40;
        for (int i=0 ; i<count ; i++) {
            namelist[i] = android.support.v4.a.a.a(recv, off, 2);
            off +=2;
        }
        int more = android.support.v4.a.a.a(recv, off, 4);
        KeyRegistry dict = KeyRegistry.getInstance();
        // A nonzero value after the id list abandons the packet before any name is stored.
        if (more != 0) return;
        
        // Recomputes the position the loop above already reached: 40, plus 2 per id, plus the
        // 4-wide value.
        off = 40 + namelist.length * 2 + 4; 
        for (int i=0 ; i<namelist.length ; i++) {
            //名称
        	if (off < 0 || off > recv.length - 2) return;
        	int len = android.support.v4.a.a.a(recv, off, 2);
            off += 2;
            if (len < 0 || len > recv.length - off) return;
            String key = android.support.v4.a.a.a(recv, off, len, "UTF-8");
            off += len;
            if (fromCounterID == 1) {
                dict.putCode(namelist[i], key);
            } else {
                dict.putName(namelist[i], key);
            }
        }
    }
    
    /**
     * 单品点击报价号码
     * @param recv 收取字节数据
     */
    private Attachment searchClickPrice(byte[] recv) {
    	// Builds a detached result instead of filling model; clickPriceogin calls it for query
    	// type 0 on the reply from its own socket and then overwrites status with the login code.
    	Attachment tips = new Attachment();
    	IndicatorValues item = new IndicatorValues();
    	// Prices are 4-byte values at fixed offsets from 57 to 241, with the ten bid levels first
    	// and then the ten ask levels.
    	item.date = android.support.v4.a.a.a(recv, 6, 4); //日期
    	item.time = android.support.v4.a.a.a(recv, 10, 4); //时间
    	item.openPrice = android.support.v4.a.a.b(recv, 57);
    	item.highPrice = android.support.v4.a.a.b(recv, 61);
    	item.lowPrice = android.support.v4.a.a.b(recv, 65);
    	item.volume = android.support.v4.a.a.b(recv, 69);
    	item.lastPrice = android.support.v4.a.a.b(recv, 73);
    	item.prevClose = android.support.v4.a.a.b(recv, 77);
    	item.change = android.support.v4.a.a.b(recv, 81);
    	Float.valueOf((item.lastPrice - item.openPrice) / item.openPrice * 100);
    	   
    	item.indicatorN = android.support.v4.a.a.b(recv, 85);
    	item.indicatorO = android.support.v4.a.a.b(recv, 89);
    	item.indicatorP = android.support.v4.a.a.b(recv, 93);
    	item.indicatorQ = android.support.v4.a.a.b(recv, 97);
    	item.indicatorR = android.support.v4.a.a.b(recv, 101);
    	item.indicatorS = android.support.v4.a.a.b(recv, 105);
    	item.indicatorT = android.support.v4.a.a.b(recv, 109);
    	item.indicatorU = android.support.v4.a.a.b(recv, 113);
    	item.indicatorV = android.support.v4.a.a.b(recv, 117);
    	item.indicatorW = android.support.v4.a.a.b(recv, 121);
    	    
    	//换算成百分比
    	item.indicatorX = android.support.v4.a.a.b(recv, 125)*100;
    	item.indicatorY = android.support.v4.a.a.b(recv, 129)*100;
    	item.indicatorZ = android.support.v4.a.a.b(recv, 133)*100;
    	item.indicatorUpperA = android.support.v4.a.a.b(recv, 137)*100;
    	item.indicatorUpperB = android.support.v4.a.a.b(recv, 141)*100;
    	item.indicatorUpperC = android.support.v4.a.a.b(recv, 145)*100;
    	item.indicatorUpperD = android.support.v4.a.a.b(recv, 149)*100;
    	item.indicatorUpperE = android.support.v4.a.a.b(recv, 153)*100;
    	item.indicatorUpperF = android.support.v4.a.a.b(recv, 157)*100;
    	item.indicatorUpperG = android.support.v4.a.a.b(recv, 161)*100;

    	item.indicatorUpperH = android.support.v4.a.a.b(recv, 165);
    	item.indicatorUpperI = android.support.v4.a.a.b(recv, 169);
    	item.indicatorUpperJ = android.support.v4.a.a.b(recv, 173);
    	item.indicatorUpperK = android.support.v4.a.a.b(recv, 177);
    	item.indicatorUpperL = android.support.v4.a.a.b(recv, 181);
    	item.indicatorUpperM = android.support.v4.a.a.b(recv, 185);
    	item.indicatorUpperN = android.support.v4.a.a.b(recv, 189);
    	item.indicatorUpperO = android.support.v4.a.a.b(recv, 193);
    	item.indicatorUpperP = android.support.v4.a.a.b(recv, 197);
    	item.indicatorUpperQ = android.support.v4.a.a.b(recv, 201);

    	//换算成百分比
    	item.indicatorUpperR = android.support.v4.a.a.b(recv, 205)*100;
    	item.indicatorUpperS = android.support.v4.a.a.b(recv, 209)*100;
    	item.indicatorUpperT = android.support.v4.a.a.b(recv, 213)*100;
    	item.indicatorUpperU = android.support.v4.a.a.b(recv, 217)*100;
    	item.indicatorUpperV = android.support.v4.a.a.b(recv, 221)*100;
    	item.indicatorUpperW = android.support.v4.a.a.b(recv, 225)*100;
    	item.indicatorUpperX = android.support.v4.a.a.b(recv, 229)*100;
    	item.indicatorUpperY = android.support.v4.a.a.b(recv, 233)*100;
    	item.indicatorUpperZ = android.support.v4.a.a.b(recv, 237)*100;
    	item.indicatorAa = android.support.v4.a.a.b(recv, 241)*100;
    	
    	// flag is set to 1, a value none of the flag tests in this class accept, so the push
    	// methods never update this result.
    	tips.flag = 1;
    	tips.payload = item;
    	
    	return tips;
    }

	/**
	 * Reply 15005 for the Board stored by searchCode(Board). It is dropped when the result code at
	 * 50 is nonzero, when model is not a Board at status 0, or when the name at 35 differs from
	 * board.name; otherwise board.stocks is replaced by records read from 54.
	 */
	private void searchCode(byte[] data) {
		String logmsg = "search result: " + Arrays.toString(data);
		int errorCode = android.support.v4.a.a.a(data, 50, 4);
		if (errorCode != 0)
			return;
		if (model == null)
			return;
		if (!(model instanceof Board))
			return;
		if (model.status != 0)
			return;
		// This call with keyBuffer and 2 runs only after the result and model checks pass and
		// before the name comparison, so a reply for another name still reaches it.
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);

		String name = android.support.v4.a.a.a(data, 35, 11, "UTF-8");
		Board board = (Board) model;
		if (!name.equals(board.name))
			return;
		Vector stocks = new Vector();
		int index = 54;
		// Records are read while a whole 45-wide record remains (11 code, 32 label, then two
		// 1-wide values); a partial tail is ignored, and codes and labels are trimmed.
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
			// The flags are tested in this order, so with showUsStockMarket an 'N' code is kept even when
			// the later branches would reject it. An empty trimmed code makes charAt(0) throw.
			if (ServerConfigHelper.showUsStockMarket && 'N' == stock.code.charAt(0))
				stocks.add(stock);
			else if (!ServerConfigHelper.showIndexes
					&& 'E' == stock.code.charAt(0))
				stocks.add(stock);
			else if (ServerConfigHelper.showIndexes)
				stocks.add(stock);
		}
		// The new vector is installed before the old one is emptied, so a screen still holding the
		// old vector sees it cleared rather than stale.
		Vector oldvals = board.stocks;
		board.stocks = stocks;
		board.leader = name;
		// Setting status to 1 ends the wait in run, which loops only while status is 0.
		board.status = 1;
		oldvals.removeAllElements();
		// board is the same object as model, so when flagT is false this assignment only stores
		// the same reference again.
		if (!ServerConfigHelper.flagT)
			this.model = board;
	}

	/**
	 * Same as searchCode for reply 15038, with everything after the name shifted by 20: the result
	 * code sits at 70 and records start at 74, matching the 20-wide sector that searchCodeExt adds
	 * at 54.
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
			if (ServerConfigHelper.showUsStockMarket && 'N' == stock.code.charAt(0))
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
	 * Fills an Attachment with a TradeRecord from reply 15008. A result of -1 only marks the
	 * request finished; any other nonzero code leaves status at 0, so a waiting run goes on until
	 * its limit.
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
			// The payload is parsed only when at least 135 positions are present, enough for the
			// float at 131; a shorter reply still completes the request, with a null payload and
			// flag 15008.
			if (135 <= data.length) {
				payload = new TradeRecord();
				payload.time = android.support.v4.a.a.a(data, 39, 4);
				payload.date = android.support.v4.a.a.a(data, 43, 4);
				payload.code = android.support.v4.a.a.a(data, 47, 11, "UTF-8");
				payload.name = android.support.v4.a.a.a(data, 58, 32, "UTF-8");
				payload.decimals = android.support.v4.a.a.a(data, 90, 1);
				payload.prevClose = android.support.v4.a.a.b(data, 91);
				payload.openPrice = android.support.v4.a.a.b(data, 95);
				payload.highPrice = android.support.v4.a.a.b(data, 99);
				payload.lowPrice = android.support.v4.a.a.b(data, 103);
				payload.lastPrice = android.support.v4.a.a.b(data, 107);
				payload.volume = android.support.v4.a.a.b(data, 111);
				payload.amount = android.support.v4.a.a.b(data, 115);
				payload.upCount = android.support.v4.a.a.a(data, 119, 4);
				payload.downCount = android.support.v4.a.a.a(data, 123, 4);
				payload.tradeAmount = android.support.v4.a.a.a(data, 127, 4);
				payload.price = android.support.v4.a.a.b(data, 131);
			}
			record.payload = payload;
			record.status = 1;
			// Flag 15008 is what the push methods test to treat the payload as a TradeRecord
			// instead of an IndicatorValues.
			record.flag = 15008;
			record.sequence = 15008;
			if (!ServerConfigHelper.flagT)
				this.model = record;
		} else if (errorCode == -1) {
			record = (Attachment) model;
			record.status = 1;
		}
	}

	/**
	 * Reply 15015 replaces the ListResult's rows with Quote records from 56: time, then last,
	 * open, high, low, prevClose and change. Result codes other than 0 and -1 leave status at 0.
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
			// Records are 28 wide and a trailing fragment is skipped; a 150-long reply holds 94
			// positions after 56, enough for three rows with 10 left over.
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

	/**
	 * The result code follows the echoed code list at 39 + 11 per requested code, so three codes
	 * put it at 72 and the records at 76. Each record is 34 wide (32 name, 1 decimals, 1 status),
	 * and codes come from the request, matched by position.
	 */
	private void searchMultiStock(byte[] data) {
		if (!(model instanceof BlockList))
			return;
		BlockList record = (BlockList) model;
		int offset = 39 + record.count * 11;
		int errorCode = android.support.v4.a.a.a(data, offset, 4);
		offset += 4;
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		// The status test comes after the keyBuffer call, so a reply for a request that already
		// completed still reaches that call.
		if (model.status != 0)
			return;

		Vector members = new Vector();
		// Stops early when the reply holds fewer records than requested, so members can end up
		// shorter than codes.
		for (int i = 0; i < record.count; ++i) {
			if (offset + 34 > data.length)
				break;
			StockItem item = new StockItem();
			item.code = record.codes[i];
			item.name = android.support.v4.a.a.a(data, offset, 32, "UTF-8");
			offset += 32;
			item.decimals = android.support.v4.a.a.a(data, offset, 1);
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

	/**
	 * Updates the StockItem objects already in members in place and adds none, so searchMultiStock
	 * must have filled members first. The base offset uses codes.length, the same number
	 * searchMultiStockData(BlockList) uses to size its packet.
	 */
	private void searchMultiStockData(byte[] data) {
		if (!(model instanceof BlockList))
			return;
		BlockList record = (BlockList) model;
		int offset = 39 + record.codes.length * 11;
		int errorCode = android.support.v4.a.a.a(data, offset, 4);
		offset += 4;
		if (errorCode != 0)
			return;
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		if (model.status != 0)
			return;

		// Each record is 68 wide: eleven floats (44), two 4-wide ints (8), two 2-wide ints (4),
		// one 4-wide int (4) and two floats (8).
		for (int i = 0; i < record.members.size(); ++i) {
			if (offset + 68 > data.length)
				break;
			StockItem item = (StockItem) record.members.get(i);
			item.lastPrice = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.bid = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.ask = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.volume = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.amount = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.highPrice = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.lowPrice = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.prevClose = android.support.v4.a.a.b(data, offset);
			offset += 4;
			item.openPrice = android.support.v4.a.a.b(data, offset);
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
		// Unlike the other parsers, members is not replaced, so no old vector is cleared and
		// screens holding it see the new values at once.
		record.status = 1;
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	/**
	 * Reply 15040 has a count at 41 and entries from 43, each a 4-wide code followed by a name
	 * with a 2-wide length. Nonzero result codes return without touching status, so the request
	 * stays pending.
	 */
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
			// A negative or overlong name length ends parsing; entries already read are kept and
			// the count is not rechecked.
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

	/**
	 * Reply 15042 fills a StatSummary: two ints at 51 and 55, an entry count at 59 kept in
	 * suspended, then variable-length entries from 61, each an id, a date value, a 2-wide time,
	 * then code and headline each with a 2-wide length.
	 */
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
		for (int i = 0; i < record.suspended; ++i) {
			// 12 is the fixed part before the code: id 4, date value 4, time 2 and code length 2.
			if (index + 12 > data.length)
				break;
			AccountInfo item = new AccountInfo();
			item.id = android.support.v4.a.a.a(data, index, 4);
			index += 4;
			item.type = android.support.v4.a.a.a(data, index, 4);
			// keep only the month and day part
			int monthDay = item.type % 10000;
			// Month and day are each padded to two digits, so a remainder of 305 gives 03 and 05
			// and date becomes 03-05.
			String month = String.valueOf(monthDay / 100);
			if (month.length() < 2)
				month = '0' + month;
			String day = String.valueOf(monthDay % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.date = month + '-' + day;
			index += 4;
			// The 2-wide time is split by 100 the same way and joined with a colon, so 930 gives
			// 09:30.
			int tempTime = android.support.v4.a.a.a(data, index, 2);
			month = String.valueOf(tempTime / 100);
			if (month.length() < 2)
				month = '0' + month;
			day = String.valueOf(tempTime % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.time = month + ':' + day;
			index += 2;
			int codeLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			// The + 2 makes sure the name length that follows the code is present before it is
			// read.
			if (codeLen < 0 || index + codeLen + 2 > data.length)
				break;
			item.code = android.support.v4.a.a.a(data, index, codeLen, "UTF-8");
			index += codeLen;
			int nameLen = android.support.v4.a.a.a(data, index, 2);
			index += 2;
			if (nameLen < 0 || index + nameLen > data.length)
				break;
			item.headline = android.support.v4.a.a.a(data, index, nameLen, "UTF-8");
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
		// Reply 15017 for a TradeSession. The 1-wide values at 37, 38 and 39 must equal the
		// request's startFlag, endFlag and startMinute, or the reply is ignored as belonging to
		// another request; on a match they are copied into phase, state and duration.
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
		// Records are 57 wide: 11 order number, 32 symbol, 1 side, 1 quantity, then price, fee and
		// amount as floats.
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
		record.phase = startFlag;
		record.state = endFlag;
		record.duration = startMinute;
		oldvals.removeAllElements();
		if (!ServerConfigHelper.flagT)
			this.model = record;
	}

	/**
	 * Reply 15030 fills a StockDetail. Unlike most parsers, a nonzero result code is stored in
	 * status, so run stops waiting and the caller can read the code; success sets status to 1.
	 */
	private void searchStockInfo(byte[] data) {
		int errorCode = android.support.v4.a.a.a(data, 50, 4);
		if (model == null)
			return;
		if (!(model instanceof StockDetail))
			return;
		if (model.status != 0)
			return;
		if (errorCode != 0) {
			model.status = errorCode;
			return;
		}
		android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 2);
		// Fixed layout after the result code: market (32) at 54, industry (10) at 86, two 1-wide
		// values at 96 and 97, a 4-wide lot size at 98, then three floats at 102, 106 and 110.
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

	/**
	 * Reply 15046 uses the entry layout of searchNewsList shifted by 8: result at 55, two ints at
	 * 59 and 63, an entry count at 67 kept in turnover, entries from 69.
	 */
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
			item.date = month + '-' + day;
			index += 4;
			int tempTime = android.support.v4.a.a.a(data, index, 2);
			month = String.valueOf(tempTime / 100);
			if (month.length() < 2)
				month = '0' + month;
			day = String.valueOf(tempTime % 100);
			if (day.length() < 2)
				day = '0' + day;
			item.time = month + ':' + day;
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
			item.headline = android.support.v4.a.a.a(data, index, nameLen, "UTF-8");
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

    /**
     * Reply 15007 or 15064 fills the Attachment in model with a new IndicatorValues. The common
     * part is time 39, date 43, code 47, name 58, decimals 90, seven floats from 91 to 115 and
     * five bid prices from 119. A result of -1 only ends the wait; other nonzero codes leave
     * status 0.
     */
    private void searchStockPrice(byte[] data, int command) {
        // command 15064 carries an extended layout with five more entries per group
        int extended = command == 15064 ? 1 : 0;
        int result = a.a(data, 35, 4);
        if (this.model != null && (this.model instanceof Attachment) && this.model.status == 0) {
            IndicatorValues indicatorValues;
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                int offset = 139;
                Attachment attachment = (Attachment) this.model;
                // Only a reply of 39 positions or less yields a null payload; anything longer is
                // parsed in full at the fixed positions below.
                if (39 < data.length) {
                    indicatorValues = new IndicatorValues();
                    indicatorValues.time = a.a(data, 39, 4);
                    indicatorValues.date = a.a(data, 43, 4);
                    indicatorValues.code = a.a(data, 47, 11, "UTF-8");
                    indicatorValues.name = a.a(data, 58, 32, "UTF-8");
                    indicatorValues.decimals = a.a(data, 90, 1);
                    indicatorValues.prevClose = a.b(data, 91);
                    indicatorValues.openPrice = a.b(data, 95);
                    indicatorValues.highPrice = a.b(data, 99);
                    indicatorValues.lowPrice = a.b(data, 103);
                    indicatorValues.lastPrice = a.b(data, 107);
                    indicatorValues.volume = a.b(data, 111);
                    indicatorValues.amount = a.b(data, 115);
                    indicatorValues.indicatorN = a.b(data, 119);
                    indicatorValues.indicatorO = a.b(data, 123);
                    indicatorValues.indicatorP = a.b(data, 127);
                    indicatorValues.indicatorQ = a.b(data, 131);
                    indicatorValues.indicatorR = a.b(data, 135);
                    if (extended != 0) {
                        indicatorValues.indicatorS = a.b(data, 139);
                        indicatorValues.indicatorT = a.b(data, 143);
                        indicatorValues.indicatorU = a.b(data, 147);
                        indicatorValues.indicatorV = a.b(data, 151);
                        indicatorValues.indicatorW = a.b(data, 155);
                        // In the extended layout the five extra bid prices occupy 139 to 155, so
                        // the bid sizes start at 159 instead of 139.
                        offset = 159;
                    }
                    indicatorValues.indicatorX = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorY = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorZ = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperA = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperB = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        // Extended values are read at fixed positions while offset advances by 4
                        // and then 16: bid sizes end at 179, the extras sit at 179 to 195, and
                        // offset reaches 199 before the ask prices.
                        indicatorValues.indicatorUpperC = a.b(data, 179);
                        offset += 4;
                        indicatorValues.indicatorUpperD = a.b(data, 183);
                        indicatorValues.indicatorUpperE = a.b(data, 187);
                        indicatorValues.indicatorUpperF = a.b(data, 191);
                        indicatorValues.indicatorUpperG = a.b(data, 195);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    indicatorValues.indicatorUpperH = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperI = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperJ = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperK = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperL = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        // Ask prices run 199 to 215 with extras at 219 to 235, leaving offset at
                        // 239; ask sizes run 239 to 255 with extras at 259 to 275, leaving offset
                        // at 279.
                        indicatorValues.indicatorUpperM = a.b(data, 219);
                        offset += 4;
                        indicatorValues.indicatorUpperN = a.b(data, 223);
                        indicatorValues.indicatorUpperO = a.b(data, 227);
                        indicatorValues.indicatorUpperP = a.b(data, 231);
                        indicatorValues.indicatorUpperQ = a.b(data, 235);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    indicatorValues.indicatorUpperR = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperS = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperT = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperU = a.b(data, offset);
                    offset += 4;
                    indicatorValues.indicatorUpperV = a.b(data, offset);
                    offset += 4;
                    if (extended != 0) {
                        indicatorValues.indicatorUpperW = a.b(data, 259);
                        offset += 4;
                        indicatorValues.indicatorUpperX = a.b(data, 263);
                        indicatorValues.indicatorUpperY = a.b(data, 267);
                        indicatorValues.indicatorUpperZ = a.b(data, 271);
                        indicatorValues.indicatorAa = a.b(data, 275);
                        offset = offset + 4 + 4 + 4 + 4;
                    }
                    // The two 4-wide totals sit at 199 and 203 in the plain layout and at 279 and
                    // 283 in the extended one.
                    indicatorValues.indicatorFirstTotal = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorSecondTotal = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorAd = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAe = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAf = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAg = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAh = a.a(data, offset, 2);
                    offset += 2;
                    if (extended != 0) {
                        // These fixed positions line up with offset only in the extended layout,
                        // where the first count group runs from 287 to 295 and the second from 307
                        // to 315.
                        indicatorValues.indicatorAi = a.a(data, 297, 2);
                        offset += 2;
                        indicatorValues.indicatorAj = a.a(data, 299, 2);
                        indicatorValues.indicatorAk = a.a(data, 301, 2);
                        indicatorValues.indicatorAl = a.a(data, 303, 2);
                        indicatorValues.indicatorAm = a.a(data, 305, 2);
                        offset = offset + 2 + 2 + 2 + 2;
                    }
                    indicatorValues.indicatorAn = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAo = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAp = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAq = a.a(data, offset, 2);
                    offset += 2;
                    indicatorValues.indicatorAr = a.a(data, offset, 2);
                    offset += 2;
                    if (extended != 0) {
                        indicatorValues.indicatorAs = a.a(data, 317, 2);
                        offset += 2;
                        indicatorValues.indicatorAt = a.a(data, 319, 2);
                        indicatorValues.indicatorAu = a.a(data, 321, 2);
                        indicatorValues.indicatorAv = a.a(data, 323, 2);
                        indicatorValues.indicatorAw = a.a(data, 325, 2);
                        offset = offset + 2 + 2 + 2 + 2;
                    }
                    // The trailer starts at 227 in the plain layout and 327 in the extended one: a
                    // 4-wide int, a 1-wide flag, then two floats; the extended reply adds a 4-wide
                    // int at 340, right after the float at 336.
                    indicatorValues.indicatorTrailerInt = a.a(data, offset, 4);
                    offset += 4;
                    indicatorValues.indicatorTrailerFlag = a.a(data, offset, 1);
                    offset++;
                    indicatorValues.referenceValue = a.b(data, offset);
                    indicatorValues.pe = a.b(data, offset + 4);
                    if (extended != 0) {
                        indicatorValues.indicatorExtendedValue = a.a(data, 340, 4);
                    }
                } else {
                    indicatorValues = null;
                }
                attachment.payload = indicatorValues;
                attachment.status = 1;
                // flag and sequence take the command number, which is what the push methods test
                // (15007 or 15064) before treating the payload as IndicatorValues.
                attachment.flag = command;
                attachment.sequence = command;
                if (!ServerConfigHelper.flagT) {
                    this.model = attachment;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    /**
     * Reply 15056 fills Group.members with names; each IdName gets its position in the reply as id
     * rather than a value from the packet. Any nonzero result, -1 included, is stored in status.
     */
    private void searchStockSection(byte[] data) {
        if (this.model instanceof Group) {
            Group group = (Group) this.model;
            int result = a.a(data, 48, 4);
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                if (this.model.status == 0) {
                    Vector vector = new Vector();
                    int count = a.a(data, 52, 2);
                    int offset = 54;
                    for (int index = 0; index < count; index++) {
                        if (offset + 2 > data.length) {
                            break;
                        }
                        IdName idName = new IdName();
                        idName.id = index;
                        int length = a.a(data, offset, 2);
                        offset += 2;
                        // A negative length or one running past the end stops the loop; names
                        // already read are kept.
                        if (length < 0 || length > data.length - offset) {
                            break;
                        }
                        idName.name = a.a(data, offset, length, "UTF-8");
                        offset += length;
                        vector.add(idName);
                    }
                    Vector oldMembers = group.members;
                    group.members = vector;
                    group.status = 1;
                    oldMembers.removeAllElements();
                    if (!ServerConfigHelper.flagT) {
                        this.model = group;
                    }
                }
            } else {
                this.model.status = result;
            }
        }
    }

    /**
     * Reply 15013 builds the intraday series: 17-wide ticks from 56 (time, price, volume, amount,
     * 1-wide close), then ratio, high and low, then a count of bound pairs and the bounds. The
     * ticks are then expanded to one point per minute by inserting filler points with
     * setTimeRanger across gaps and session breaks.
     */
    private void searchTimerGraphics(byte[] data) {
        int result = a.a(data, 52, 4);
        if (this.model != null && (this.model instanceof ChartSeries) && this.model.status == 0) {
            if (result == 0) {
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                ChartSeries chartSeries = (ChartSeries) this.model;
                Vector vector = new Vector();
                Vector ticks = new Vector();
                // The tick count is read at 50, before the result code at 52.
                int tickCount = a.a(data, 50, 2);
                int offset = 56;
                // With a count of 0 nothing after the header is read, so ratio, high, low and
                // flags keep their earlier values and items becomes an empty vector.
                if (tickCount > 0) {
                    int i = 0;
                    while (i < tickCount && offset + 17 <= data.length) {
                        PriceTick priceTick = new PriceTick();
                        priceTick.time = a.a(data, offset, 4);
                        offset += 4;
                        priceTick.price = a.b(data, offset);
                        offset += 4;
                        priceTick.volume = a.b(data, offset);
                        offset += 4;
                        priceTick.amount = a.b(data, offset);
                        priceTick.close = a.a(data, offset + 4, 1);
                        offset = offset + 4 + 1;
                        ticks.add(priceTick);
                        i++;
                    }
                    // ratio is only used as the filler price while the series is empty, because
                    // setTimeRanger otherwise repeats the last point's price.
                    chartSeries.ratio = a.b(data, offset);
                    offset += 4;
                    // low is used below as a time of day: after the last tick the series is padded
                    // up to it.
                    chartSeries.high = a.a(data, offset, 4);
                    offset += 4;
                    chartSeries.low = a.a(data, offset, 4);
                    offset += 4;
                    Calendar instance = Calendar.getInstance();
                    // trading session bounds as start/end pairs in hhmmss form
                    int[] bounds;
                    // Bounds are read only when more than two positions remain; otherwise flags
                    // becomes null and pushTradeTick then ignores pushes for this series.
                    if (offset + 2 < data.length) {
                        // The count is doubled to get the number of 4-wide bounds and clamped to
                        // the whole pairs that still fit: with 20 positions left, (20 / 8) * 2 = 4
                        // bounds at most.
                        int boundCount = a.a(data, offset, 2) << 1;
                        offset += 2;
                        int available = ((data.length - offset) / 8) << 1;
                        boundCount = Math.max(0, Math.min(boundCount, available));
                        bounds = new int[boundCount];
                        for (int k = 0; k < boundCount; k++) {
                            bounds[k] = a.a(data, offset, 4);
                            offset += 4;
                        }
                    } else {
                        bounds = null;
                    }
                    chartSeries.flags = bounds;
                    // With fewer than two bounds the ticks are used exactly as received, with no
                    // filling.
                    if (bounds == null || bounds.length < 2) {
                        vector.addAll(ticks);
                    } else {
                        // lastTime starts at the first bound, and boundIndex points at the start
                        // of the session pair currently in effect.
                        int lastTime = bounds[0];
                        int boundIndex = 0;
                        for (int tickIndex = 0; tickIndex < ticks.size(); tickIndex++) {
                            PriceTick tick = (PriceTick) ticks.get(tickIndex);
                            // fill the minutes without trades before this tick, skipping session breaks
                            if (tick.time > bounds[boundIndex]) {
                                int gap;
                                // For the first tick, filling starts one minute before the session
                                // start so the opening minute gets a point; if the tick lies in
                                // the next session, the first session is filled to its end with
                                // gap + 1 and filling resumes one minute before the next start.
                                if (tickIndex == 0) {
                                    int start = bounds[boundIndex];
                                    instance.set(Calendar.HOUR_OF_DAY, start / 10000);
                                    start %= 10000;
                                    instance.set(Calendar.MINUTE, (start / 100) - 1);
                                    instance.set(Calendar.SECOND, start % 100);
                                    int startTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                    if (bounds.length <= boundIndex + 2 || tick.time < bounds[boundIndex + 2]) {
                                        setTimeRanger(instance, getTimeDiff(instance, startTime, tick.time), startTime, chartSeries.ratio, vector);
                                    } else {
                                        gap = getTimeDiff(instance, startTime, bounds[boundIndex + 1]);
                                        setTimeRanger(instance, gap + 1, startTime, chartSeries.ratio, vector);
                                        int resume = bounds[boundIndex + 2];
                                        instance.set(Calendar.HOUR_OF_DAY, resume / 10000);
                                        resume %= 10000;
                                        instance.set(Calendar.MINUTE, (resume / 100) - 1);
                                        instance.set(Calendar.SECOND, resume % 100);
                                        int resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                        setTimeRanger(instance, getTimeDiff(instance, resumeTime, tick.time), resumeTime, chartSeries.ratio, vector);
                                    }
                                } else {
                                    gap = getTimeDiff(instance, lastTime, tick.time);
                                    int breakStart;
                                    int breakEnd;
                                    int gapBefore;
                                    int resumeTime;
                                    int gapAfter;
                                    // The outer test looks two pairs ahead (end at boundIndex + 3,
                                    // start at boundIndex + 4), the inner one a single pair ahead;
                                    // whichever break the jump from lastTime to tick.time spans is
                                    // padded on both sides, otherwise gaps over one minute are
                                    // padded straight from lastTime.
                                    if (bounds.length <= boundIndex + 4 || lastTime > bounds[boundIndex + 3] || tick.time < bounds[boundIndex + 4]) {
                                        if (bounds.length <= boundIndex + 2 || lastTime > bounds[boundIndex + 1] || tick.time < bounds[boundIndex + 2]) {
                                            if (gap > 1) {
                                                // The price 0 has no effect because the vector
                                                // already holds the earlier ticks, so setTimeRanger
                                                // repeats the last point's price.
                                                setTimeRanger(instance, gap, lastTime, 0.0f, vector);
                                            }
                                        } else {
                                            breakStart = bounds[boundIndex + 1];
                                            breakEnd = bounds[boundIndex + 2];
                                            gapBefore = getTimeDiff(instance, lastTime, breakStart);
                                            if (gapBefore > 1) {
                                                setTimeRanger(instance, gapBefore + 1, lastTime, 0.0f, vector);
                                            }
                                            instance.set(Calendar.HOUR_OF_DAY, breakEnd / 10000);
                                            breakEnd %= 10000;
                                            instance.set(Calendar.MINUTE, (breakEnd / 100) - 1);
                                            instance.set(Calendar.SECOND, breakEnd % 100);
                                            resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                            gapAfter = getTimeDiff(instance, resumeTime, tick.time);
                                            if (gapAfter > 1) {
                                                setTimeRanger(instance, gapAfter, resumeTime, chartSeries.ratio, vector);
                                            }
                                        }
                                    } else {
                                        breakStart = bounds[boundIndex + 3];
                                        breakEnd = bounds[boundIndex + 4];
                                        gapBefore = getTimeDiff(instance, lastTime, breakStart);
                                        if (gapBefore > 1) {
                                            setTimeRanger(instance, gapBefore + 1, lastTime, 0.0f, vector);
                                        }
                                        instance.set(Calendar.HOUR_OF_DAY, breakEnd / 10000);
                                        breakEnd %= 10000;
                                        instance.set(Calendar.MINUTE, (breakEnd / 100) - 1);
                                        instance.set(Calendar.SECOND, breakEnd % 100);
                                        resumeTime = (((instance.get(Calendar.HOUR_OF_DAY) * 10000) + (instance.get(Calendar.MINUTE) * 100)) + instance.get(Calendar.SECOND));
                                        gapAfter = getTimeDiff(instance, resumeTime, tick.time);
                                        if (gapAfter > 1) {
                                            setTimeRanger(instance, gapAfter, resumeTime, chartSeries.ratio, vector);
                                        }
                                    }
                                }
                            }
                            vector.add(tick);
                            lastTime = tick.time;
                            // boundIndex moves to the next pair once a tick passes the end of the
                            // following session, and only while a pair after that exists, so it
                            // never points past the last pair read.
                            if (bounds.length > boundIndex + 3 && lastTime > bounds[boundIndex + 3] && bounds.length > boundIndex + 5) {
                                boundIndex += 2;
                            }
                        }
                        // After the last tick the series is padded toward low. With bounds 93000,
                        // 113000, 130000 and 150000, a last tick at 95000 and low at 100000,
                        // fillCount is 10 and nine fillers from 95100 to 95900 are added.
                        if (lastTime < chartSeries.low) {
                            int fillCount = 0;
                            if (chartSeries.low > bounds[bounds.length - 1]) {
                                fillCount = getTimeDiff(instance, lastTime, bounds[bounds.length - 1]) - 1;
                            } else {
                                // The loop tests only sessions that have a following start, so a
                                // low inside the last session leaves fillCount at 0; a low in a
                                // break pads to the end of the session before it.
                                for (int k = 0; k < bounds.length - 2; k += 2) {
                                    if (chartSeries.low >= bounds[k] && chartSeries.low <= bounds[k + 1]) {
                                        fillCount = getTimeDiff(instance, lastTime, chartSeries.low);
                                        break;
                                    } else if (chartSeries.low > bounds[k + 1] && chartSeries.low < bounds[k + 2]) {
                                        fillCount = getTimeDiff(instance, lastTime, bounds[k + 1]) - 1;
                                        break;
                                    }
                                }
                            }
                            if (fillCount > 0) {
                                setTimeRanger(instance, fillCount, lastTime, 0.0f, vector);
                            }
                        }
                    }
                }
                Vector oldItems = chartSeries.items;
                chartSeries.items = vector;
                chartSeries.status = 1;
                // The old items vector is emptied after the swap, so any screen still holding it
                // sees it cleared.
                oldItems.removeAllElements();
                if (!ServerConfigHelper.flagT) {
                    this.model = chartSeries;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    /**
     * Reply 15011 or 15070 fills a SectorBoard with AdjustedDay records from 54, 18 wide, or 20
     * for 15070, which adds a 2-wide flag. sequence takes the command number even when the result
     * is an error.
     */
    private void searchTrade(byte[] data, int command) {
        int result = a.a(data, 50, 4);
        if (this.model != null && (this.model instanceof SectorBoard) && this.model.status == 0) {
            this.model.sequence = command;
            if (result == 0) {
                SectorBoard sectorBoard = (SectorBoard) this.model;
                a.b(data, ServerConfigHelper.keyBuffer, 2);
                Vector vector = new Vector();
                int offset = 54;
                int entrySize = command == 15070 ? 20 : 18;
                while (offset + entrySize <= data.length) {
                    AdjustedDay adjustedDay = new AdjustedDay();
                    adjustedDay.date = a.a(data, offset, 4);
                    offset += 4;
                    adjustedDay.time = a.a(data, offset, 1);
                    offset = (offset + 1);
                    adjustedDay.open = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.close = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.ratio = a.b(data, offset);
                    offset = (offset + 4);
                    adjustedDay.count = a.a(data, offset, 1);
                    offset = (offset + 1);
                    if (command == 15070) {
                        adjustedDay.flag = a.a(data, offset, 2);
                        offset = (offset + 2);
                    }
                    vector.add(adjustedDay);
                }
                Vector oldItems = sectorBoard.items;
                // boards whose name starts with 'E' keep only the last four entries when enabled
                if (!ServerConfigHelper.delayMode || sectorBoard.name.charAt(0) != 'E') {
                    sectorBoard.items = vector;
                } else if (vector.size() > 4) {
                    int size = vector.size() - 4;
                    for (int i = 0; i < size; i++) {
                        vector.remove(0);
                    }
                    sectorBoard.items = vector;
                } else {
                    sectorBoard.items = vector;
                }
                // A float after the last whole record goes to change only if four more positions
                // remain; otherwise change keeps its previous value.
                if (offset + 4 <= data.length) {
                    sectorBoard.change = a.b(data, offset);
                }
                sectorBoard.status = 1;
                oldItems.removeAllElements();
                if (!ServerConfigHelper.flagT) {
                    this.model = sectorBoard;
                }
            } else if (result == -1) {
                this.model.status = 1;
            }
        }
    }

    // appends count - 1 placeholder ticks one minute apart after startTime,
    // carrying the price of the last tick in the vector when there is one
    private void setTimeRanger(Calendar calendar, int count, int startTime, float price, Vector vector) {
        // The calendar is set for each step and read back after the minute is incremented, so
        // lenient rollover carries a minute of 59 + 1 into the next hour: from 95900 the next
        // filler is 100000. A count of 1 or less adds nothing.
        float fillPrice;
        int fillClose = 0;
        int time = startTime;
        // The price argument is used only when the vector is empty; otherwise the last point's
        // price and close are repeated, so fillers continue flat from it.
        if (vector.size() > 0) {
            PriceTick priceTick = (PriceTick) vector.get(vector.size() - 1);
            price = priceTick.price;
            fillClose = priceTick.close;
        }
        int step = 1;
        fillPrice = price;
        while (step < count) {
            calendar.set(Calendar.HOUR_OF_DAY, time / 10000);
            time %= 10000;
            calendar.set(Calendar.MINUTE, (time / 100) + 1);
            calendar.set(Calendar.SECOND, time % 100);
            time = (((calendar.get(Calendar.HOUR_OF_DAY) * 10000) + (calendar.get(Calendar.MINUTE) * 100)) + calendar.get(Calendar.SECOND));
            PriceTick filler = new PriceTick();
            filler.time = time;
            filler.price = fillPrice;
            filler.close = fillClose;
            // Fillers have zero volume and amount, so sums over the series are unchanged by the
            // padding.
            filler.volume = 0.0f;
            filler.amount = 0.0f;
            vector.add(filler);
            step++;
        }
    }

    public void checkSocket(int value) {
        // 10-byte packet: length 10, command 10012 and the given value
        byte[] lengthBytes = a.a(10, 4);
        byte[] commandBytes = a.a(10012, 2);
        byte[] valueBytes = a.a(value, 4);
        byte[] packet = new byte[10];
        a.a(lengthBytes, packet, 0);
        a.a(commandBytes, packet, 4);
        a.a(valueBytes, packet, 6);
        // Nothing is sent while flagT is set or without a connected conn, and the caller is not
        // told either way.
        if (!ServerConfigHelper.flagT && this.conn != null && this.conn.isConnected()) {
            this.conn.send2(packet);
        }
    }

	/**
	 * Parses reply 15054 and sends message 0 to UpdateHandler when the server's version string
	 * sorts after currentVersion. A block with a 2-wide length at 37 is skipped, the result code
	 * follows it, then four more positions are skipped before a version string with a 2-wide
	 * length.
	 */
	public void checkVersion(byte[] resp) {
		System.out.println(resp.toString());
		int pos = 0;

		pos += 37;
		int bLen = android.support.v4.a.a.a(resp, pos, 2);
		pos += 2;

		pos += bLen;
		int error = android.support.v4.a.a.a(resp, pos, 4);		
		pos += 4;

		if (error == 0) {
			// the new session key follows the command id
			android.support.v4.a.a.b(resp, ServerConfigHelper.keyBuffer, 2);
			
			// These four positions after the result code are skipped without being read.
			pos += 4;
			int plen = android.support.v4.a.a.a(resp, pos, 2);
			pos += 2;
			String textF = android.support.v4.a.a.a(resp, pos, plen, "UTF-8");
			ServerConfigHelper.latestVersion = textF;

			// compareTo is plain string order, compared character by character: "1.10" sorts
			// before "1.9", so a server reporting "1.10" does not trigger an update against a
			// current "1.9".
			if (ServerConfigHelper.currentVersion.compareTo(textF) < 0) {
				UpdateHandler handler = UpdateHandler.getInstance(null);
				handler.sendEmptyMessage(0);
			}
		}
	}

	public void checkVersion(String URL) {
		// getBytes uses the platform default charset, and the length placed at 41 is the byte
		// count, not the string length.
		byte[] udata = URL.getBytes();
		
		byte[] bByte = android.support.v4.a.a.a(udata.length, 2);
		// 43 is the fixed header plus the 2-wide length, so a 20-byte URL makes a 63-long packet.
		int pakSize = 43 + udata.length;		
		byte[] pakSizeByte = android.support.v4.a.a.a(pakSize, 4); 
		byte[] commandID = android.support.v4.a.a.a(15053, 2);
		
		byte[] skeyBuffer = ServerConfigHelper.keyBuffer;
		
		byte[] brokerCode = android.support.v4.a.a.a(ServerConfigHelper.brokerId, 2);

		// header: size(4) command(2) session key(33) broker code(2), then length-prefixed data
		byte[] sendBuffer = new byte[pakSize];
		
		android.support.v4.a.a.a(pakSizeByte, sendBuffer, 0);  
		android.support.v4.a.a.a(commandID, sendBuffer, 4); 
		android.support.v4.a.a.a(skeyBuffer, sendBuffer, 6); 
		android.support.v4.a.a.a(brokerCode, sendBuffer, 39); 
		android.support.v4.a.a.a(bByte, sendBuffer, 41);
		android.support.v4.a.a.a(udata, sendBuffer, 43);
		if (!ServerConfigHelper.flagT && conn != null && conn.isConnected()) {
			conn.send2(sendBuffer);
		}
	}

	/**
	 * Runs a one-off query on its own socket, separate from conn: it sends a 64-long handshake,
	 * reads the reply, and when the code is 0 sends propertiesDatas and requestData and parses one
	 * reply with searchClickPrice (queryType 0) or selectBlanceNum (1). It always returns an
	 * Attachment, with status -1 on any failure and otherwise the server's code.
	 */
	public Attachment clickPriceogin(String account, String password, byte[] requestData, int queryType) {
		Attachment result = new Attachment();
		result.status = -1;
		OutputStream out = null;
		InputStream in = null;
		// Accounts containing the three-letter marker tested here use handshake command 32006, all
		// others 10001.
		int commandId = account.indexOf("GTJ") != -1 ? 32006 : 10001;
		Socket socket = null;
		try {
			// handshake: size(4) command(2) terminal(10) version(8) account(20) password(20)
			byte[] handshake = new byte[64];
			byte[] sizeBS = android.support.v4.a.a.a(64, 4);
			byte[] commandBS = android.support.v4.a.a.a(commandId, 2);
			byte[] terminalBS = android.support.v4.a.a.a("Trading".getBytes(), 10);
			byte[] versionBS = android.support.v4.a.a.a(0.01);
			byte[] accountBS = android.support.v4.a.a.a(account.getBytes(), 20);
			byte[] passwordBS = android.support.v4.a.a.a(password.getBytes(), 20);
			android.support.v4.a.a.a(sizeBS, handshake, 0);
			android.support.v4.a.a.a(commandBS, handshake, 4);
			android.support.v4.a.a.a(terminalBS, handshake, 6);
			android.support.v4.a.a.a(versionBS, handshake, 16);
			android.support.v4.a.a.a(accountBS, handshake, 24);
			android.support.v4.a.a.a(passwordBS, handshake, 44);
			// The server comes from pendingRequests at this object's index: code is the host and
			// kind the port passed to Socket.
			NamedItem server = (NamedItem) ServerConfigHelper.pendingRequests.get(index);
			socket = new Socket(server.code, server.kind);
			if (socket.isConnected()) {
				out = socket.getOutputStream();
				out.write(handshake);
				out.flush();
				in = socket.getInputStream();
				DataInputStream reader = new DataInputStream(in);
				byte[] sizeBuffer = new byte[4];
				reader.readFully(sizeBuffer, 0, 4);
				int bodyLen = android.support.v4.a.a.a(sizeBuffer, 0, sizeBuffer.length);
				byte[] body;
				// Each reply starts with a 4-wide length that counts itself, so length - 4 remains
				// to be read; a length of 4 or less gives a null body and status stays -1.
				if (bodyLen > 4) {
					body = new byte[bodyLen - 4];
					bodyLen -= 4;
					reader.readFully(body, 0, bodyLen);
				} else {
					body = null;
				}
				if (body != null) {
					int code;
					// When the first reply carries 32002 at 0, a second reply follows; its code is
					// used only if that reply starts with 10002, otherwise the code is -1.
					if (android.support.v4.a.a.a(body, 0, 2) == 32002) {
						// an intermediate reply is followed by the actual login reply
						byte[] nextSize = new byte[4];
						reader.readFully(nextSize, 0, 4);
						int nextLen = android.support.v4.a.a.a(nextSize, 0, nextSize.length);
						if (nextLen <= 4) {
							result.status = -1;
							return result;
						}
						byte[] nextBody = new byte[nextLen - 4];
						nextLen -= 4;
						reader.readFully(nextBody, 0, nextLen);
						if (android.support.v4.a.a.a(nextBody, 0, 2) == 10002) {
							code = android.support.v4.a.a.a(nextBody, 2, 4);
						} else {
							code = -1;
						}
					} else {
						code = android.support.v4.a.a.a(body, 2, 4);
					}
					result.status = code;
					if (code == 0) {
						// If sendProperties has never run, propertiesDatas is null, this write
						// throws, and the catch sets status to -1.
						out.write(propertiesDatas);
						out.flush();
						out.write(requestData);
						out.flush();
						byte[] replySize = new byte[4];
						reader.readFully(replySize, 0, 4);
						int replyLen = android.support.v4.a.a.a(replySize, 0, replySize.length);
						if (replyLen > 4) {
							byte[] reply = new byte[replyLen - 4];
							replyLen -= 4;
							reader.readFully(reply, 0, replyLen);
							in.available();
							switch (queryType) {
								case 0:
									result = searchClickPrice(reply);
									// The parser returns a fresh Attachment that replaces result,
									// so status has to be set again from the login code.
									result.status = code;
									break;
								case 1:
									result = selectBlanceNum(reply);
									result.status = code;
									break;
								default:
									break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			String strErr = "" + ex;
			result.status = -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (Exception ex) {
				new StringBuilder(String.valueOf(getClass().getName())).append("exec method error ! ").toString();
				String strErr = "" + ex;
			}
		}
		return result;
	}

	/**
	 * Full login on conn: preLogin, then an 86-long packet with command 15002 carrying terminal
	 * name, version, account, password, broker id and company code. It returns 0 on success, the
	 * server's code from 42 on refusal, the preLogin result if that was nonzero, and 1 on a null
	 * reply or any exception.
	 */
	public int login(final String accountID, final String accountPWD, final String companyCode) {
		int result = 1;
		try {
			result = preLogin();
			if (result == 0) {
				// dataBuffer is replaced and becomes the packet itself, so afterwards it holds the
				// last login packet sent.
				ServerConfigHelper.dataBuffer = new byte[86];
				byte[] packageSizeText = android.support.v4.a.a.a(86, 4);
				byte[] dataCommandIDByte = android.support.v4.a.a.a(15002, 2);

				byte[] terminalName = android.support.v4.a.a.a("Mobile".getBytes(), 10);

				byte[] versionBS = android.support.v4.a.a.a(0.01);

				byte[] uNameBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountID.getBytes(), 20));
				byte[] pWDBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountPWD.getBytes(), 20));
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerId, 2);
				byte[] companyCodeByte = android.support.v4.a.a.a(companyCode.getBytes(), 20);

				byte[] dataSend = ServerConfigHelper.dataBuffer;
				// Parts sit at 0, 4, 6 (terminal, 10), 16 (version), 24 (account, 20), 44
				// (password, 20), 64 (broker, 2) and 66 (company, 20), filling exactly 86
				// positions.
				android.support.v4.a.a.a(packageSizeText, dataSend, 0);
				android.support.v4.a.a.a(dataCommandIDByte, dataSend, 4);
				android.support.v4.a.a.a(terminalName, dataSend, 6);
				android.support.v4.a.a.a(versionBS, dataSend, 16);
				android.support.v4.a.a.a(uNameBS, dataSend, 24);
				android.support.v4.a.a.a(pWDBS, dataSend, 44);
				android.support.v4.a.a.a(brokerCodeBS, dataSend, 64);
				android.support.v4.a.a.a(companyCodeByte, dataSend, 66);

				// connState is -1 while the reply is awaited and becomes 0 only on success;
				// receiveResponse ignores pushes and replies until then.
				ServerConfigHelper.connState = -1;
				ServerConfigHelper.keyBuffer = new byte[33];
				byte[] data = conn.sendAndReceive2(dataSend);
				if (data != null) {

					result = android.support.v4.a.a.a(data, 42, 4);
					if (result == 0) {
						// Only a zero result reaches this call with the reply and the fresh
						// keyBuffer at 46, after which connState is 0 and conn is switched to mode
						// 1.
						android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 46);
						ServerConfigHelper.connState = 0;
						conn.setMode(1);
					}
				} else {
					result = 1;
				}
			}
		} catch (Exception ex) {
			ServerConfigHelper.connState = -1;
			String strErr = "" + ex;
			result = 1;
		}
		return result;
	}

	/**
	 * Same sequence with a packet built by the caller; null or empty input returns 1 before
	 * preLogin, so the connection is not touched.
	 */
	public int login(byte[] dataSend) {
		if (dataSend == null || dataSend.length <= 0) {
			return 1;
		}
		int result = 1;
		try {
			result = preLogin();
			if (result == 0) {
				ServerConfigHelper.connState = -1;
				ServerConfigHelper.keyBuffer = new byte[33];
				byte[] data = conn.sendAndReceive2(dataSend);
				if (data != null) {

					result = android.support.v4.a.a.a(data, 42, 4);
					if (result == 0) {
						android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 46);
						ServerConfigHelper.connState = 0;
						conn.setMode(1);
					} else {
						ServerConfigHelper.connState = -1;
					}
				} else {
					result = 1;
				}
			}
		} catch (Exception ex) {
			ServerConfigHelper.connState = -1;
			String strErr = "" + ex;
			ex.printStackTrace();
			result = 1;
		}
		return result;
	}

	/**
	 * Same as login(String, String, String) except that the command is 15074.
	 */
	public int loginTrade(final String accountID, final String accountPWD, final String companyCode) {
		int result = 1;
		try {
			result = preLogin();

			if (result == 0) {
				ServerConfigHelper.dataBuffer = new byte[86];
				byte[] packageSizeText = android.support.v4.a.a.a(86, 4);
				byte[] dataCommandIDByte = android.support.v4.a.a.a(15074, 2);

				byte[] terminalName = android.support.v4.a.a.a("Mobile".getBytes(), 10);

				byte[] versionBS = android.support.v4.a.a.a(0.01);

				byte[] uNameBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountID.getBytes(), 20));
				byte[] pWDBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountPWD.getBytes(), 20));
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerId, 2);
				byte[] companyCodeByte = android.support.v4.a.a.a(companyCode.getBytes(), 20);

				byte[] dataSend = ServerConfigHelper.dataBuffer;
				android.support.v4.a.a.a(packageSizeText, dataSend, 0);
				android.support.v4.a.a.a(dataCommandIDByte, dataSend, 4);
				android.support.v4.a.a.a(terminalName, dataSend, 6);
				android.support.v4.a.a.a(versionBS, dataSend, 16);
				android.support.v4.a.a.a(uNameBS, dataSend, 24);
				android.support.v4.a.a.a(pWDBS, dataSend, 44);
				android.support.v4.a.a.a(brokerCodeBS, dataSend, 64);
				android.support.v4.a.a.a(companyCodeByte, dataSend, 66);

				ServerConfigHelper.connState = -1;
				ServerConfigHelper.keyBuffer = new byte[33];
				byte[] data = conn.sendAndReceive2(dataSend);
				if (data != null) {

					result = android.support.v4.a.a.a(data, 42, 4);
					if (result == 0) {
						android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 46);
						ServerConfigHelper.connState = 0;
						conn.setMode(1);
					}
				} else {
					result = 1;
				}
			}
		} catch (Exception ex) {
			ServerConfigHelper.connState = -1;
			String strErr = "" + ex;
			result = 1;
		}
		return result;
	}

	/**
	 * Same as login(String, String, String) with command 15073, except that a refusal also sets
	 * connState to -1 explicitly.
	 */
	public int loginGroup(final String accountID, final String accountPWD, final String companyCode) {
		int result = 1;
		try {
			result = preLogin();
			if (result == 0) {
				ServerConfigHelper.dataBuffer = new byte[86];
				byte[] packageSizeText = android.support.v4.a.a.a(86, 4);
				byte[] dataCommandIDByte = android.support.v4.a.a.a(15073, 2);
				byte[] terminalName = android.support.v4.a.a.a("Mobile".getBytes(), 10);
				byte[] versionBS = android.support.v4.a.a.a(0.01);
				byte[] uNameBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountID.getBytes(), 20));
				byte[] pWDBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountPWD.getBytes(), 20));
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerId, 2);
				byte[] companyCodeByte = android.support.v4.a.a.a(companyCode.getBytes(), 20);
				byte[] dataSend = ServerConfigHelper.dataBuffer;
				android.support.v4.a.a.a(packageSizeText, dataSend, 0);
				android.support.v4.a.a.a(dataCommandIDByte, dataSend, 4);
				android.support.v4.a.a.a(terminalName, dataSend, 6);
				android.support.v4.a.a.a(versionBS, dataSend, 16);
				android.support.v4.a.a.a(uNameBS, dataSend, 24);
				android.support.v4.a.a.a(pWDBS, dataSend, 44);
				android.support.v4.a.a.a(brokerCodeBS, dataSend, 64);
				android.support.v4.a.a.a(companyCodeByte, dataSend, 66);
				ServerConfigHelper.connState = -1;
				ServerConfigHelper.keyBuffer = new byte[33];
				byte[] data = conn.sendAndReceive2(dataSend);
				if (data != null) {

					result = android.support.v4.a.a.a(data, 42, 4);
					if (result == 0) {
						android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 46);
						ServerConfigHelper.connState = 0;
						conn.setMode(1);
					} else {
						ServerConfigHelper.connState = -1;
					}
				} else {
					result = 1;
				}
			}
		} catch (Exception ex) {
			ServerConfigHelper.connState = -1;
			String strErr = "" + ex;
			result = 1;
		}
		return result;
	}

	/**
	 * A 118-long variant with command 15059 whose guid bytes follow the company code at 86,
	 * leaving 32 positions for them.
	 */
	public int loginMD5(final String accountID, final String accountPWD, final String guid,
			final String companyCode) {
		int result = 1;
		try {
			result = preLogin();

			if (result == 0) {
				ServerConfigHelper.dataBuffer = new byte[118];
				byte[] packageSizeText = android.support.v4.a.a.a(118, 4);
				byte[] dataCommandIDByte = android.support.v4.a.a.a(15059, 2);

				byte[] terminalNameBS = android.support.v4.a.a.a("Mobile".getBytes(), 10);

				byte[] versionBS = android.support.v4.a.a.a(0.01);

				byte[] uNameBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountID.getBytes(), 20));
				byte[] pWDBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountPWD.getBytes(), 20));
				
				byte[] guidBS = guid.getBytes();
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerId, 2);
				byte[] companyCodeByte = android.support.v4.a.a.a(companyCode.getBytes(), 20);
				byte[] dataSend = ServerConfigHelper.dataBuffer;
				android.support.v4.a.a.a(packageSizeText, dataSend, 0);
				android.support.v4.a.a.a(dataCommandIDByte, dataSend, 4);
				android.support.v4.a.a.a(terminalNameBS, dataSend, 6);
				android.support.v4.a.a.a(versionBS, dataSend, 16);
				android.support.v4.a.a.a(uNameBS, dataSend, 24);
				android.support.v4.a.a.a(pWDBS, dataSend, 44);
				android.support.v4.a.a.a(brokerCodeBS, dataSend, 64);
				android.support.v4.a.a.a(companyCodeByte, dataSend, 66);
				android.support.v4.a.a.a(guidBS, dataSend, 86);

				ServerConfigHelper.connState = -1;
				ServerConfigHelper.keyBuffer = new byte[33];
				byte[] data = conn.sendAndReceive2(dataSend);
				if (data != null) {

					result = android.support.v4.a.a.a(data, 42, 4);
					if (result == 0) {
						android.support.v4.a.a.b(data, ServerConfigHelper.keyBuffer, 46);
						ServerConfigHelper.connState = 0;
						conn.setMode(1);

					}
				} else {
					result = 1;
				}
			}
		} catch (Exception ex) {
			ServerConfigHelper.connState = -1;
			String strErr = "" + ex;
			result = 1;
		}
		return result;
	}

	/**
	 * Push 11018 is applied only to TeletextActivity: hasProfit is true when the 1-wide value at
	 * 19 is 1, and forty 2-wide ids follow from 20 to 98, which go to queryBrokers.
	 */
	public void pushBrokerList(byte[] data) {

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity activity = (TeletextActivity) currActivity;
			int pos = 19;
			boolean hasProfit = (byte) android.support.v4.a.a.a(data, pos, 1) == 1 ? true : false;
			pos++;
			int[] indexes = new int[40];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = android.support.v4.a.a.a(data, pos + (i << 1), 2);
			}
			activity.queryBrokers(indexes, hasProfit);
		}

	}

	/**
	 * Normalises the code and sends request 15049. A code not exactly 6 long is left-padded with
	 * zeros to 5 and prefixed with E, so "700" becomes "E00700"; a code already 5 or more long but
	 * not 6 only gets the prefix.
	 */
	public void queryBrokerList(BrokerList model, boolean showZCode) {
		String code = model.code;
		if (code.length() != 6) {
			for (int i = 0, n = 5 - code.length(); i < n; i++) {
				code = "0" + code;
			}
			code = "E" + code;
		}
		model.code = code;

		byte[] _sendBuffer = new byte[52];
		byte[] _pakSizeByte = android.support.v4.a.a.a(_sendBuffer.length, 4);
		byte[] commandID = android.support.v4.a.a.a(15049, 2);
		android.support.v4.a.a.a(_pakSizeByte, _sendBuffer, 0);
		android.support.v4.a.a.a(commandID, _sendBuffer, 4);
		android.support.v4.a.a.a(ServerConfigHelper.keyBuffer, _sendBuffer, 6);
		
		// showZCode selects ServerConfigHelper.brokerId, otherwise -1; a resulting 0 is sent as 1.
		int code2 = showZCode ? ServerConfigHelper.brokerId : -1;
		code2 = code2 == 0 ? 1 : code2;
		byte[] brokerCode = android.support.v4.a.a.a(code2, 2);
		android.support.v4.a.a.a(brokerCode, _sendBuffer, 39);

		android.support.v4.a.a.a(android.support.v4.a.a.a(model.code.getBytes(), 11), _sendBuffer, 41);

		// model is set before the connection test, so when conn is down the BrokerList stays at
		// its current status and no reply arrives.
		if (!ServerConfigHelper.flagT) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(_sendBuffer);
			}
		}
	}

	/**
	 * Reply 15050 holds two tables of forty 2-wide ids from 52, then up to eighty names with
	 * 2-wide lengths, the first forty paired with the first table and the rest with the second;
	 * only positive ids are registered.
	 */
	public void queryBrokerList(byte[] data) {
		int commandId = android.support.v4.a.a.a(data, 0, 2);
		if (android.support.v4.a.a.a(data, 48, 4) == 0) {
			int brokerCount = 40;
			int[] indexes = new int[brokerCount];
			int[] indexes2 = new int[brokerCount];
			int pos = 52;
			for (int i = 0; i < brokerCount; i++) {
				indexes[i] = android.support.v4.a.a.a(data, pos, 2);
				pos += 2;
			}

			for (int i = 0; i < brokerCount; i++) {
				indexes2[i] = android.support.v4.a.a.a(data, pos, 2);
				pos += 2;
			}

			// the two index tables are followed by length-prefixed names, one per entry
			KeyRegistry registry = KeyRegistry.getInstance();
			// Names are read only when data continues past the two tables, which end at 212.
			if (pos < data.length - 1) {
				int size = brokerCount * 2;
				for (int i = 0; i < size; i++) {
					int nameLen = android.support.v4.a.a.a(data, pos, 2);
					pos += 2;
					String kString = android.support.v4.a.a.a(data, pos, nameLen, "UTF-8");
					pos += nameLen;
					if (i < brokerCount) {
						if (indexes[i] > 0) {
							registry.putName(Integer.valueOf(indexes[i]), kString);
						}
					} else {
						if (indexes2[i - brokerCount] > 0) {
							registry.putName(Integer.valueOf(indexes2[i - brokerCount]), kString);
						}
					}
				}
			}
			// The cast expects the BrokerList stored by queryBrokerList(BrokerList, boolean);
			// receiveResponse only checks that model is not null before calling this.
			BrokerList brokerList = (BrokerList) model;
			brokerList.items.clear();
			brokerList.setBrokerIds(indexes);
			brokerList.setBrokerIds(indexes2);
			brokerList.status = 1;
			brokerList.commandId = commandId;
			return;
		}
		// Any nonzero result sets status to 2 rather than 1, and commandId is still recorded.
		model.status = 2;
		((BrokerList) model).commandId = commandId;
	}

	/**
	 * 查询券商信息
	 * 
	 * @param list
	 * @param isSort
	 */
	public void queryBrokerNames(BrokerList list, boolean isSort) {
		// Requests names only for ids not yet cached, so a fully cached list sends nothing. The
		// packet is 44 + 2 per id long, written as 53 + 2n - 9; isSort chooses which cache is
		// consulted and is also sent as the 1-wide flag at 41.
		BrokerList codes = checkCachedBroker(list, isSort);
		int codesize = codes.items.size();
		if (codesize > 0) {
			byte[] contentBytes = new byte[53 + 2 * codesize - 9];
			byte[] length = a.a(contentBytes.length, 4);
			a.a(length, contentBytes, 0);
			byte[] type = a.a(15051, 2);
			a.a(type, contentBytes, 4);
			// 客户端密钥
			a.a(ServerConfigHelper.keyBuffer, contentBytes, 6);
			// 用于客户端识别返回对应请求，2字节
			int mycount = ServerConfigHelper.requestSeq;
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
				// The cast expects RequestId items; checkCachedBroker keeps the original entry
				// objects, so their type is whatever the caller supplied.
				int brokerId = ((RequestId) codes.items.get(i)).value;
				byte[] key = a.a(brokerId, 2);
				a.a(key, contentBytes, 44 + i * 2);
			}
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

		// Packets shorter than 2 are ignored apart from the activeTime update.
		if (data != null && data.length >= 2) {

			int tcode = a.a(data, 0, 2);

			// 其他终端登录时，如果名称相同则强制退出本程序
			if (tcode == 30004) {
				String configName = a.a(data, 2, 30, "UTF-8");
				String appVersion = a.a(data, 32, 20, "UTF-8");
				int type = a.a(data, 52, 4);
				// Only types 0 and 1 reach ExitHandler, with the type passed as its index; this
				// check runs even before login, when connState is not 0.
				if (configName.equals(ServerConfigHelper.configName)) {
					if (type == 0 || type == 1) {
						ExitHandler handler = ExitHandler.getInstance(null);
						handler.setIndex(type);
						handler.sendEmptyMessage(0);
						return;
					}
				}
			}

			// Everything below runs only after a successful login has set connState to 0.
			if (ServerConfigHelper.connState == 0) {

				if (BaseActivity.getCurrentActivity() != null) {

					// currActivity is refreshed for every packet, so push methods see the screen
					// that is current at arrival.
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
					// 11022 and 11041 share pushBidAsk5Ext, which uses the command to choose the
					// plain or extended layout.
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
					// 15052 is handled here with the pushes, so broker names are registered
					// whatever model holds.
					case 15052:
						queryBrokerNames(data);
						break;
					}
				}

				// 请求返回头信息
				if (data != null && data.length >= (9 + 26)) {

					// 密钥
					boolean keypair = false;
					// Replies need at least 35 positions; a 33-long array goes through the helper
					// call at 2, but keypair depends only on keyBuffer being non-null and 33 long.
					byte[] kb = new byte[33];
					a.b(data, kb, 2);

					if (ServerConfigHelper.keyBuffer != null
							&& ServerConfigHelper.keyBuffer.length == kb.length) {
						keypair = true;
					}

					// 版本验证
					if (tcode == 15054) {
						// Version replies are handled even when model is null.
						checkVersion(data);
					}

					// 信息返回解析
					if (keypair && model != null) {
						// Most parsers re-check model's type and status, so a reply arriving after
						// model was replaced by another request is dropped there.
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

		// Sends request 11005 with the code (11) at 6, market (1) at 17 and data (4) at 18, 22 in
		// total. market 0 also clears currActivity, and a data value of 3 is sent as 8.
		if (market == 0) {
			currActivity = null;
		}

		if (data == 3) {
			data = 8;
		}

		// 18 + 4 equals the packet length of 22.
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

		// Waits while model is pending at status 0, checking every 20 ms, then sends message 0 to
		// handler. The loop also ends when model is replaced by null or by an object whose status
		// is not 0, and otherwise after 15000 checks.
		timer = 0;

		try {
			while (model != null && model.status == 0
					&& timer < 30000) {
				Thread.sleep(20);
				timer += 2;
			}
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
		// Same zero padding and E prefix as queryBrokerList, then a 21-long packet with command
		// 10006 and the code in 7 positions at 14, run through clickPriceogin with queryType 0;
		// pwd is passed in its account position.
		if (code.length() != 6) {
			int len = 5 - code.length();
			for (int i = 0; i < len; i++) {
				code = "0" + code;
			}
			code = "E" + code;
		}
		// 3 + 14 + 4 gives 21, the packet length.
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

		// Request 15004 carries the board name (11) at 39, pageSize at 50 and count at 52; count
		// takes requestSeq, and searchCode(byte[]) matches the reply by name rather than by this
		// number.
		model.count = ServerConfigHelper.requestSeq;

		byte[] contentLength = a.a(48 + 6, 4);
		byte[] type = a.a(15004, 2);
		byte[] key = ServerConfigHelper.keyBuffer;
		byte[] c = a.a(model.name.getBytes(), 11);
		byte[] i = a.a(model.pageSize, 2);
		byte[] sn = a.a(model.count, 2);

		byte[] contentBytes = new byte[54];
		a.a(contentLength, contentBytes, 0);
		a.a(type, contentBytes, 4);
		a.a(key, contentBytes, 6);
		a.a(c, contentBytes, 39);
		a.a(i, contentBytes, 50);
		a.a(sn, contentBytes, 52);

		if (!ServerConfigHelper.flagT) {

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

		// Adds the 20-wide sector at 54 for 74 positions and command 15037; its reply 15038 is
		// parsed by searchCodeEXT.
		model.count = ServerConfigHelper.requestSeq;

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
		// Sends command 10006 with the title in 10 positions at 14; nothing happens for a null
		// model or title. Replies of type 11024 are routed to the byte[] overload.
		if (model != null && model.title != null) {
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

		// Reads an 11-wide name at 2 and a 38-wide message at 13; the message goes to url only
		// when the name equals title, but status becomes 1 either way, ending any wait.
		if (this.model != null && this.model instanceof Attachment) {
			Attachment model = (Attachment) this.model;

			String server = a.a(data, 2, 11, "utf-8");
			String message = a.a(data, 2 + 11, 38, "utf-8");
			String logText = server + " teletext message>>" + message;
			if (model.title != null && model.title.equals(server)) {
				model.url = message;
			}
			model.status = 1;
		}

	}

	/**
	 * 查询K线数据包
	 * 
	 * @param model
	 */
	public void searchKLine(ListResult model) {
		// Request 15014 carries the title (11) at 39 and total, page and pageSize as 2-wide values
		// at 50, 52 and 54; unlike most requests it stamps no requestSeq.
		byte[] contentLength = a.a(56, 4);
		byte[] type = a.a(15014, 2);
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
		// 43 + 11 per code: three codes give a 76-long packet with codes at 43, 54 and 65; kind
		// carries requestSeq at 39 and count at 41.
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
		// The packet is sized and filled from codes.length, while the 2-wide field at 41 sends
		// model.count.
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
		// Request 15039 carries only the sequence at 39 in 41 positions.
		model.id = ServerConfigHelper.requestSeq;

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
		// Request 15043 places level, set from requestSeq, at 39, type at 41 and id at 45, in 49
		// positions.
		model.level = ServerConfigHelper.requestSeq;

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
		// Needs at least 53 positions; the body length at 49 is checked against what follows 53
		// before the text is read, and a bad length leaves status 0.
		if (this.model instanceof Notice && data.length >= 53) {
			Notice model = (Notice) this.model;

			int status = a.a(data, 45, 4);
			if (status == 0) {
				byte[] key = ServerConfigHelper.keyBuffer;
				a.b(data, key, 2);
				if (this.model.status == 0) {
					int length = a.a(data, 49, 4);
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
		// Request 15041 places the sequence at 39, up at 41, down at 45 and a 2-wide flat at 49,
		// in 51 positions.
		model.count = ServerConfigHelper.requestSeq;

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
		// kind 0 becomes 3 before sending, so the sent kind is never 0; size takes requestSeq and
		// is sent at 52.
		if (model.kind == 0) {
			model.kind = 3;
		}

		model.size = ServerConfigHelper.requestSeq;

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

	public void searchRank(TradeSession session) {
		// The session id overwrites whatever id the caller set, so the id sent is always the
		// current ServerConfigHelper.requestSeq.
		session.id = ServerConfigHelper.requestSeq;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(46, 4);
		// 1001 + 14015 is 15016; the TradeSession it stores is filled by searchRank(byte[]), which
		// receiveResponse calls for reply 15017.
		byte[] c = android.support.v4.a.a.a(1001 + 14015, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] id = android.support.v4.a.a.a(session.id, 2);      //2
		byte[] s = android.support.v4.a.a.a(session.startFlag, 1);//1
		byte[] e = android.support.v4.a.a.a(session.endFlag, 1);  //1
		byte[] s_m = android.support.v4.a.a.a(session.startMinute, 1);//1
		// endMinute fills the last two positions at 44; the reply parser does not compare it.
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
		if (!ServerConfigHelper.flagT) {
			this.model = session;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}
	}

	public void searchSectionDetail(Message2 message) {
		message.code = ServerConfigHelper.requestSeq;
		//根据协议组包
		byte[] l = android.support.v4.a.a.a(54, 4);
		// 1001 + 14056 is 15057; unlike searchStockInfo, the sequence goes at 39 and the title at
		// 41.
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
		if (!ServerConfigHelper.flagT) {
			this.model = message;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}
	}

	public void searchSectionDetail(byte[] bates) {
		//如果是Message2实例
		Message2 message;
		if (model instanceof Message2) {
			message = (Message2) model;
		} else {
			return;
		}
		// Reply 15058 has its result at 50; on 0 the text length sits at 54 and the text starts at
		// 58, and any nonzero result is stored in status.
		int d = android.support.v4.a.a.a(bates, 50, 4);
		if (d == 0) {
			android.support.v4.a.a.b(bates, ServerConfigHelper.keyBuffer, 2);
			if (model.status == 0) {
				int l = android.support.v4.a.a.a(bates, 54, 4);
				String txt = android.support.v4.a.a.a(bates, 58, l,
						"UTF-8");
				message.body = txt;
				model.status = 1;
				if (!ServerConfigHelper.flagT) {
					this.model = message;
				}
			}
		} else {
			model.status = d;
		}
	}

	/**
	 * open 0 becomes 3 and close takes requestSeq; 1001 + 14028 is 15029, and the StockDetail is
	 * filled by reply 15030. The name goes at 39, open at 50 and close at 52.
	 */
	public void searchStockInfo(StockDetail detail) {
		if (detail.open == 0)
			detail.open = 3;
		detail.close = ServerConfigHelper.requestSeq;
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
		if (!ServerConfigHelper.flagT) {
			this.model = detail;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * 1001 + 14044 is 15045. The 59 positions hold marketId (requestSeq) at 39, label at 41, a
	 * 1-wide up at 52, a 4-wide down at 53 and a 2-wide flat at 57.
	 */
	public void searchStockNews(IndexSummary indexSummary) {
		indexSummary.marketId = ServerConfigHelper.requestSeq;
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
		if (!ServerConfigHelper.flagT) {
			this.model = indexSummary;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * 1001 + 14054 is 15055; the 52 positions hold count (requestSeq) at 39 and the name at 41,
	 * and the Group is filled by reply 15056.
	 */
	public void searchStockSection(Group group) {
		group.count = ServerConfigHelper.requestSeq;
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
		if (!ServerConfigHelper.flagT) {
			this.model = group;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * 1001 + 14011 is 15012; code, index, count and limit are sent, no sequence is stamped, and
	 * the ChartSeries is filled by reply 15013.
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
		if (!ServerConfigHelper.flagT) {
			this.model = chartSeries;
			if (conn != null && conn.isConnected()) {
				conn.send2(datas);
			}
		}

	}

	/**
	 * 1001 + 14068 is 15069; rank takes requestSeq and is sent at 52 after pageSize at 50.
	 */
	public void searchTrade(SectorBoard Board) {
		Board.rank = ServerConfigHelper.requestSeq;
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
		if (!ServerConfigHelper.flagT) {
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
		// 1001 + 31000 is 32001. The 30 positions hold a 4-wide 0 at 6 and the request (20) at 10;
		// clickPriceogin receives request as the account and queryType 1, so its reply goes to
		// selectBlanceNum(byte[]).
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
		// Builds a five-entry list in which each key and value has a 2-wide length before it,
		// placed after a 43-long header with command 15047 (1001 + 14046), the sequence at 39 and
		// the count 5 at 41. The result is kept in propertiesDatas for clickPriceogin and sent on
		// conn.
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


		// With five 3-byte values the size is 43 + 41 key bytes + 20 length bytes + 15 value bytes
		// = 119.
		byte[] l = android.support.v4.a.a.a(packetLenth, 4);
		byte[] c = android.support.v4.a.a.a(1001 + 14046, 2);
		byte[] Key = ServerConfigHelper.keyBuffer;
		byte[] StockCodeLen = android.support.v4.a.a.a(ServerConfigHelper.requestSeq, 2);
		byte[] Count = android.support.v4.a.a.a(5, 2);

		int dataPos = 43;

		propertiesDatas = new byte[packetLenth];
		android.support.v4.a.a.a(l, propertiesDatas, 0);
		android.support.v4.a.a.a(c, propertiesDatas, 4);
		android.support.v4.a.a.a(Key, propertiesDatas, 6);
		// dataPos - 4 and dataPos - 2 are 39 and 41.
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
		if (!ServerConfigHelper.flagT) {
			// propertiesDatas is kept even when nothing is sent, so clickPriceogin can still use
			// it.
			if (conn != null && conn.isConnected()) {
				conn.send2(propertiesDatas);
			}
		}
	}

	public void setHandler(Handler h) {
		// Shared by run and the order-screen push branches; each call replaces the previous
		// handler.
		handler = h;
	}

}
