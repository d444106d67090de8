/*
 * Runs a trade session over a socket. login sends an RSA-encrypted challenge carrying the device
 * DES key and waits for the server's reply. From that reply it takes the session DES key, then
 * sends the login request. Each query follows one pattern: it queues a result map with an empty
 * "result" and a request protocol number, enqueues the encoded bytes on socket_conn, and polls the
 * map until another thread fills "result" or the timeout passes. Incoming bytes reach the codec,
 * which is constructed with this service, through receiveResponse. isChallengeResponsed and
 * reChallengeInfo are public because login only waits for them and never sets them itself.
 */
package com.fennoto.ffg.trade.rsaservice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.OrderList;
import com.fennoto.trade.service.SocketConnectionThread;
import com.fennoto.trade.service.TradeConnection;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;

public class RSADataServiceImpl extends TradeService{
	private ConcurrentLinkedQueue requestQueue;
	private byte[] deskey = null;
	protected TradeConnection protocalPacker;
	public byte[] reChallengeInfo;
	/**
	 * Measured in milliseconds. Both wait loops sleep in 5 ms steps, so this allows about 4000
	 * polls before giving up.
	 */
	private int receiveDataTimeout = 20*1000;
	public boolean isChallengeResponsed;

	SocketConnectionThread socket_conn;
	
	public RSADataServiceImpl(int flag){
		super(flag);
		protocalPacker = new TradeProtocolCodec(this);
		isChallengeResponsed = false;
	}
	
	/**
	 * The frame has a fixed size of 134 bytes: 6 header bytes followed by 128 bytes for the RSA
	 * ciphertext.
	 */
	public static byte[] getChallengeInfo(){
		byte[] d = new byte[134];
		byte[] bs = android.support.v4.a.a.a(d.length, 4);
		byte[] rb = android.support.v4.a.a.a(31300, 2);
		byte[] l = android.support.v4.a.a.a("asia".getBytes(), 4);
		byte[] empty = android.support.v4.a.a.a(new byte[]{}, 4);
		byte[] e24 = android.support.v4.a.a.a(new byte[]{}, 24);
		byte[] devicekey = DesCipher.key;
		// region, two empty fields, the device DES key and the region again; sent RSA-encrypted
		byte[] bb = new byte[4+4+24+24+4];
		int pos = 0;
		android.support.v4.a.a.a(l, bb, pos);
		pos+=4;
		android.support.v4.a.a.a(empty, bb, pos);
		pos+=4;
		android.support.v4.a.a.a(e24, bb, pos);
		pos+=24;
		android.support.v4.a.a.a(devicekey, bb, pos);
		pos+=24;
		android.support.v4.a.a.a(l, bb, pos);
		
		RsaCipher rsaCipher = RsaCipher.getInstance();
		byte[] encryptPkg = null;
		try {
			rsaCipher.loadPublicKey("BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D",
					"010001");
			encryptPkg = rsaCipher.encrypt(bb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If encryption failed, encryptPkg stays null and the exception is only printed.
		android.support.v4.a.a.a(bs, d, 0);
		android.support.v4.a.a.a(rb, d, 4);
		android.support.v4.a.a.a(encryptPkg, d, 6);
		
		
		return d;
	}
	
	
	/**
	 * Called at the start of login so a new session begins with no key, no pending requests and no
	 * cached account lists. Any earlier socket is closed first.
	 */
	private void initData(){
		isChallengeResponsed = false;
		reChallengeInfo = null;
		deskey = null;
		if(socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		requestQueue = new ConcurrentLinkedQueue();
		TradeState.userInfo = null;
		TradeState.currencyList = null;
		TradeState.reportList = null;
		TradeState.positionList = null;
		TradeState.holdingList = null;
		TradeState.orderHistoryList = null;

		ServerConfigHelper.stateCode = -1;
	}
	
	
	
	/**
	 * Acts only when the value read from the first two bytes is 31301. The remaining bytes are
	 * decrypted with the device key, and the 24 bytes at offset 32 become the session deskey. The
	 * whole decrypted block is then re-encrypted under that new key and sent back as protocol
	 * 31302.
	 */
	private void responseServerChallenge(byte[] reChallengeInfo){
		
		int iex = android.support.v4.a.a.a(reChallengeInfo, 0, 2);
		if(iex==31301){
			byte[] content = PageMessage.subBytes(reChallengeInfo, 2, reChallengeInfo.length-2);
			byte[] decrypted = DesCipher.decrypt(DesCipher.key, content);
			// Needs at least 56 decrypted bytes; a shorter block makes subBytes throw.
			deskey = PageMessage.subBytes(decrypted, 32, 24);
			byte[] ec = DesCipher.encrypt(deskey, decrypted);
			
			byte[] bb = new byte[6+ec.length];
			byte[] bs = android.support.v4.a.a.a(ec.length+6, 4);
			byte[] rb = android.support.v4.a.a.a(31302, 2);
			
			android.support.v4.a.a.a(bs, bb, 0);
			android.support.v4.a.a.a(rb, bb, 4);
			android.support.v4.a.a.a(ec, bb, 6);
			
			// If the socket has dropped, the reply is skipped without notice, but login still goes
			// on to send its login request.
			if(socket_conn!=null&&socket_conn.isConnected())
				socket_conn.enqueue((bb));
		}
		
	}
	
	

	/**
	 * Polls the map every 5 ms, treating a missing or empty "result" as no answer yet. On timeout
	 * it writes "-64". An interruption ends the wait silently and leaves "result" unchanged.
	 */
	private void waittingForResponse(Map result){
		try{
			int k= 0;

			while(result!=null&&k<receiveDataTimeout){
				Object r = result.get("result");
				if(r==null||"".equals(r)){
					Thread.sleep(5);
					k+=5;
				}else{
					break;
				}
			}

			if(k>=receiveDataTimeout){
				result.put("result", "-64");
			}
		}catch(Exception e){
		}
	}
	
	byte[] getDeskey() {
		return this.deskey;
	}


	/**
	 * Marked synchronized so decodePacket handles one response at a time.
	 */
	public synchronized void receiveResponse(byte[] responseBytes){
		protocalPacker.decodePacket(responseBytes);
	}
	
	public  ConcurrentLinkedQueue getRequestQueue() {
		return requestQueue;
	}

	@Override
	public Map changePwd(Map params) {
		Map result = new HashMap();
		try{
			result.put("result", "");
			result.put("request_protocal", 31009);
			byte[] contentBytes = protocalPacker.requestModify(params);
			
			if(socket_conn!=null&&socket_conn.isConnected()){
				
				// The map is queued before the bytes are sent, so the pending entry already exists
				// when a reply arrives.
				requestQueue.offer(result);
				socket_conn.enqueue(contentBytes);
				
				waittingForResponse(result);
			}else{
				// "-99" marks a missing connection or a caught exception, and "-64" marks a
				// timeout.
				result.put("result", "-99");
			}
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public Map handleOrder(Map params) {
		Map result = new HashMap();
		try{
			result.put("result", "");
			result.put("request_protocal", 31008);
			byte[] contentBytes = protocalPacker.requestQuery(params);
			
			if(socket_conn!=null&&socket_conn.isConnected()){
				
				requestQueue.offer(result);
				socket_conn.enqueue(contentBytes);
				
				waittingForResponse(result);
			}else{
				result.put("result", "-99");
			}
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public Map login(Map params) {
		initData();
		// Starts from a copy of params, so the caller's input keys come back alongside "result".
		Map result = new HashMap(params);
		try{
			result.put("result", "");	
			socket_conn = new SocketConnectionThread(1,index,this);
			if(!socket_conn.isConnected()){
				result.put("result", "-99");
				return result;
			}
			byte[] initBytes = getChallengeInfo();
			socket_conn.enqueue(initBytes);
			
			int waittingTime = 0;
			
			// Waits up to receiveDataTimeout for another thread to set isChallengeResponsed and
			// store reChallengeInfo.
			while(!isChallengeResponsed&&receiveDataTimeout>waittingTime){
				Thread.sleep(5);
				waittingTime+=5;
			}

			if(!isChallengeResponsed){
				result.put("result", "-64");
				return result;
			}else{
				// Resets the flag so it is ready for a later challenge.
				isChallengeResponsed = false;
			}
			
			responseServerChallenge(reChallengeInfo);
			byte[] contentBytes = protocalPacker.requestLogin(params);
		
			result.put("request_protocal", 31000);
			
			requestQueue.offer(result);
			socket_conn.enqueue(contentBytes);
			waittingForResponse(result);
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		
		// Reached after a completed wait or a caught exception, but not after the early "-99" or
		// "-64" returns.
		Map exresult = this.queryExchangeRate(new HashMap());
		
		for(String key : (Set<String>) exresult.keySet()){
    		System.out.println("汇率key:\t"+key+"\t---->value:\t"+exresult.get(key));
    	}
		TradeState.exchangeRateList = (OrderList)android.support.v4.a.a.a(exresult, OrderList.class);
		return result;
	}

	@Override
	public Map logout(Map params) {
		// Unlike initData, this leaves requestQueue null and also clears accountId. Later queries
		// take the "-99" branch because socket_conn is null.
		if(requestQueue!=null){
			requestQueue.clear();
			requestQueue = null;
		}
		if(socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		TradeState.userInfo=null;
		TradeState.accountId=null;
		TradeState.currencyList=null;
		TradeState.reportList=null;
		TradeState.positionList=null;
		TradeState.holdingList=null;
		TradeState.orderHistoryList=null;
		ServerConfigHelper.stateCode = -1;
		// Always returns null rather than a result map.
		return null;
	}

	public Map queryExchangeRate(Map params) {
		Map result = new HashMap();
		try{
			result.put("result", "");	
			result.put("request_protocal", 31014);
			// The rate request is built by readPacket with no arguments, so params is ignored.
			byte[] contentBytes = protocalPacker.readPacket();
			
			if(socket_conn!=null&&socket_conn.isConnected()){
				requestQueue.offer(result);
				socket_conn.enqueue(contentBytes);
				
				waittingForResponse(result);
			}else{
				result.put("result", "-99");
			}
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		return result;	

	}

	@Override
	public Map queryFundsAndHoldingStock(Map params) {
		Map result = new HashMap();
		try{
			result.put("result", "");	
			result.put("request_protocal", 21000);
			// Funds and holdings are requested through requestHeartbeat with protocol 21000.
			// isProtocalMatched accepts 31005 or 31200 as the answer.
			byte[] contentBytes = protocalPacker.requestHeartbeat();
			
			if(socket_conn!=null&&socket_conn.isConnected()){
				requestQueue.offer(result);
				socket_conn.enqueue(contentBytes);
				
				waittingForResponse(result);
			}else{
				result.put("result", "-99");
			}
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public Map queryHistoryOrderAndTrade(Map params) {
		Map result = new HashMap();
		try{
			result.put("result", "");	
			result.put("request_protocal", 31012);
			byte[] contentBytes = protocalPacker.requestOrder(params);
			
			if(socket_conn!=null&&socket_conn.isConnected()){
				requestQueue.offer(result);
				socket_conn.enqueue(contentBytes);
				
				waittingForResponse(result);
			}else{
				result.put("result", "-99");
			}
			
		}catch(Exception e){
			requestQueue.remove(result);
			result.put("result", "-99");
			e.printStackTrace();
		}
		
		return result;
	}
	



}
