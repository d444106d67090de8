package com.fennoto.common.market.service;

import android.app.Activity;
import com.fennoto.common.market.TeletextActivity;
import com.fennoto.common.market.UpdateHandler;
import com.fennoto.common.market.KeyRegistry;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.QueryResult;
import com.fennoto.common.market.model.ServerInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DataService implements Runnable {
	
	public SocketClient conn = null;
	private byte[] propertiesDatas;
	public BaseRecord model;
	public Activity currActivity;
	
	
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
			
			pos += 4;
			int plen = android.support.v4.a.a.a(resp, pos, 2);
			pos += 2;
			String textF = android.support.v4.a.a.a(resp, pos, plen, "UTF-8");
			ServerConfigHelper.latestVersion = textF;

			if (ServerConfigHelper.currentVersion.compareTo(textF) < 0) {
				UpdateHandler handler = UpdateHandler.getInstance(null);
				handler.sendEmptyMessage(0);
			}
		}
	}

	public void checkVersion(String URL) {
		byte[] udata = URL.getBytes();
		
		byte[] bByte = android.support.v4.a.a.a(udata.length, 2);
		int pakSize = 43 + udata.length;		
		byte[] pakSizeByte = android.support.v4.a.a.a(pakSize, 4); 
		byte[] commandID = android.support.v4.a.a.a(15053, 2);
		
		byte[] skeyBuffer = ServerConfigHelper.keyBuffer;
		
		byte[] brokerCode = android.support.v4.a.a.a(ServerConfigHelper.brokerCode, 2);

		// header: size(4) command(2) session key(33) broker code(2), then length-prefixed data
		byte[] sendBuffer = new byte[pakSize];
		
		android.support.v4.a.a.a(pakSizeByte, sendBuffer, 0);  
		android.support.v4.a.a.a(commandID, sendBuffer, 4); 
		android.support.v4.a.a.a(skeyBuffer, sendBuffer, 6); 
		android.support.v4.a.a.a(brokerCode, sendBuffer, 39); 
		android.support.v4.a.a.a(bByte, sendBuffer, 41);
		android.support.v4.a.a.a(udata, sendBuffer, 43);
		if (!ServerConfigHelper.sendSuspended && conn != null && conn.isConnected()) {
			conn.send2(sendBuffer);
		}
	}

	public QueryResult clickPriceogin(String account, String password, byte[] requestData, int queryType) {
		QueryResult result = new QueryResult();
		result.status = -1;
		OutputStream out = null;
		InputStream in = null;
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
			ServerInfo server = (ServerInfo) ServerConfigHelper.servers.get(ServerConfigHelper.serverIndex);
			socket = new Socket(server.host, server.port);
			if (socket.isConnected()) {
				out = socket.getOutputStream();
				out.write(handshake);
				out.flush();
				in = socket.getInputStream();
				byte[] sizeBuffer = new byte[4];
				in.read(sizeBuffer, 0, 4);
				int bodyLen = android.support.v4.a.a.a(sizeBuffer, 0, sizeBuffer.length);
				byte[] body;
				if (bodyLen > 4) {
					body = new byte[bodyLen - 4];
					bodyLen -= 4;
					in.read(body, 0, bodyLen);
				} else {
					body = null;
				}
				if (body != null) {
					int code;
					if (android.support.v4.a.a.a(body, 0, 2) == 32002) {
						// an intermediate reply is followed by the actual login reply
						byte[] nextSize = new byte[4];
						in.read(nextSize, 0, 4);
						int nextLen = android.support.v4.a.a.a(nextSize, 0, nextSize.length);
						if (nextLen <= 4) {
							result.status = -1;
							return result;
						}
						byte[] nextBody = new byte[nextLen - 4];
						nextLen -= 4;
						in.read(nextBody, 0, nextLen);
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
						out.write(propertiesDatas);
						out.flush();
						out.write(requestData);
						out.flush();
						byte[] replySize = new byte[4];
						in.read(replySize, 0, 4);
						int replyLen = android.support.v4.a.a.a(replySize, 0, replySize.length);
						if (replyLen > 4) {
							byte[] reply = new byte[replyLen - 4];
							replyLen -= 4;
							in.read(reply, 0, replyLen);
							in.available();
							switch (queryType) {
								case 0:
									result = searchClickPrice(reply);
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

	public int login(final String accountID, final String accountPWD, final String companyCode) {
		int result = 1;
		try {
			result = preLogin();
			if (result == 0) {
				ServerConfigHelper.dataBuffer = new byte[86];
				byte[] packageSizeText = android.support.v4.a.a.a(86, 4);
				byte[] dataCommandIDByte = android.support.v4.a.a.a(15002, 2);

				byte[] terminalName = android.support.v4.a.a.a("Mobile".getBytes(), 10);

				byte[] versionBS = android.support.v4.a.a.a(0.01);

				byte[] uNameBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountID.getBytes(), 20));
				byte[] pWDBS = android.support.v4.a.a.a(android.support.v4.a.a.a(accountPWD.getBytes(), 20));
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerCode, 2);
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
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerCode, 2);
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
				
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerCode, 2);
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
				byte[] brokerCodeBS = android.support.v4.a.a.a(ServerConfigHelper.brokerCode, 2);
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
				}
			}
		} catch (Exception ex) {
			String strErr = "" + ex;
		}
		return result;
	}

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
			activity.updateBoard(indexes, hasProfit);
		}

	}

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
		
		int code2 = showZCode ? ServerConfigHelper.brokerCode : -1;
		code2 = code2 == 0 ? 1 : code2;
		byte[] brokerCode = android.support.v4.a.a.a(code2, 2);
		android.support.v4.a.a.a(brokerCode, _sendBuffer, 39);

		android.support.v4.a.a.a(android.support.v4.a.a.a(model.code.getBytes(), 11), _sendBuffer, 41);

		if (!ServerConfigHelper.sendSuspended) {
			this.model = model;
			if (conn != null && conn.isConnected()) {
				conn.send2(_sendBuffer);
			}
		}
	}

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
			BrokerList brokerList = (BrokerList) model;
			brokerList.items.clear();
			brokerList.setIndexes(indexes);
			brokerList.setIndexes(indexes2);
			brokerList.status = 1;
			brokerList.commandId = commandId;
			return;
		}
		model.status = 2;
		model.commandId = commandId;
	}
}
