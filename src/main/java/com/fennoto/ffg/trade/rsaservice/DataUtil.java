/*
 * Holds static lookup data and two helpers for the trade protocol: a table of labels for
 * order-type codes, a builder that wraps a PageMessage in a DES-encrypted frame, and a check of
 * which response protocol numbers answer a given request protocol.
 */
package com.fennoto.ffg.trade.rsaservice;

import java.util.HashMap;

public class DataUtil {
	/**
	 * This is a raw HashMap filled once by the static block below. Each key is an order-type code
	 * as it appears in messages, and each value is its Chinese display label.
	 */
	static final HashMap TYPEMAP = new HashMap();
	
	static{

		TYPEMAP.put("AO", "竞价盘");
		TYPEMAP.put("ALO", "竞价限价盘");
		TYPEMAP.put("LO", "限价盘");
		TYPEMAP.put("ELO", "增强限价盘");
		TYPEMAP.put("SLO", "特别限价盘");
		
	}
	

	// frame: length(4) + protocol(2) + message, DES-encrypted and wrapped as protocol 31303
	public static byte[] commonDomain(PageMessage msg,byte[] deskey,int protocol){
		
		byte[] msgb = new byte[]{};
		if(msg!=null){
			msgb = msg.toBytes();
		}
		// When msg is null, msgb stays empty, so the inner frame is just its 6 header bytes.
		byte[] outb = new byte[msgb.length+6];
		android.support.v4.a.a.a(android.support.v4.a.a.a(outb.length, 4), outb, 0);
		android.support.v4.a.a.a(android.support.v4.a.a.a(protocol, 2), outb, 4);
		android.support.v4.a.a.a(msgb, outb, 6);
		// The inner length is written before encryption, so it counts the plaintext frame. The
		// outer length below counts the ciphertext plus its own 6 bytes; for example, a 40-byte
		// ciphertext gives 46.
		outb = DesCipher.encrypt(deskey, outb);
		
		byte[] finalbyte = new byte[outb.length+6];
		byte[] bs = android.support.v4.a.a.a(finalbyte.length, 4);
		byte[] ps = android.support.v4.a.a.a(31303, 2);
		android.support.v4.a.a.a(bs, finalbyte, 0);
		android.support.v4.a.a.a(ps, finalbyte, 4);
		android.support.v4.a.a.a(outb, finalbyte, 6);
		
		return finalbyte;
		
	}
	

	
	static final int localCode[]  = new int[]{
			1,
			-1, -8, -201, -203, -204, -205, -206, -207, -208, -209};
	static final int yingHuangCode[]  = new int[]{1,
				0, -2, -1, -3, -4, -5, -6, -7, -8, -9};
		
	
	/**
	 * Returns true only for the request/response pairs listed. Any other request protocol falls
	 * through the switch and yields false. 31200 is accepted as an answer to both 31008 and 21000.
	 */
	public static boolean isProtocalMatched(int requestProtocol,int responseProtocol){
		boolean isMatched = false;
		switch(requestProtocol){
		case 31008:
			if(responseProtocol == 31016||responseProtocol==31200)
				isMatched = true;
			break;
		case 21000:
			if(responseProtocol==31005||responseProtocol==31200)
				isMatched = true;
			break;
			
		case 31000:
			if(responseProtocol==31001||responseProtocol==31002)
				isMatched = true;
			break;
		case 31012:
			if(responseProtocol==31006||responseProtocol==31011)
				isMatched = true;
			break;
		case 31014:
			if(responseProtocol==31028)
				isMatched = true;
			break;
		}
		
		return isMatched;
	}

}
