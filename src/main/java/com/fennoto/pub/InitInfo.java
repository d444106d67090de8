/*
 * Resolves the trade market settings and builds the list of trade servers, writing results into
 * static fields of ServerConfigHelper. resolveLoginClassName sets marketCode and tradePrefix, and
 * every later resource lookup puts tradePrefix in front of its name, so it must run before
 * loadTradeServers or updateServerList. updateServerList fetches a remote config and rewrites the
 * trade_servers table from it. When nothing is fetched, it rebuilds pendingLog from the bundled
 * array resource instead. loadTradeServers fills pendingLog from that table, or from the same
 * resource when the table is empty.
 */
package com.fennoto.pub;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.common.market.service.HttpFetcher;

public class InitInfo extends BaseActivity
{
	/**
	 * Reads the first brokercode row and returns its position in cs. String.equals matches only an
	 * element that is itself a String with the same content. The result is 0 when there is no row
	 * or no match, so the first entry is the default.
	 */
	public static int findBrokerIndex(CharSequence[] cs,DbManager dataHelper)
	{
		String defaultOperatorId = null;

		Cursor cursor = dataHelper.query("select brokercode from trade_brokers_selection limit 1");
		if (cursor != null && cursor.getCount() > 0)
		{
			if (cursor.moveToNext())
			{
				defaultOperatorId = cursor.getString(0);
			}
		}
		cursor.close();
		if (defaultOperatorId != null)
		{
			for (int i = 0; i < cs.length; i++)
			{
				if (defaultOperatorId.equals(cs[i]))
				{
					return i;
				}
			}
		}
		return 0;
	}

	public static String resolveLoginClassName(String defaultMarketCode,
			Resources rs)
	{
		// An empty code selects TSCI. Otherwise the prefix is the lowercased code plus an
		// underscore, so "ABC" gives "abc_".
		if (defaultMarketCode.equals(""))
		{
			ServerConfigHelper.marketCode = "TSCI";
			ServerConfigHelper.tradePrefix = "tsci_";
		}
		else
		{
			ServerConfigHelper.marketCode = defaultMarketCode;
			ServerConfigHelper.tradePrefix = defaultMarketCode.toLowerCase()
					+ "_";
		}

		// The prefix picks a per-market string resource: with "abc_" the name looked up is
		// "abc_trade_loginclassname".
		ServerConfigHelper.loginClassName = rs
				.getString(ServerConfigHelper.getResourceId(rs,
						(ServerConfigHelper.tradePrefix + "trade_loginclassname"),
						"string"));

		return ServerConfigHelper.loginClassName;
	}

	// Returns the value of "key=value" from CRLF-separated lines, without surrounding quotes.
	private static String parseConfigValue(String server, String key)
	{
		String result = "";
		String knet = key + "=";
		int end = server.indexOf("\r\n");

		if (server.length() > 1 && !server.endsWith("\r\n"))
		{
			server = server + "\r\n";
		}

		while (end >= 0)
		{
			String config = server.substring(0, end);
			if (config.indexOf(knet) >= 0)
			{
				// The text after "key=" is trimmed and one pair of surrounding quotes is removed,
				// so the line port="80" with key port gives 80.
				result = config.substring(knet.length()).trim();
				if (result.startsWith("\"") && result.endsWith("\"")
						&& (result.length() > 1))
				{
					result = result.substring(1, result.length() - 1);
				}
				break;
			}
			else
			{
				// Drops the line just examined together with its CRLF, then finds the end of the
				// next line.
				server = server.substring(end + "\r\n".length());
				end = server.indexOf("\r\n");
			}
		}
		return result;
	}
        
        /**
         * Builds one drawable id for each of the first cnt entries of cs, looked up by the
         * lowercased entry name; a blank entry uses tsci. cnt must not exceed cs.length, and each
         * entry must be a String for the cast to succeed.
         */
        public static int[] resolveDrawableIds(int cnt, CharSequence[] cs,Resources rs)
		{

			int[] ids=new int[cnt];
			for(int i=0;i<cnt;i++)
			{
				String fileName=(String) cs[i];
				if(fileName.trim().equals("")){fileName="TSCI";}
				ids[i]=ServerConfigHelper.getResourceId(rs,fileName.toLowerCase(),"drawable");
			}
			return ids;
		}

	/**
	 * pendingLog is cleared first, so it holds only this call's servers. Its entries come from the
	 * table in sid order, with kind taken from the serverport column, or from the resource array
	 * when the table has no rows.
	 */
	public static void loadTradeServers(DbManager dataHelper, Resources res)
	{
		ServerConfigHelper.pendingLog.clear();
		// Creating the table when absent lets the query below run on first launch, before any
		// update has stored servers.
		dataHelper
				.execute("create table if not exists trade_servers(sid integer primary key autoincrement,serverkey varchar(15),servername varchar(100),serverip varchar(20),serverport int);");
		Cursor cursor = dataHelper
				.query("select sid,servername,serverip,serverport from trade_servers order by sid");
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			int cnt = cursor.getCount();
			for (int i = 0; i < cnt; i++)
			{
				NamedItem item = new NamedItem();
				item.name = cursor.getString(1);
				// 用户语言为繁体时，转换服务器名称。
				if (("CPY".equals(ServerConfigHelper.marketCode))
						&& (ServerConfigHelper.languageMode == 2))
				{
					item.name = ServerConfigHelper.toTraditionalChinese(item.name);
				}
				item.code = cursor.getString(2);
				item.kind =  cursor.getInt(3);
				ServerConfigHelper.pendingLog.add(item);
				cursor.moveToNext();
			}
		}
		else
		{
			String[] servers = null;

			if (ServerConfigHelper.isUat)
			{
				servers = res.getStringArray(ServerConfigHelper
						.getResourceId(res, ((ServerConfigHelper.tradePrefix) + "trade_serverlist_uat"), "array"));
			}
			else
			{
				servers = res.getStringArray(ServerConfigHelper
						.getResourceId(res, ((ServerConfigHelper.tradePrefix) + "trade_serverlist"), "array"));
			}

			for (int i = 0; i < servers.length; i++)
			{
				NamedItem item = new NamedItem();
				// For an entry "abc|3|Main", code is "abc", name is "Main", and the middle field
				// "3" is passed on to set kind.
				String server = servers[i].toString();
				// format: code|kind|name
				int start = server.indexOf("|");
				item.code = server.substring(0, start);
				int end = server.indexOf("|", start + 1);
				item.kind = android.support.v4.a.a.a(server.substring(start + 1, end), 7709, 10);
				start = end;
				item.name = server.substring(start + 1);
				// 用户语言为繁体时，转换服务器名称。
				if (("CPY".equals(ServerConfigHelper.marketCode))
						&& (ServerConfigHelper.languageMode == 2))
				{
					item.name = ServerConfigHelper.toTraditionalChinese(item.name);
				}
				ServerConfigHelper.pendingLog.add(item);
			}
		}
		cursor.close();
	}

	public final void updateServerList(DbManager dataHelper, Resources res)
	{
		String configUrl = null;

		// The UAT flag chooses between the two update URLs, and the same flag chooses between the
		// two fallback arrays.
		if (ServerConfigHelper.isUat)
		{
			configUrl = res.getString(ServerConfigHelper.getResourceId(res,
					(ServerConfigHelper.tradePrefix + "trade_server_update_url_uat"),
					"string"));
		}
		else
		{
			configUrl = res.getString(ServerConfigHelper.getResourceId(res,
					(ServerConfigHelper.tradePrefix + "trade_server_update_url"),
					"string"));
		}
		HttpFetcher fetcher = new HttpFetcher();
		String updateServerList = fetcher.fetchConfig(configUrl);
		try
		{
			// Reads the fetched text's bytes back as ISO-8859-1 and decodes them as GBK. If that
			// throws, the text is kept as fetched. Lowercasing means all keys, names and addresses
			// are stored in lowercase.
			updateServerList = new String(updateServerList.getBytes("ISO-8859-1"), "GBK");
			updateServerList = updateServerList.toLowerCase();
		}
		catch (Exception e)
		{
			// do nothing
		}
		// The table is emptied before parsing, so an empty fetch leaves no rows and the next
		// loadTradeServers call falls back to the resource array.
		dataHelper.execute("delete from trade_servers");

		if (updateServerList != null)
		{
			// Each block runs from just after one "cms_server_" marker to the next marker or to
			// the end of the text. The text "cms_server_A cms_server_B" yields blocks "A " and
			// "B".
			int start = updateServerList.indexOf("cms_server_");
			int end = 0;
			while (start >= 0)
			{
				end = start + "cms_server_".length();
				start = updateServerList.indexOf("cms_server_", end);
				String server = null;
				if (start > end)
				{
					server = android.support.v4.a.a.b(updateServerList.substring(end, start));
				}
				else
				{
					server = android.support.v4.a.a.b(updateServerList.substring(end));
					start = -1;
				}
				String serverKey = parseConfigValue(server, "key");
				String serverName = parseConfigValue(server, "servername");
				String serverIp = parseConfigValue(server, "serverip");
				String serverPort = parseConfigValue(server, "serverport");
				// A missing or blank port is stored as 80.
				if ((serverPort == null) || ("".equals(serverPort.trim())))
				{
					serverPort = "80";
				}

				String serverLog = serverIp + ":" + serverPort;
				Cursor cursor = dataHelper.query("select servername,serverip,serverport from trade_servers where serverip="
								+ DatabaseUtils.sqlEscapeString(serverIp)
								+ " and serverport=" + DatabaseUtils.sqlEscapeString(serverPort));
				// A row is inserted only when no stored row has the same ip and port, so for
				// duplicates the first block wins.
				if (cursor == null || cursor.getCount() == 0)
				{
					dataHelper.execute("insert into trade_servers(serverkey,servername,serverip,serverport) values("
									+ DatabaseUtils.sqlEscapeString(serverKey) + ", "
									+ DatabaseUtils.sqlEscapeString(serverName) + ","
									+ DatabaseUtils.sqlEscapeString(serverIp) + ","
									+ DatabaseUtils.sqlEscapeString(serverPort) + ");");
				}
				cursor.close();
			}

			// Only the TFS market reads "cms_hk_server_" blocks. Each block is passed to
			// setHKService as ip|port|name rather than stored in the table.
			if ("TFS".equalsIgnoreCase(ServerConfigHelper.marketCode))
			{
				String preKey = "cms_hk_server_";

				start = updateServerList.indexOf(preKey);
				end = 0;

				while (start >= 0)
				{
					end = start + preKey.length();
					start = updateServerList.indexOf(preKey, end);
					String server = null;
					if (start > end)
					{
						server = android.support.v4.a.a.b(updateServerList.substring(end, start));
					}
					else
					{
						server = android.support.v4.a.a.b(updateServerList.substring(end));
						start = -1;
					}
					String serverKey = parseConfigValue(server, "key");
					String serverName = parseConfigValue(server, "servername");
					String serverIp = parseConfigValue(server, "serverip");
					String serverPort = parseConfigValue(server, "serverport");

					ServerConfigHelper.preferenceUtil.setHKService(serverIp + "|"
							+ serverPort + "|" + serverName);
				}
			}
		}
		else
		{
			// With no fetched text, pendingLog is rebuilt from the resource array in the same
			// code|kind|name format that loadTradeServers reads. The table is left empty.
			ServerConfigHelper.pendingLog.clear();

			String[] servers = null;
			if (ServerConfigHelper.isUat)
			{
				servers = res.getStringArray(ServerConfigHelper
						.getResourceId(res, ((ServerConfigHelper.tradePrefix) + "trade_serverlist_uat"), "array"));
			}
			else
			{
				servers = res.getStringArray(ServerConfigHelper
						.getResourceId(res, ((ServerConfigHelper.tradePrefix) + "trade_serverlist"), "array"));
			}
			ServerConfigHelper.pendingLog.clear();
			for (int i = 0; i < servers.length; i++)
			{
				NamedItem item = new NamedItem();
				String server = servers[i].toString();
				// format: code|kind|name
				int start = server.indexOf("|");
				item.code = server.substring(0, start);
				int end = server.indexOf("|", start + 1);
				item.kind = android.support.v4.a.a.a(server.substring(start + 1, end), 7709, 10);
				start = end;
				item.name = server.substring(start + 1);
				// 用户语言为繁体时，转换服务器名称。
				if (("CPY".equals(ServerConfigHelper.marketCode))
						&& (ServerConfigHelper.languageMode == 2))
				{
					item.name = ServerConfigHelper.toTraditionalChinese(item.name);
				}
				ServerConfigHelper.pendingLog.add(item);
			}
		}
	}
}
