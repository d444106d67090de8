/*
 * Translates between the byte packets of a trading connection and the request maps waiting in the
 * data service's request queue. Outgoing calls (login, heartbeat, order, query, modify) build a
 * 6-byte header of length and protocol, wrap DES-encrypted content under protocol 31303, and
 * return the bytes for sending. decodePacket unwraps each incoming packet, picks a branch by
 * protocol and matches the reply against the head of the queue. It hands tables to parseTable2 and
 * domain messages to parseDomain2. Those two write results into the matched request map and poll
 * it off the queue when done; for unmatched pushes they store lists in TradeState and notify the
 * current TradeBaseActivity.
 */
package com.fennoto.ffg.trade.rsaservice;

import android.app.Activity;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.TradeBaseActivity;
import com.fennoto.ffg.trade.data.ChargeInfo;
import com.fennoto.ffg.trade.data.CurrencyList;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.ffg.trade.data.HoldingList;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderHistoryList;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.ffg.trade.data.PositionList;
import com.fennoto.ffg.trade.data.RecordList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SearchResultList;
import com.fennoto.ffg.trade.data.StockRecord;
import com.fennoto.ffg.trade.data.TradeList;
import com.fennoto.trade.service.TradeConnection;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * protocol encode & decode
 */
public final class TradeProtocolCodec implements TradeConnection {

    /**
     * Supplies the shared request queue, the DES key used for every encrypt and decrypt, and the
     * challenge fields that decodePacket sets.
     */
    private RSADataServiceImpl dataService;
    /**
     * Set only when a T domain message is parsed, and copied into the map of every later CB
     * message, so funds data that arrives before any T carries a null ATT.
     */
    private String accountType; // ATT of the login's T message, "1" a cash account

    public TradeProtocolCodec(RSADataServiceImpl dataService) {
        this.dataService = dataService;
    }

    /**
     * Blocks the calling thread while DataService looks up the quote. When the code contains
     * "HK;H;", its first five characters are dropped, so "HK;H;123" becomes "123". The result is
     * prefixed with TradeState's exchange code, searchStockInfo is started, and ds.model is polled
     * every 20 ms. The counter starts at 20 and the loop stops at 5000, so at most 249 sleeps,
     * about five seconds, pass before it gives up.
     */
    private static StockDetail findStockInfo(String stockCode,String exchangeCode){
    	StockDetail stockInfo = null;
    	DataService ds = DataService.getInstance(0);
    	StockDetail stock = new StockDetail();
    	if (stockCode.indexOf("HK;H;")!=-1) {
    		stockCode = stockCode.substring(5, stockCode.length());
		}
    	String exc = TradeState.getExchangeCode(exchangeCode);
    	String temStockCode = new StringBuilder(String.valueOf(exc)).append(stockCode).toString();
         stock.name = temStockCode;
         stock.open = 0;
         stock.status = 0;
         ds.searchStockInfo(stock);
         int i = 20;
         // The loop also ends early once ds.model is null or its status leaves 0. An interrupt is
         // only printed, and the wait goes on.
         while (i<5000 && ds.model != null && ds.model.status == 0) {
        	try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
 			i = i + 20;
		 }
         // A result counts only if the wait ended below the 5000 limit and the model is a
         // StockDetail. If the model arrives on the last poll, i is already 5000 and null is
         // returned.
         if (i< 5000  && ds.model instanceof StockDetail) {
             StockDetail sd = (StockDetail) ds.model;
             stockInfo = sd;
         }
         return stockInfo;
    }
    
    /**
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param isOrder   是否查委托
     */
    public static RecordList queryHistoryOrders(Calendar startDate,Calendar endDate , boolean isOrder) {
        // Formats both calendars as yyyyMMdd under the BD and ED keys and runs TradeService's
        // history query synchronously on the calling thread. Its result map is passed to a.a.a
        // with TradeList.class when isOrder is true, or with PositionList.class otherwise. The
        // outcome is cast to RecordList.
        RecordList result = null;
        String date_begin = MarketUtils.formatDate(startDate,"yyyyMMdd");
        String date_end = MarketUtils.formatDate(endDate,"yyyyMMdd");
        Map<String,String> restoreMap = new HashMap<String, String>();
        restoreMap.put("BD", date_begin);
        restoreMap.put("ED", date_end);
        TradeService ts = TradeService.getInstance(0);
        Map<String,Object> map = ts.queryHistoryOrderAndTrade(restoreMap);
        if(isOrder){
        	result = (RecordList) android.support.v4.a.a.a(map, TradeList.class);//历史委托
        }else{
        	result = (RecordList) android.support.v4.a.a.a(map, PositionList.class);//历史成交
        }
        return result;
    }
    
    
    /**
     * Looks up each record with findStockInfo and replaces its name with the returned
     * StockDetail's market field when that field is non-empty; records with no lookup result keep
     * their names. Each lookup can wait about five seconds, so a list with n unresolved codes can
     * block for about 5n seconds. A null list or null items returns at once.
     */
    public static void fillStockNames(OrderHistoryList stockRecordList)
    {
        if (stockRecordList==null || stockRecordList.items==null) {
			return;
		}
        for (int i = 0; i < 	stockRecordList.items.size(); i++)
        {
            StockRecord record = (StockRecord) 	stockRecordList.items.get(i);
            StockDetail stockInfo = findStockInfo(record.stockCode, record.exchangeCode);
            if (stockInfo!=null) {
            	record.name = stockInfo.market!=null&&!stockInfo.market.equals("")?stockInfo.market:record.name;
			}
        }
    }
    /**
     * Same pass for order details, keyed by stockCode and exchange, and writing stockName.
     */
    public static void fillOrderNames(TradeList tradeList)
    {
        if (tradeList==null || tradeList.items==null) {
			return;
		}
        for (int i = 0; i < tradeList.items.size(); i++)
        {
            OrderDetail record = (OrderDetail) tradeList.items.get(i);
            StockDetail stockInfo = findStockInfo(record.stockCode, record.exchange);
            if (stockInfo!=null) {
            	record.stockName = stockInfo.market!=null&&!stockInfo.market.equals("")?stockInfo.market:record.stockName;
			}
        }
    }
    
    /**
     * Same pass for OrderSummary items, keyed by stockCode and exchangeCode, and writing
     * stockName.
     */
    public static void fillTradeNames(PositionList tradeList)
    {
        if (tradeList==null || tradeList.items==null) {
			return;
		}
        for (int i = 0; i < tradeList.items.size(); i++)
        {
            OrderSummary record = (OrderSummary) tradeList.items.get(i);
            StockDetail stockInfo = findStockInfo(record.stockCode, record.exchangeCode);
            if (stockInfo!=null) {
            	record.stockName = stockInfo.market!=null&&!stockInfo.market.equals("")?stockInfo.market:record.stockName;
			}
        }
    }
    
    /**
     * Keyed by symbol and market. Besides the name, every record that resolves also has lastPrice
     * overwritten with the StockDetail's peRatio as a string.
     */
    public static void fillHoldingNames(ReportList reportList)
    {
        if (reportList==null || reportList.items==null) {
			return;
		}
        for (int i = 0; i < reportList.items.size(); i++)
        {
        	HoldingInfo record = (HoldingInfo) reportList.items.get(i);
            StockDetail stockInfo = findStockInfo(record.symbol, record.market);
            if (stockInfo!=null) {
            	record.name = stockInfo.market!=null&&!stockInfo.market.equals("")?stockInfo.market:record.name;
            	record.lastPrice = stockInfo.peRatio+"";
			}
        }
    }

    /**
     * Handles one domain message; request is the matched queue head, or null when decodePacket
     * found no match and treats the message as a push. T stores login details, C replaces
     * TradeState.chargeInfo, CB carries funds, and TO and TH report an order. Other types,
     * including A, change nothing.
     */
    private void parseDomain2(PageMessage message, Map request) {
    	System.out.println(""+message);
        // Fetched once so the CB branch can remove the exact request it completes.
        ConcurrentLinkedQueue requestQueue = dataService.getRequestQueue();
        if ("T".equals(message.getType())) {
        	String userPupilId = message.getProperty("UDPI");
        	accountType = message.getProperty("ATT");
            String userId = message.getProperty("UN");
            String currency = message.getProperty("CR");
            String marketCode = message.getProperty("MC");
            // Of the T properties, only ATT and the username are kept; the username goes into the
            // total field of TradeState.userInfo, which is created on first use.
            if (TradeState.userInfo == null) {
        		TradeState.userInfo = new SearchResultList();
        	}
        	TradeState.userInfo.total = userId;
        } else if ("A".equals(message.getType())) {
            String status = message.getProperty("TS");
        } else if ("C".equals(message.getType())) {
            String commissionRate = message.getProperty("CR");
            String minCommission = message.getProperty("MC");
            String stampRate = message.getProperty("SR");
            String transLevyRate = message.getProperty("LR");
            ChargeInfo chargeInfo = new ChargeInfo();
            chargeInfo.commissionRate = commissionRate;
		    chargeInfo.minCommission = minCommission;
		    chargeInfo.stampRate = stampRate;
		    chargeInfo.levyRate = transLevyRate;
			TradeState.chargeInfo = chargeInfo;
        } else if ("CB".equals(message.getType())) {
            // The funds record becomes a one-element list holding a string map under the same keys
            // as the message, plus ATT from the field above.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String,String> map = new HashMap<String,String>();
        	String tradeInformation = message.getProperty("TI");
            String letterAccount = message.getProperty("PP");
            String balanceAvailable = message.getProperty("AB");
            String cashBalanceHK = message.getProperty("COH");
            String ts = message.getProperty("TS");
            String dt = message.getProperty("DT");
            String dtm = message.getProperty("DTM");
            String cl = message.getProperty("CL");
            String me = message.getProperty("ME");
            String mv = message.getProperty("MV");
            String cv = message.getProperty("CV");
            String co = message.getProperty("CO");
            String ota = message.getProperty("OTA");
            String lev = message.getProperty("LEV");
            String cr = message.getProperty("CR");
            String tb = message.getProperty("TB");
            
            map.put("TI", tradeInformation);
            map.put("PP", letterAccount);
            map.put("AB", balanceAvailable);
            map.put("COH", cashBalanceHK);
            map.put("TB", tb);
            map.put("TS", ts);
            map.put("DT", dt);
            map.put("DTM", dtm);
            map.put("CL", cl);
            map.put("MV", mv);
            map.put("ME", me);
            map.put("CV", cv);
            map.put("CO", co);
            map.put("OTA", ota);
            map.put("LEV", lev);
            map.put("CR", cr);
            map.put("ATT", accountType);
            list.add(map);
           
            // Funds (CB here) and holdings (SR in parseTable2) answer the same request in either
            // order, and each leaves a flag for the other. If SR already set HoldingStockState,
            // this second half removes the request and sets result "1". Otherwise it sets
            // FundsInfoState so that the later SR finishes the request. Dropping either flag
            // leaves the request without a result.
            if (request != null) {
                request.put("CB", list);
                Object isHoldingStockState = request.get("HoldingStockState");
                if ("1".equals(isHoldingStockState)) {
					requestQueue.remove(request);
					request.put("result", "1");
                }else {
					request.put("FundsInfoState", "1");
				}
            } else {
            	// An unsolicited CB replaces TradeState.currencyList with the output of a.a.a
            	// applied to a map holding the list and result "1".
            	Map<String,Object> temMap = new HashMap<String, Object>();
            	temMap.put("CB", list);
            	temMap.put("result", "1");
            	TradeState.currencyList = (CurrencyList) android.support.v4.a.a.a(temMap, CurrencyList.class);
            }
        } else if ("TO".equals(message.getType())) { /* 委托推送 */
        	// TO and TH are applied only when the matched request carries request_protocal 31008,
        	// the protocol requestQuery sends. The head is polled before the fields are copied.
        	// request_protocal must be present as an Integer, since it is unboxed directly.
        	if (request != null) {
        		int req_protocal = (Integer) request.get("request_protocal");
                if (req_protocal == 31008) {
                    dataService.getRequestQueue().poll();
                    String oid = message.getProperty("OID");
                    String aid = message.getProperty("AID");
                    String hke = message.getProperty("HKE");
                    String dt = message.getProperty("DT");
                    String tm = message.getProperty("TM");
                    String ud = message.getProperty("UD");
                    String ut = message.getProperty("UT");
                    String sc = message.getProperty("SC");
                    String os = message.getProperty("OS");
                    String op = message.getProperty("OP");
                    String oq = message.getProperty("OQ");
                    String fq = message.getProperty("FQ");
                    String osq = message.getProperty("OSQ");
                    String oss = message.getProperty("OSS");
                    String ht = message.getProperty("HT");
                    request.put("OID", oid);
                    request.put("AID", aid);
                    request.put("HKE", hke);
                    request.put("DT", dt);
                    request.put("TM", tm);
                    request.put("UD", ud);
                    request.put("UT", ut);
                    request.put("SC", sc);
                    request.put("OS", os);
                    request.put("OP", op);
                    request.put("OQ", oq);
                    request.put("FQ", fq);
                    request.put("OSQ", osq);
                    request.put("OSS", oss);
                    request.put("HT", ht);
                    request.put("result", "1");
                    
                    //主动推送
                    Activity activity = BaseActivity.getCurrentActivity();
                    // Only a current TradeBaseActivity is told "push_today_order"; any other
                    // screen gets nothing.
                    if (activity != null && activity instanceof TradeBaseActivity) {
                    	 ((TradeBaseActivity) activity).onStatusText("push_today_order");
					}
                    
                }
            }
        } else if ("TH".equals(message.getType())) {
        	if (request != null) {
        		int req_protocal = (Integer) request.get("request_protocal");
                if (req_protocal == 31008) {
                	dataService.getRequestQueue().poll();
                	String oid = message.getProperty("OID");
                    String aid = message.getProperty("AID");
                    String dt = message.getProperty("DT");
                    String tm = message.getProperty("TM");
                    String ud = message.getProperty("UD");
                    String ut = message.getProperty("UT");
                    String sc = message.getProperty("SC");
                    String os = message.getProperty("OS");
                    String op = message.getProperty("OP");
                    String fq = message.getProperty("FQ");
                    String os2 = message.getProperty("ORDERSTATUS");
                    request.put("OID", oid);
                    request.put("AID", aid);
                    request.put("DT", dt);
                    request.put("TM", tm);
                    request.put("UD", ud);
                    request.put("UT", ut);
                    request.put("SC", sc);
                    request.put("OS", os);
                    request.put("OP", op);
                    request.put("FQ", fq);
                    request.put("ORDERSTATUS", os2);
                    request.put("result", "1");
                    
                    // The filled request map itself is passed to a.a.a to produce the OrderSummary
                    // that is merged into TradeState.positionList.
                    OrderSummary orderSummary = (OrderSummary) android.support.v4.a.a.a(request, OrderSummary.class);
                    if (TradeState.positionList==null) {
						TradeState.positionList = new PositionList();
					}
                    boolean isInList=false;
                    // An entry with the same orderNo is replaced in place: inserting after it and
                    // then removing it keeps its index. For example, [A, B, C] with a new B'
                    // matching B at index 1 becomes [A, B, B', C] and then [A, B', C]. An
                    // unmatched or null orderNo is put at the front.
                    for (int i = 0; i < TradeState.positionList.items.size(); i++) {
						OrderSummary temOrderSummary = (OrderSummary) TradeState.positionList.items.get(i);
						if (orderSummary.orderNo!=null&&orderSummary.orderNo.equals(temOrderSummary.orderNo)) {
							TradeState.positionList.items.add(i+1, orderSummary);
							TradeState.positionList.items.remove(i);
							isInList = true;
							break;
						}
					}
                    if (!isInList) {
                    	TradeState.positionList.items.add(0, orderSummary);
					}
                    TradeState.positionList.code = "1";
                    
                  //主动推送
                    Activity activity = BaseActivity.getCurrentActivity();
                    if (activity != null && activity instanceof TradeBaseActivity) {
                    	 ((TradeBaseActivity) activity).onStatusText("push_today_order");
					}
				}
        	}
        }
    }

    /**
     * Handles one result table; as in parseDomain2, request is the matched queue head or null for
     * a push. Each row is read into a map of the listed keys. A table with zero columns only sets
     * result "-99" on the request.
     */
    private void parseTable2(ResultTable table, Map request) {
    	System.out.println(""+table);
        ConcurrentLinkedQueue requestQueue = dataService.getRequestQueue();
        int columnCount = table.getColumnCount();
        if (columnCount == 0) {
            if (request != null) {
                request.put("result", "-99");
            }
        } else {
            int valueCount = table.getValueCount();
            int rowCount;
            // The row count is the value count divided by the column count, rounded up, so a
            // partial last row still counts: 7 values in 3 columns give 2 full rows plus 1, so 3
            // rows.
            if (valueCount % columnCount == 0) {
            	rowCount = valueCount / columnCount;
            } else {
            	rowCount = valueCount / columnCount + 1;
            }
            if ("CCYRATE".equals(table.getType())){ /* 汇率 */
                // Exchange rates complete the matched request at once: the head is polled before
                // the list is built, and result "1" is set afterwards.
                if (request != null&&requestQueue != null) {
                    requestQueue.poll();
                }
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int j = 0; j < rowCount; j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    PageMessage message1 = table.getRow(j);
                    String CCY = message1.getProperty("CCY");//外币币种名称
                    String RATE = message1.getProperty("RATE");//汇率
                    String BIDRATE = message1.getProperty("BIDRATE");//Bid汇率
                    String ASKRATE = message1.getProperty("ASKRATE");//Ask汇率
                    String BASECCY = message1.getProperty("BASECCY");//基础币种名称
                    map.put("CCY", CCY);
                    map.put("RATE", RATE);
                    map.put("BIDRATE", BIDRATE);
                    map.put("ASKRATE", ASKRATE);
                    map.put("BASECCY", BASECCY);
                    list.add(map);
                }
                if (request != null) {
                    request.put("CCYRATE", list);
                    request.put("result", "1");
                }
            } else if ("SR".equals(table.getType())) {
                List<Map<String, String>> list = new ArrayList<Map<String,String>>();
                for (int j = 0; j < rowCount; j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    PageMessage message1 = table.getRow(j);
                    String SC = message1.getProperty("SC");//股票代码
                    String QTY = message1.getProperty("QTY");//当日买卖挂单数量
                    String QTYT1 = message1.getProperty("QTY_T_1");//T-1日持有数量
                    String QTYT2 = message1.getProperty("QTY_T_2");//T-2日持有数量
                    String QOH = message1.getProperty("QOH");//当前持有总数量
                    String AP = message1.getProperty("AP");//总成本均价
                    String PC = message1.getProperty("PC");//品种代码（FUT：期货、OPT：期权、STK：股票）
                    String EC = message1.getProperty("EC");//交易所代码
                    String SN = message1.getProperty("SN");//证券名称
                    String CCY = message1.getProperty("CCY");//当前货币币种
                    map.put("SC", SC);
                    map.put("QTY", QTY);
                    map.put("QTY_T_1", QTYT1);
                    map.put("QTY_T_2", QTYT2);
                    map.put("QOH", QOH);
                    map.put("AP", AP);
                    map.put("PC", PC);
                    map.put("EC", EC);
                    map.put("SN", SN);
                    map.put("CCY", CCY);
                    	list.add(map);
                }
                if (request != null) {
                	// Mirror of the CB branch in parseDomain2. If funds arrived first, the head is
                	// polled and result "1" is set; otherwise HoldingStockState is left for CB to
                	// finish. The poll relies on the request still being at the head of the queue.
                	if (requestQueue != null && "1".equals(request.get("FundsInfoState"))) {
                		requestQueue.poll();
					}
                	request.put("SR", list);
                	Object isFundsInfoState = request.get("FundsInfoState");
					if ("1".equals(isFundsInfoState)) {
						request.put("result", "1");
					}else {
						request.put("HoldingStockState", "1");
					}
                } else {
                    // A pushed SR replaces TradeState.reportList built through a.a.a.
                    Map<String ,Object> tem = new HashMap<String,Object>();
                    tem.put("SR", list);
                    tem.put("result", "1");
                    TradeState.reportList = (ReportList) android.support.v4.a.a.a(tem, ReportList.class);
                }
            } else if ("TO".equals(table.getType())) { /* 委托数据 */
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int j = 0; j < rowCount; j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    PageMessage message1 = table.getRow(j);
                    String oid = message1.getProperty("OID");
                    String aid = message1.getProperty("AID");
                    String hke = message1.getProperty("HKE");
                    String dt = message1.getProperty("DT");
                    String tm = message1.getProperty("TM");
                    String ud = message1.getProperty("UD");
                    String ut = message1.getProperty("UT");
                    String sc = message1.getProperty("SC");
                    String os = message1.getProperty("OS");
                    String op = message1.getProperty("OP");
                    String oq = message1.getProperty("OQ");
                    String fq = message1.getProperty("FQ");
                    String osq = message1.getProperty("OSQ");
                    String oss = message1.getProperty("OSS");
                    String ht = message1.getProperty("HT");
                    String EXC = message1.getProperty("EXC");

                    map.put("OID", oid);
                    map.put("AID", aid);
                    map.put("HKE", hke);
                    map.put("DT", dt);
                    map.put("TM", tm);
                    map.put("UD", ud);
                    map.put("UT", ut);
                    map.put("SC", sc);
                    map.put("OS", os);
                    map.put("OP", op);
                    map.put("OQ", oq);
                    map.put("FQ", fq);
                    map.put("OSQ", osq);
                    map.put("OSS", oss);
                    map.put("HT", ht);
                    map.put("EXC", EXC);
                    list.add(map);
                }
                // TO rows are only attached under "TO"; no result is set and the queue is not
                // polled here, so the request stays at the head.
                if (request != null) {
                    request.put("TO", list);
                }
            } else if ("TH".equals(table.getType())) {
            	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            	for (int i = 0; i < rowCount; i++) {
            		PageMessage message = table.getRow(i);
            		Map<String, String> tradeMap = new HashMap<String, String>();
            		String oid = message.getProperty("OID");
            		String aid = message.getProperty("AID");
            		String dt = message.getProperty("DT");
            		String tm = message.getProperty("TM");
            		String ud = message.getProperty("UD");
            		String ut = message.getProperty("UT");
            		String sc = message.getProperty("SC");
            		String os = message.getProperty("OS");
            		String op = message.getProperty("OP");
            		String fq = message.getProperty("FQ");
            		String EXC = message.getProperty("EXC");
            		tradeMap.put("OID", oid);
            		tradeMap.put("AID", aid);
            		tradeMap.put("DT", dt);
            		tradeMap.put("TM", tm);
            		tradeMap.put("UD", ud);
            		tradeMap.put("UT", ut);
            		tradeMap.put("SC", sc);
            		tradeMap.put("OS", os);
            		tradeMap.put("OP", op);
            		tradeMap.put("FQ", fq);
            		tradeMap.put("EXC", EXC);
            		list.add(tradeMap);
				}
            	// The queue is polled only for a matched request, so a pushed TH table is built
            	// and then dropped.
            	if (request != null) {
            		if (requestQueue != null) {
            			requestQueue.poll();
            		}
            		request.put("TH", list);
            		request.put("result", "1");
				}
			} else if ("CM".equals(table.getType())) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int j = 0; j < rowCount; j++) {
                    PageMessage message1 = table.getRow(j);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("DT", message1.getProperty("DT"));//预计入账日（记账日）
                    map.put("TD", message1.getProperty("TD"));//交易日（距当前日期－比如1、2表示T-1、T-2）
                    map.put("VD", message1.getProperty("VD"));//交收日期
                    map.put("CC", message1.getProperty("CC"));//货币币种
                    map.put("AT", message1.getProperty("AT"));//金额
                    list.add(map);
                }
                // A matched CM completes its request; a pushed one becomes TradeState.holdingList,
                // unless a.a.a returns null, in which case nothing changes.
                if (request != null) {
                    request.put("CM", list);
                    request.put("result", "1");
                } else {
                    Map<String ,Object> tem = new HashMap<String,Object>();
                    tem.put("CM", list);
                    tem.put("result", "1");
                    HoldingList result = (HoldingList) android.support.v4.a.a.a(tem, HoldingList.class);
                    if (result==null) {
						return ;
					}
                    // The head request is compared as text, so a missing request_protocal reads
                    // "null" and counts as not 31000. If the head is a 31000 request, the list is
                    // stored silently. Otherwise, or with an empty queue, the current
                    // TradeBaseActivity is also told "push_cash_accesss".
                    Map peekRequset= (Map) requestQueue.peek();
                    if (peekRequset==null || !"31000".equals(peekRequset.get("request_protocal")+"")) {
                    	TradeState.holdingList = result;
                    	Activity activity = BaseActivity.getCurrentActivity();
                    	if (activity != null && activity instanceof TradeBaseActivity) {
                    		((TradeBaseActivity) activity).onStatusText("push_cash_accesss");
                    	}
                	}else{
                		TradeState.holdingList = result;
                	}
                }
            } else if ("SM".equals(table.getType())) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int j = 0; j < rowCount; j++) {
                    PageMessage message1 = table.getRow(j);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("DT", message1.getProperty("DT"));//交易日期
                    map.put("TD", message1.getProperty("TD"));//交易日(距当前日期－比如1、2表示T-1、T-2)
                    map.put("VD", message1.getProperty("VD"));//交收日
                    map.put("SC", message1.getProperty("SC"));//证券代码
                    map.put("QT", message1.getProperty("QT"));//变动数量
                    map.put("EC", message1.getProperty("EC"));//交易所代码
                    list.add(map);
                }
                if (request != null) {
                	request.put("SM", list);
					request.put("result", "1");
				} else {
					 Map<String ,Object> tem = new HashMap<String,Object>();
		             tem.put("SM", list);
		             tem.put("result", "1");
		             OrderHistoryList result = (OrderHistoryList) android.support.v4.a.a.a(tem, OrderHistoryList.class);
		             // Unlike CM, when the head is a 31000 request it is also polled and given
		             // result "1", so an SM push arriving while that request waits completes it.
		             Map peekRequset= (Map) requestQueue.peek();
                    if (peekRequset==null || !"31000".equals(peekRequset.get("request_protocal")+"")) {
                    	TradeState.orderHistoryList = result;
                    	Activity activity = BaseActivity.getCurrentActivity();
                    	if (activity != null && activity instanceof TradeBaseActivity) {
                    		((TradeBaseActivity) activity).onStatusText("push_stock_accesss");
                    	}
                	}else{
                		TradeState.orderHistoryList = result;
                		requestQueue.poll();
                		peekRequset.put("result", "1");
                	}
				}
            }
        }
    }

    /**
     * Returns a deep copy with its items reversed, so callers see TradeState.holdingList in
     * reverse order while the stored list keeps its order. Returns null when nothing is stored,
     * including after a 31017 packet has cleared it.
     */
    public static HoldingList getCashResult() {
    	HoldingList result = null;
    	if (TradeState.holdingList != null) {
			result = (HoldingList) MarketUtils.deepCopy(TradeState.holdingList);
			Collections.reverse(result.items);
		}
    	return result;
    }
    /**
     * Same deep copy and reversal for orderHistoryList, which a 31020 packet clears.
     */
    public static OrderHistoryList getStockRecords() {
    	OrderHistoryList result = null;
    	if (TradeState.orderHistoryList != null) {
			result = (OrderHistoryList) MarketUtils.deepCopy(TradeState.orderHistoryList);
			Collections.reverse(result.items);
		}
        return result;
    }

	/**
	 * Entry point for every received packet, laid out as a two-byte protocol followed by its body.
	 * The outer protocol decides how the body is read, and the inner one decides the branch.
	 * Replies are matched to the queue head through DataUtil.isProtocalMatched, and unmatched ones
	 * are treated as pushes. Null arrays and arrays shorter than two bytes are ignored.
	 */
	@Override
    public final void decodePacket(byte[] array) {
    	// Shared by every branch below; it becomes true only after a successful match with the
    	// queue head.
    	boolean isContinue = false;
        if (array!=null&&array.length >= 2) {
        	int length = array.length - 2;
            ConcurrentLinkedQueue requestQueue = dataService.getRequestQueue();
            int protocal = android.support.v4.a.a.a(array, 0, 2);
            // destArray holds everything after the first two bytes, so a two-byte packet gives an
            // empty body.
            byte[] destArray = new byte[length];
            System.arraycopy(array, 2, destArray, 0, length);
            int decodeProtocal = 0;
            int bodyOffset = 0;/* 包体起始位置，解密后的数据跳过6字节包头 */
            byte[] data = null;
            switch (protocal) {
            case 10012:
            	return;
            case 31301: /* DES 挑战包 */
            	// The challenge keeps the whole packet, including its first two bytes, in
            	// reChallengeInfo and raises isChallengeResponsed; nothing else is decoded.
            	dataService.reChallengeInfo = array;
            	dataService.isChallengeResponsed = true;
            	return;
            case 31303: /* 密文数据，需要解密 */
            	// The decrypted text starts with its own 6-byte header of 4 length bytes and 2
            	// protocol bytes, laid out like the outgoing packets, so the inner protocol sits
            	// at offset 4 and bodies start at offset 6. Plain packets keep bodyOffset 0.
            	data = DesCipher.decrypt(dataService.getDeskey(), destArray);
            	decodeProtocal = android.support.v4.a.a.a(data, 4, 2);
            	bodyOffset = 6;
            	break;
            default:
            	decodeProtocal = protocal;
            	data = destArray;
                break;
            }
            int msgId = 0;
            Map map = null;
            // Labelled so that the match loop can leave the whole switch from inside the while.
            packet:
            switch (decodeProtocal) {
                case 31001:
                case 31002:
                    // Queue heads that don't match the reply are polled and discarded until one
                    // matches. An empty queue, or an exception in the match check, ends the switch
                    // with no result written.
                    while (!isContinue) {
                        map = (Map) requestQueue.peek();
                        if (map != null) {
                            try {
                                isContinue = DataUtil.isProtocalMatched((Integer) map.get("request_protocal"), decodeProtocal);
                                if (!isContinue) {
                                    requestQueue.poll();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break packet;
                            }
                        } else {
                            /* 返回的应答协议在请求队列中没有找到匹配项 */
                            break packet;
                        }
                    }
                    // A 31001 reply completes the matched request with "-99".
                    if (decodeProtocal == 31001) {
                        requestQueue.poll();
                        map.put("result", "-99");
                        break;
                    } else { /* 登录返回处理 */
                        // For 31002, offsets 6, 10 and 14 onward give the message id,
                        // TradeState.serverIndex and the GBK server name. Message id 0 sets
                        // firstlogin "0"; any other value sets "1". The request is not polled, so
                        // it stays at the head of the queue.
                        int msg_id = android.support.v4.a.a.a(data, 6, 4);
                        TradeState.serverIndex = android.support.v4.a.a.a(data, 10, 4);
                        TradeState.serverName = android.support.v4.a.a.a(data,14,data.length - 14, "GBK");
                        if (msg_id == 0) {
                            map.put("firstlogin","0");
                        }else {
                        	map.put("firstlogin","1");
                        }
                        break;
                    }
                case 31003 : /*系统包*/
                	// A system message carries its id at offset 6. In the branches that read text,
                	// a length at offset 10 is followed by GBK text from offset 12. Each branch
                	// acts only when the head request fits its rule, writes result, system_result
                	// and system_errInfo, and polls it.
                	msgId =android.support.v4.a.a.a(data, 6, 4);//系统消息编号
                	String sysMessage = "";
                	Map map2 = (Map) requestQueue.peek();
                	// Error -11 applies to whatever request is at the head.
                	if (msgId == -11) {//系统级功能错误号
                		if (map2!=null ) {
                			try {
		                    	int strLen = android.support.v4.a.a.a(data, 10, 2);
		                    	sysMessage =android.support.v4.a.a.a(data, 12, strLen, "gbk");
								map2.put("result", "-11");
								//协议回调处调用
								map2.put("system_result", "-11");
								map2.put("system_errInfo", sysMessage);
								requestQueue.poll();
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}else if (msgId == -8) {//密码错误
						if (map2!=null ) {
							int request_protocal = (Integer) map2.get("request_protocal");
                    		if(request_protocal == 31008){
                    			int strLen = android.support.v4.a.a.a(data, 10, 2);
                    			sysMessage = android.support.v4.a.a.a(data, 12, strLen, "gbk");
                    			map2.put("result", "-8");
                    			//协议回调处调用
                    			map2.put("system_result", "-8");
                    			map2.put("system_errInfo", sysMessage);
                    			requestQueue.poll();
                    		}
                    	}
					}else if (msgId==-2) {//重复登录系统被踢
						Activity activity = BaseActivity.getCurrentActivity();
						if (activity != null) {
							if (activity instanceof TradeBaseActivity) {
								((TradeBaseActivity) activity).logout2();
							}else {
								 TradeService ts = TradeService.getInstance(0);
				                 ts.logout(null);
							}
							
						}
					}else if (msgId == 1) { //系统编码1 修改密码
						 if (map2!=null ) {
							 int request_protocal = (Integer) map2.get("request_protocal");
							 if(request_protocal == 31009){
					            map2.put("result","1");
				                requestQueue.poll();
							 }
						 }
					}else if (msgId == -3) { //系统编码-3 修改密码
						 if (map2!=null ) {
							 int request_protocal = (Integer) map2.get("request_protocal");
							 if(request_protocal == 31009){
					            map2.put("result",-3);
				                requestQueue.poll();
							 }
						 }
					}else if (msgId == -10) {//系统登录时所需的补充说明
						if (map2!=null ) {
							try {
								int request_protocal = (Integer) map2.get("request_protocal");
								if (request_protocal==31000||request_protocal==31008) {
									int strLen = android.support.v4.a.a.a(data, 10, 2);
									sysMessage =android.support.v4.a.a.a(data, 12, strLen, "gbk");
									map2.put("result", "-10");
									//协议回调处调用
									map2.put("system_result", "-10");
									map2.put("system_errInfo", sysMessage);
									requestQueue.poll();
								}
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}else if (msgId == -1) {//登录交易主机失败
						try {
							if (map2!=null){
								if ((Integer) map2.get("request_protocal")==31000) {
									int strLen = android.support.v4.a.a.a(data, 10, 2);
									sysMessage =android.support.v4.a.a.a(data, 12, strLen, "gbk");
									map2.put("result", "-1");
									//协议回调处调用
									map2.put("system_result", "-1");
									map2.put("system_errInfo", sysMessage);
									requestQueue.poll();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
                	break;
                case 31005: /*M*/
                case 31006: /*TI*/
                case 31011: /* RSA 密钥 */
                case 31018: //31018 资金查询
                case 31019: //31019 持仓查询
                case 31021: //31021 资金往来查询
                case 31022: //31022 股票往来查询
                case 31028: //31028 汇率查询
                	// Table replies check the head once without discarding anything, so a mismatch
                	// is parsed as a push and the queue is left as it was.
                	Map responseMap = (Map) requestQueue.peek();
                    if (responseMap != null) {
                        try {
                            isContinue = DataUtil.isProtocalMatched((Integer) responseMap.get("request_protocal"), decodeProtocal);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isContinue = false;
                        }
                    }
                    // The body follows a zero-terminated field that starts at offset 8: if data[8]
                    // to data[11] are non-zero and data[12] is 0, the body starts at 13. The pack
                    // handed to ResultTable is cut from the start of that body.
                    int pos = 8;/* 0标识STX字段结束 */
                    while (pos < data.length && data[pos] != 0x0) {
                    	pos++;
                    }
                    destArray = PageMessage.subBytes(data, pos + 1, data.length - pos - 1);/* 包体分离 */
                    byte[] pack = PageMessage.subBytes(destArray, 0, android.support.v4.a.a.a(destArray, 0, 4));
                    ResultTable table = new ResultTable();
                    table.parse(pack);/* 解析包 */
                    table.setPageNum(decodeProtocal);
                    if (isContinue) {
                        parseTable2(table, responseMap);
                    } else {/* 推送 */
                    	parseTable2(table, null);
                   }
                    break;
                case 31016: //31016 Domain查询委托
                case 31200:  /*推送*/
                	// Domain replies and pushes parse from bodyOffset, so an encrypted packet
                	// skips its inner header. An exception in the match check drops the packet,
                	// while a plain mismatch passes it on as a push.
                	Map request = (Map) requestQueue.peek();
                    if (request != null) {
                        try {
                            isContinue = DataUtil.isProtocalMatched((Integer) request.get("request_protocal"), decodeProtocal);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    byte[] sourceData1 = PageMessage.subBytes(data, bodyOffset, data.length - bodyOffset);
                    PageMessage message1 = new PageMessage();
                    message1.parse(sourceData1);/*解析包体PageMessage*/
                    message1.setPageNum(decodeProtocal);
                    if (isContinue) {
                    	parseDomain2(message1, request);
                    } else {
                    	parseDomain2(message1, null);
                    }
                	break;
                // Codes 31017 and 31020 empty and drop the stored cash and stock lists, so
                // getCashResult and getStockRecords return null until a CM or SM push stores new
                // ones.
                case 31017:
                    if (TradeState.holdingList !=null) {
                    	TradeState.holdingList.items.clear();
                    	TradeState.holdingList = null;
					}
                	break;
                case 31020:
                    if (TradeState.orderHistoryList !=null) {
                    	TradeState.orderHistoryList.items.clear();
                    	TradeState.orderHistoryList = null;
					}
                	break;
                case 31024:
                	 /* 获取用户上次登录时间  */
                	msgId = 6;
                    String lastlogintime = android.support.v4.a.a.a(data, msgId, 30, "utf-8");
                	break;
            }
        }
    }
    
    
    /**
     * Builds an encrypted packet with inner protocol 31014. A 6-byte plain header carrying length
     * 6 is encrypted with the DES key and then wrapped in an outer header whose length counts
     * itself plus the ciphertext, so 8 cipher bytes give 14. Protocol 31303 marks the content as
     * encrypted, as it does for incoming packets.
     */
    @Override
    public final byte[] readPacket() {
        byte[] data;
        byte[] byteLength = android.support.v4.a.a.a(6, 4);
        byte[] seq = android.support.v4.a.a.a(31014, 2);
        data = new byte[6];
        android.support.v4.a.a.a(byteLength, data, 0);
        android.support.v4.a.a.a(seq, data, 4);
        try {
            data = DesCipher.encrypt(dataService.getDeskey(), data);
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        int len = 6 + data.length;
        byteLength = android.support.v4.a.a.a(len, 4);
        seq = android.support.v4.a.a.a(31303, 2);
        byte[] temp = new byte[len];
        android.support.v4.a.a.a(byteLength, temp, 0);/*  头部6个字节（前4字节为长度，后2字节协议号）*/
        android.support.v4.a.a.a(seq, temp, 4);
        android.support.v4.a.a.a(data, temp, 6);
        return temp;
    }
    
    /**
     * Builds the 31000 login record in plain text, encrypts it with the DES key and wraps it under
     * 31303. The record is 4+2+10+8+20+20+2+4 = 70 bytes, and its first field holds that 70. Fixed
     * slots at offsets 0, 4, 6, 16, 24, 44, 64 and 66 hold length, protocol, client id, the fixed
     * 0.01, user id, password, the reserved 1 and ServerConfigHelper.protocolVersion.
     */
    @Override
    public final byte[] requestLogin(Map request) {
        byte[] bytes = null;
        byte[] cachePack = null;
        // 登录包协议号“31000“，加密协议”31303”
        byte[] protocolSort;/* 协议号（长度2） */
        byte[] dataLength;/* 数据长度（长度4） */
        byte[] otherData;/* 其他字段 */
        byte[] source = null;/* 未加密数据（明文） */
        byte[] destArray;/* 加密后的数据） */
    	byte[] clientId;/** 客户端标识（长度10），Byte数组 */
        byte[] userId = null;/** 8进制,用户号,Byte数组 */
        byte[] reserve1;/** 保留必须填”1” Short,2个字节 */
        byte[] userPwd = null;/** 用户密码 （VARCHAR2(20) 总长40）,Byte数组*/
        byte[] prot_NO;/** 协议包的起始号,Long，4个字节 */
        double random;/** 8字节，8位大于等于0小于1的随机数 */
        try {
            // Both strings use the platform default charset. If either key is missing, the
            // exception is printed and the key fetch below is skipped too, so cachePack stays
            // null.
            String cusId = request.get("userID").toString();
            String cusPwd = request.get("userPWD").toString();
            userId = cusId.getBytes();
            userPwd = cusPwd.getBytes();
            cachePack  = dataService.getDeskey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
            int len = 4 + 2 + 10 + 8 + 20 + 20 + 2 + 4;
            byte[] cltId = "Trading".getBytes();
            clientId = android.support.v4.a.a.a(cltId, 10);
            dataLength = android.support.v4.a.a.a(len, 4);
            protocolSort = android.support.v4.a.a.a(31000, 2);
            random = 0.01;
            reserve1 = android.support.v4.a.a.a(1, 2);
            prot_NO = android.support.v4.a.a.a(ServerConfigHelper.protocolVersion, 4);/* 前端传到后台的协议号 */
            userId = android.support.v4.a.a.a(userId, 20);
            userPwd = android.support.v4.a.a.a(userPwd, 20);
            otherData = new byte[len];
            android.support.v4.a.a.a(dataLength, otherData, 0);
            android.support.v4.a.a.a(protocolSort, otherData, 4);
            android.support.v4.a.a.a(clientId, otherData, 6);
            android.support.v4.a.a.a(android.support.v4.a.a.a(random), otherData, 16);
            android.support.v4.a.a.a(userId, otherData, 24);
            android.support.v4.a.a.a(userPwd, otherData, 44);
            android.support.v4.a.a.a(reserve1, otherData, 64);
            android.support.v4.a.a.a(prot_NO, otherData, 66);
            source = otherData;
            try {
                destArray = DesCipher.encrypt(cachePack, source);
            } catch (Exception e) {
                destArray = null;
                e.printStackTrace();
            }
            // The outer length is the 6 header bytes plus the ciphertext length.
            int len2 = destArray.length;
            len = 4 + 2 + len2;
            dataLength = android.support.v4.a.a.a(len, 4);
            protocolSort = android.support.v4.a.a.a(31303, 2);
            bytes = new byte[len];
            android.support.v4.a.a.a(dataLength, bytes, 0);
            android.support.v4.a.a.a(protocolSort, bytes, 4);
            android.support.v4.a.a.a(destArray, bytes, 6);
        return bytes;
    }

    /**
     * Same construction as readPacket, with heartbeat protocol 21000 in the inner header.
     */
    @Override
    public final byte[] requestHeartbeat() {
        byte[] data;
        byte[] byteLength = android.support.v4.a.a.a(6, 4);
        byte[] seq = android.support.v4.a.a.a(21000, 2);/* 心跳包协议编号为21000 */
        data = new byte[6];
        android.support.v4.a.a.a(byteLength, data, 0);
        android.support.v4.a.a.a(seq, data, 4);
        try {
            data = DesCipher.encrypt(dataService.getDeskey(), data);
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        int len = 6 + data.length;
        byteLength = android.support.v4.a.a.a(len, 4);
        seq = android.support.v4.a.a.a(31303, 2);
        byte[] temp = new byte[len];
        android.support.v4.a.a.a(byteLength, temp, 0);/*  头部6个字节（前4字节为长度，后2字节协议号）*/
        android.support.v4.a.a.a(seq, temp, 4);
        android.support.v4.a.a.a(data, temp, 6);
        return temp;
    }

	/**
	 * Sends an RTH domain message with the BD and ED dates under protocol 31012 through
	 * DataUtil.commonDomain and the DES key. If BD is missing, the exception is printed and both
	 * dates stay null but are still added.
	 */
	@Override
	public final byte[] requestOrder(Map request) {
        String date_begin = null;
        String date_end = null;
        try {
        	date_begin = request.get("BD").toString();
			date_end = request.get("ED").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PageMessage message = new PageMessage("RTH",null);
		message.addProperty("BD", date_begin);
		message.addProperty("ED", date_end);
		return DataUtil.commonDomain(message, dataService.getDeskey(),31012);
	}

	/**
	 * Builds an OR message under protocol 31008, whose TO and TH replies and -8 or -10 system
	 * messages are matched in decodePacket and parseDomain2. OID may be absent and then becomes
	 * empty. Every other field is required: one missing returns null instead of packet bytes. epw
	 * and eaw are always "Y".
	 */
	@Override
	public final byte[] requestQuery(Map request) {
		byte[] data = null;
		String oat = null;
        String oid = null;
        String aid = null;
        String sc = null;
        String os = null;
        String op = null;
        String oq = null;
        String tpw = null;
        String otp = null;
        String ec = null;
        try {
			oat = request.get("OAT").toString();
			oid = request.get("OID") == null ? "":request.get("OID").toString();
			aid = request.get("AID").toString();
			sc = request.get("SC").toString();
			os = request.get("OS").toString();
			op = request.get("OP").toString();
			oq = request.get("OQ").toString();
			tpw = request.get("TPW").toString();
			otp = request.get("OTP").toString();
			ec = request.get("EC").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return data;
		}
		PageMessage message = new PageMessage("OR",null);
		message.addProperty("OAT", oat);
		message.addProperty("OID", oid);
		message.addProperty("AID", aid);
		message.addProperty("SC", sc);
		message.addProperty("OS", os);
		message.addProperty("OP", op);
		message.addProperty("OQ", oq);
		message.addProperty("TPW", tpw);
		message.addProperty("OTP", otp);
		message.addProperty("EC", ec);
		message.addProperty("epw", "Y");
		message.addProperty("eaw", "Y");
		return DataUtil.commonDomain(message, dataService.getDeskey(),31008);
	}

	/**
	 * Builds a CP message under protocol 31009, which system message 1 or -3 completes in
	 * decodePacket. AID is required, and without it null is returned. The four password fields
	 * default to empty strings, and LT is always "1".
	 */
	@Override
	public final byte[] requestModify(Map request) {
		byte[] data = null;
        String aid = null;
        String olpw = null;
        String nlpw = null;
        String otpw = null;
        String ntpw = null;
        try {
        	aid = request.get("AID").toString();
        	olpw = request.get("OLPW") == null ? "" : request.get("OLPW").toString();
        	nlpw = request.get("NLPW") == null ? "" : request.get("NLPW").toString();
	        otpw = request.get("OTPW") == null ? "" : request.get("OTPW").toString();
	        ntpw = request.get("NTPW") == null ? "" : request.get("NTPW").toString();
		} catch (Exception e) {
			e.printStackTrace();
			return data;
		}
		PageMessage message = new PageMessage("CP",null);
		message.addProperty("AID", aid);
		message.addProperty("OLPW", olpw);
		message.addProperty("NLPW", nlpw);
		message.addProperty("OTPW", otpw);
		message.addProperty("NTPW", ntpw);
		message.addProperty("LT", "1");
		return DataUtil.commonDomain(message, dataService.getDeskey(),31009);
	}
}
