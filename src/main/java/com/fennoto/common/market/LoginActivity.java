/*
 * Runs the login screen for market and trade servers. onCreate restores the saved userinfo row and
 * preferences, builds the broker picker and the two server spinners, then calls applyServerType.
 * applyServerType fills the shared static list ServerConfigHelper.pendingRequests with market
 * servers, and loadTradeServers fills pendingLog with trade servers. Clicking LoginOk builds
 * loginAccount, shows progressDialog and starts run() on a new thread, which logs in and posts the
 * outcome to a Handler. The static helpers take the activity as an argument and write back to its
 * database, fields and dialogs, so they depend on onCreate having run first.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.ClickSpinner;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.HttpFetcher;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.common.market.service.ServiceCallback;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;

/**
 * The activity is its own click listener for the radios and buttons, and also the Runnable the
 * login thread runs. run() reads loginStep, userId, password, loginAccount and serverIndex, so
 * onClick must set them before it starts the thread.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Runnable{

	/**
	 * Static, so the pending-exit state is shared by every instance. It is not reset when the
	 * activity is recreated.
	 */
	static Boolean exitPending = false;
	
	/**
	 * run() treats 0 as the first login attempt and takes the market-code-specific branch for any
	 * other value. onClick resets it to 0 on every OK press.
	 */
	public int loginStep;
	public ProgressDialog progressDialog;
	Resources resources;
	
	/**
	 * Position in ServerConfigHelper.pendingRequests. It is persisted as userinfo.serverindex, and
	 * applyServerType resets it to 0 when it is past the end of the rebuilt list.
	 */
	public int serverIndex;
	/**
	 * Position in ServerConfigHelper.pendingLog, passed to the trade login constructor. It is
	 * restored from the "Index" preference only when that value is non-zero.
	 */
	int tradeServerIndex;
	private Spinner tradeServerSpinner;
	/**
	 * Index into brokerKeys. It is stored as userinfo.int1 and used to prefix the account when no
	 * market code applies.
	 */
	int brokerIndex;
	/**
	 * These three are read from preferences in onCreate. A non-null value decides whether
	 * keepPwdCheck starts checked and whether the inputs are pre-filled.
	 */
	private String tradeUserName = null;
	private String savedUserName = null;
	private String savedPassword = null;
	DataService dataService;
	
	public DbManager database;
	SharedPreferences preferences;
	public int mode;
	
	/**
	 * run() compares this with 9 to choose loginGroup instead of loginTrade or login for several
	 * market codes.
	 */
	public int loginType;
	
	String userId;
	public String password;
	
	AlertDialog refreshDialog;
	AlertDialog alertDialog;
	private TextView loginIdView;
	private TextView loginPwdView;
	ProgressHelper progressView;
	
	 private RadioButton instantRadio;
	 private RadioButton delayRadio;
	 private EditText loginIdText;
	 private EditText loginPwdText;
	 private TableRow tradeServerRow;
	 CheckBox keepPwdCheck;
	 
	 /**
	  * The user id with a broker or market prefix of the form "CODE.", built in onClick and reused
	  * by run().
	  */
	 public String loginAccount;
	 /**
	  * Broker codes in the same order as the broker adapter items, so a gallery position is also
	  * an index here.
	  */
	 CharSequence[] brokerKeys = null;
	 ClickSpinner brokerGallery;
	 private LinearLayout brokerListLayout;
	IconListAdapter brokerAdapter;
	int loginResult=-1;

	/**
	 * Switches the form between trade or realtime mode (1) and market or delayed mode (0). It sets
	 * the labels and the keep checkbox, rebuilds pendingRequests and rebinds the ServerList
	 * spinner to it.
	 */
	private void applyServerType(int serverType) 
	{
		// In market-or-trade login mode the checkbox only keeps the id. It is re-checked only when
		// a trade user name was saved and the market code is in isSupportedBroker.
		if(serverType == 1 && ServerConfigHelper.marketOrTradeLogin)
		{
			keepPwdCheck.setChecked(false);
			keepPwdCheck.setText(ServerConfigHelper.getResourceId(resources, "keep_id", "string"));
			if(tradeUserName != null && isSupportedBroker()) 
				keepPwdCheck.setChecked(true);
			tradeServerRow.setVisibility(View.VISIBLE);
			loginIdView.setText(ServerConfigHelper.getResourceId(resources,"trade_login_id_marketlogin", "string"));
			loginPwdView.setText(ServerConfigHelper.getResourceId(resources,"trade_login_pwd_marketlogin", "string"));
		}else if(serverType == 0 && ServerConfigHelper.marketOrTradeLogin)
		{
			keepPwdCheck.setChecked(false);
			keepPwdCheck.setText(ServerConfigHelper.getResourceId(resources,"keep_id","string"));
			if(tradeUserName != null && isSupportedBroker()) 
				keepPwdCheck.setChecked(true);
			tradeServerRow.setVisibility(View.GONE);
			loginIdView.setText(ServerConfigHelper.getResourceId(resources,"login_id","string"));
			loginPwdView.setText(ServerConfigHelper.getResourceId(resources,"login_pwd", "string"));
		}else
		{
			keepPwdCheck.setText(ServerConfigHelper.getResourceId(resources,"keep_pwd", "string"));
			if(savedUserName != null && savedPassword !=  null)
				keepPwdCheck.setChecked(true);
			tradeServerRow.setVisibility(View.GONE);
			loginIdView.setText(ServerConfigHelper.getResourceId(resources,"login_id",  "string"));
			loginPwdView.setText(ServerConfigHelper.getResourceId(resources,"login_pwd", "string"));
		}
		
		loginServerType = serverType;
		// vt is the filter value compared with the last field of bundled entries: 1 for trade, 0
		// for everything else.
		int vt = loginServerType == 1 ? 1 : 0;
		NamedItem item;
		// The shared list is cleared and refilled in place. Any position held elsewhere, such as
		// serverIndex, refers to the new contents afterwards.
		ServerConfigHelper.pendingRequests.clear();
		// A realTime filter is added in plain mode, and in market-or-trade mode only for TFS in
		// market view. For example, market-or-trade mode with code CSS reads every row of
		// info_servers.
		String whereClause = "";
		if(ServerConfigHelper.marketOrTradeLogin)
		{
			if("TFS".equals(ServerConfigHelper.marketCode) && loginServerType == 0)
			{
				whereClause = "where realTime="+loginServerType;
			}
		}else
		{
			whereClause = "where realTime="+loginServerType;
		}
		// Columns map to NamedItem as name from servername, code from serverip, kind from
		// serverport and index from realTime. Rows come back ordered by sid.
		Cursor cursor=database.query("select servername,serverip,serverport,realTime from info_servers "+whereClause+" order by sid");
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			for(int k=0; k< cursor.getCount(); k++)
			{
				NamedItem item1 = new NamedItem();
				item1.name = cursor.getString(0);
				// names are stored as "simplified|traditional"
				if(item1.name!=null)
				{
					int j=item1.name.indexOf("|");
					if(j>=0)
					{
						// For a stored name "A|B", languageMode 1 keeps "A" and any other mode
						// keeps "B". Names without "|" are used as they are.
						if(ServerConfigHelper.languageMode == 1)
							item1.name= item1.name.substring(0,j);
						else
							item1.name=item1.name.substring(j+1);
					}
				}
				item1.code = cursor.getString(1);
				item1.kind = cursor.getInt(2);
				item1.index = cursor.getInt(3);
				ServerConfigHelper.pendingRequests.add(item1);
				cursor.moveToNext();
			}
		}else
		{
			// Used when the table is empty. Each entry of server_values_all is split at three "|"
			// marks into code, kind, name and index, with kind and index produced by
			// android.support.v4.a.a.a. This also overwrites the brokerNames field.
			brokerNames = resources.getStringArray(ServerConfigHelper.getResourceId(resources, "server_values_all", "array"));
			for(int k=0; k<brokerNames.length; k++)
			{
				item = new NamedItem();
				String v = brokerNames[k].toString();
				int j = v.indexOf("|");
				item.code = v.substring(0, j);
				
				int i = j;
				j = v.indexOf("|", i + 1);
				item.kind = android.support.v4.a.a.a(v.substring(i + 1, j), 7709, 10);
				
				i = j;
				j = v.indexOf("|", i + 1);
				item.name = v.substring(i + 1, j);
				item.index = android.support.v4.a.a.a(v.substring(j + 1), 0, 10);
				// The filter mirrors the table branch: in market-or-trade mode every entry is
				// kept, except that TFS in market view keeps only entries whose index equals vt.
				if(ServerConfigHelper.marketOrTradeLogin)
				{
					if("TFS".equals(ServerConfigHelper.marketCode) && loginServerType == 0){
						if(item.index == vt){
							ServerConfigHelper.pendingRequests.add(item);
						}
					}else
					{
						ServerConfigHelper.pendingRequests.add(item);
					}
				}else{
					if (item.index == vt){
						ServerConfigHelper.pendingRequests.add(item);
					}
				}
			}
		}
		// move the last Shenzhen server to the end of the list
		if("INDL".equals(ServerConfigHelper.marketCode)){
			// Only the market list (vt 0) is reordered. For example, [P, 深圳1, Q] becomes [P, Q,
			// 深圳1]. With several matches only the last one found moves, so [深圳1, P, 深圳2] is
			// unchanged.
			if(ServerConfigHelper.pendingRequests != null && vt == 0){
				NamedItem item1 = null;
				int j = ServerConfigHelper.pendingRequests.size();
				int k = 0;
				for(int i=0; i<j; i++){
					NamedItem nt = (NamedItem) ServerConfigHelper.pendingRequests.get(i);
					if(nt.name.startsWith("深圳")){
						item1 = nt;
						k=i;
					}
				}
				if(item1 != null){
					ServerConfigHelper.pendingRequests.remove(k);
					ServerConfigHelper.pendingRequests.add(item1);
				}
			}
		}
		
		cursor.close();
		Spinner spinner = (Spinner)findViewById(ServerConfigHelper.getResourceId(resources, "ServerList", "id"));
		ArrayAdapter<NamedItem> adapter = new ArrayAdapter<NamedItem>(this,
				android.R.layout.simple_spinner_item, ServerConfigHelper.pendingRequests);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// An index saved against an older or differently filtered list falls back to the first
		// server.
		if (serverIndex >= ServerConfigHelper.pendingRequests.size()) {
			serverIndex = 0;
		}
		spinner.setSelection(serverIndex, true);
		
		// The id and password fields are editable in trade mode, or when the selected market
		// server has index 1. Servers with index 0 log in with empty credentials in run(), so the
		// fields are disabled there.
		if(ServerConfigHelper.marketOrTradeLogin && loginServerType == 1){
			setInputEnabled(true);
		} else if(((NamedItem)ServerConfigHelper.pendingRequests.get(serverIndex)).index == 1){
			setInputEnabled(true);
		} else{
			setInputEnabled(false);
		}
		
		// set on change listener
		spinner.setOnItemSelectedListener(new ServerSelectListener2(this));
	}
	
	/**
	 * Maps each of the first len broker codes to a drawable with the lowercased code as its name;
	 * a blank code maps to "tsci". brokerKeys must hold at least len entries.
	 */
	private int [] getBrokerIconIds(int len) {
		int[] bi = new int[len];
		for(int i=0; i<bi.length; i++) {
			String s = "" + brokerKeys[i];
			if(s.trim().equals("")) s = "TSCI";
			s = s.toLowerCase();
			bi[i] = ServerConfigHelper.getResourceId(resources, s, "drawable");
		}
		return bi;
	}
	
	final void setInputEnabled(boolean flag) {
		loginIdText.setEnabled(flag);
		loginPwdText.setEnabled(flag);
	}
	
	/**
	 * Rebuilds brokersinfo from scratch. A null or empty store leaves the existing table
	 * untouched. Because the table is dropped first, the update branch is reached only when a code
	 * repeats in getKeys.
	 */
	static void saveBrokerInfo(LoginActivity activity, TextStore brokers) {
		if (brokers != null && brokers.getKeys().size() > 0) {
			activity.database.execute("drop table if exists brokersinfo");
			activity.database.execute("create table if not exists brokersinfo(sid integer primary key autoincrement,brokercode varchar(10),brokername_chs varchar(100),brokername_cht varchar(100),brokericon blob);");
			for (int i = 0; i < brokers.getKeys().size(); i++) {
				String code = (String) brokers.getKeys().get(i);
				byte[] icon = brokers.getBytes(code);
				// Text mode 1 fills the _chs column and mode 2 fills the _cht column, the same
				// modes loadBrokers uses to read them back.
				String nameChs = brokers.getTextForMode(code, 1);
				String nameCht = brokers.getTextForMode(code, 2);
				Cursor cursor = activity.database.query("select brokercode from brokersinfo where brokercode=" + DatabaseUtils.sqlEscapeString(code) + " limit 1");
				if (cursor != null && cursor.getCount() > 0) {
					activity.database.executeWithArgs("update brokersinfo set brokername_chs=?, brokername_cht=?, brokericon=? where brokercode=?",
							new Object[]{nameChs, nameCht, icon, code});
				} else {
					activity.database.executeWithArgs("insert into brokersinfo(brokercode, brokername_chs, brokername_cht, brokericon) values(?, ?, ?, ?)",
							new Object[]{code, nameChs, nameCht, icon});
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * Downloads trade server text from a prefix-specific URL, using the _uat resource when isUat
	 * is set. If the text holds at least one marker, it replaces trade_servers and refreshes the
	 * spinner. Nothing happens when configBaseUrl is null or blank.
	 */
	static void updateTradeServers(LoginActivity activity, String prefix) {
		if (ServerConfigHelper.configBaseUrl != null && !"".equals(ServerConfigHelper.configBaseUrl.trim())) {
			String url = ServerConfigHelper.isUat
					? activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
							prefix + "trade_server_update_url_uat", "string"))
					: activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
							prefix + "trade_server_update_url", "string"));
			String content = new HttpFetcher().fetchConfig(url);
			if (content == null) return;
			try {
				// The response is re-read as GBK by reinterpreting its ISO-8859-1 bytes. If the
				// conversion throws, the undecoded text is kept.
				content = new String(content.getBytes("ISO-8859-1"), "GBK");
			} catch (Exception e) {}
			// The lowercased copy lets the marker be found in any case, and entries are cut from
			// this copy. Returning when no marker is present keeps the old table.
			String lower = content.toLowerCase();
			if (lower.indexOf("cms_hk_server_") < 0) return;
			// All rows are removed only once at least one marker is seen, so even an entry list
			// that is all invalid leaves the table empty.
			activity.database.execute("delete from trade_servers");
			// entries are separated by the "cms_hk_server_" marker
			int index = lower.indexOf("cms_hk_server_");
			boolean updated = false;
			while (index >= 0) {
				// 14 is the length of "cms_hk_server_". A marker at index 0 gives an entry that
				// starts at 14.
				int start = index + 14;
				index = lower.indexOf("cms_hk_server_", start);
				String entry;
				// Each entry runs up to the next marker. The last one runs to the end of the text
				// and sets index to -1, which ends the loop.
				if (index > start) {
					entry = android.support.v4.a.a.b(lower.substring(start, index));
				} else {
					entry = android.support.v4.a.a.b(lower.substring(start));
					index = -1;
				}
				String serverKey = extractValue(entry, "Key");
				String serverName = extractValue(entry, "servername");
				String serverIp = extractValue(entry, "serverip");
				String serverPort = extractValue(entry, "serverport");
				// Entries missing a name, ip or port are skipped. An ip and port pair already
				// inserted in this pass is not inserted again.
				if (!"".equals(serverName) && !"".equals(serverIp) && !"".equals(serverPort)) {
					Cursor cursor = activity.database.query("select servername,serverip,serverport from trade_servers where serverip="
							+ DatabaseUtils.sqlEscapeString(serverIp) + " and serverport=" + DatabaseUtils.sqlEscapeString(serverPort));
					if (cursor == null || cursor.getCount() == 0) {
						updated = true;
						activity.database.executeWithArgs("insert into trade_servers(serverkey,servername,serverip,serverport) values(?, ?, ?, ?);",
								new Object[]{serverKey, serverName, serverIp, serverPort});
						Toast.makeText(activity, "更新交易服务器成功", 0).show();
					}
					cursor.close();
				}
			}
			// The spinner is rebuilt only if something was inserted. The saved "Index" preference
			// replaces tradeServerIndex only when it is non-zero.
			if (updated) {
				int savedIndex = activity.preferences.getInt("Index", 0);
				if (savedIndex != 0) {
					activity.tradeServerIndex = savedIndex;
				}
				activity.loadTradeServers();
			}
		}
	}
	
	/**
	 * Writes the single userinfo row after a login choice. Whether the selected server has index 0
	 * decides delayMode, and delayMode chooses which columns are blanked.
	 */
	static void saveUserInfo(LoginActivity activity) {
		if (((NamedItem) ServerConfigHelper.pendingRequests.get(activity.serverIndex)).index == 0) {
			ServerConfigHelper.delayMode = true;
		} else {
			ServerConfigHelper.delayMode = false;
		}
		if ("GLD".equalsIgnoreCase(ServerConfigHelper.marketCode) && ServerConfigHelper.delayMode) {
			ServerConfigHelper.lockEnabled = false;
		}
		Cursor cursor = activity.database.query("select userid,password,autologin from userinfo limit 1");
		// When a row exists it is updated. Trade mode keeps at most the id and always blanks the
		// password. Realtime market mode keeps the id and also the password when checked. Delayed
		// mode blanks both and leaves int1 as it was.
		if (cursor != null && cursor.getCount() > 0) {
			if (activity.loginServerType == 1 && ServerConfigHelper.marketOrTradeLogin) {
				if (activity.keepPwdCheck.isChecked()) {
					activity.database.executeWithArgs("update userinfo set userid=?,password='',servertype=" + activity.loginServerType
							+ ",serverindex=" + activity.serverIndex + ",int1=" + activity.brokerIndex,
							new Object[]{activity.userId});
				} else {
					activity.database.execute("update userinfo set userid='',password='',servertype=" + activity.loginServerType
							+ ",serverindex=" + activity.serverIndex + ",int1=" + activity.brokerIndex);
				}
			} else if (!ServerConfigHelper.delayMode) {
				if (activity.keepPwdCheck.isChecked()) {
					activity.database.executeWithArgs("update userinfo set userid=?,password=?,servertype="
							+ activity.loginServerType + ",serverindex=" + activity.serverIndex + ",int1=" + activity.brokerIndex,
							new Object[]{activity.userId, activity.password});
				} else {
					activity.database.executeWithArgs("update userinfo set userid=?,password='',servertype=" + activity.loginServerType
							+ ",serverindex=" + activity.serverIndex + ",int1=" + activity.brokerIndex,
							new Object[]{activity.userId});
				}
			} else {
				activity.database.execute("update userinfo set userid='',password='',servertype=" + activity.loginServerType
						+ ",serverindex=" + activity.serverIndex);
			}
			cursor.close();
		} else {
			// First run with no row: zh-CN gives languageMode 1 and every other locale gives 2.
			// For example, en-US gives 2. CPY and INDL then force 2 regardless.
			String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
			if (language != null) {
				if ("zh-CN".equalsIgnoreCase(language)) {
					ServerConfigHelper.languageMode = 1;
				} else {
					"zh-TW".indexOf(language);
					ServerConfigHelper.languageMode = 2;
				}
			}
			if ("CPY".equals(ServerConfigHelper.marketCode)) {
				ServerConfigHelper.languageMode = 2;
			}
			if ("INDL".equals(ServerConfigHelper.marketCode)) {
				ServerConfigHelper.languageMode = 2;
			}
			if (activity.loginServerType == 1 && ServerConfigHelper.marketOrTradeLogin) {
				if (activity.keepPwdCheck.isChecked()) {
					// A new row starts with autologin 0, maxitems 30, interval 30 and pushflag 1.
					// onCreate later reads these back into ServerConfigHelper.
					activity.database.executeWithArgs("insert into userinfo(userid,password,autologin,servertype,serverindex,language,maxitems,interval,pushflag,int1) values(?, '',0,"
							+ activity.loginServerType + "," + activity.serverIndex + ","
							+ ServerConfigHelper.languageMode + ",30,30,1," + activity.brokerIndex + ");",
							new Object[]{activity.userId});
				} else {
					activity.database.execute("insert into userinfo(userid,password,autologin,servertype,serverindex,language,maxitems,interval,pushflag,int1) values('', '',0,"
							+ activity.loginServerType + "," + activity.serverIndex + "," + ServerConfigHelper.languageMode + ",30,30,1,"
							+ activity.brokerIndex + ");");
				}
			} else if (!ServerConfigHelper.delayMode) {
				if (activity.keepPwdCheck.isChecked()) {
					activity.database.executeWithArgs("insert into userinfo(userid,password,autologin,servertype,serverindex,language,maxitems,interval,pushflag,int1) values(?, ?,0,"
							+ activity.loginServerType + "," + activity.serverIndex + ","
							+ ServerConfigHelper.languageMode + ",30,30,1," + activity.brokerIndex + ");",
							new Object[]{activity.userId, activity.password});
				} else {
					activity.database.executeWithArgs("insert into userinfo(userid,password,autologin,servertype,serverindex,language,maxitems,interval,pushflag,int1) values(?, '',0,"
							+ activity.loginServerType + "," + activity.serverIndex + ","
							+ ServerConfigHelper.languageMode + ",30,30,1," + activity.brokerIndex + ");",
							new Object[]{activity.userId});
				}
			} else {
				activity.database.execute("insert into userinfo(servertype,server2index,language,maxitems,interval,pushflag) values("
						+ activity.loginServerType + "," + activity.serverIndex + "," + ServerConfigHelper.languageMode + ",30,30,1);");
			}
			cursor.close();
			// Runs only on the insert path, so default user choices are set up once, when the row
			// is first created.
			MarketUtils.ensureDefaultUserChoice(activity);
		}
	}
	
	/**
	 * Sends model, OS, soft_type, version and broker_key through the DataService for the current
	 * serverIndex. It also stores version_text in ServerConfigHelper.currentVersion and creates
	 * the service if none exists yet.
	 */
	static void sendDeviceProperties(LoginActivity activity) {
		String model = Build.MODEL;
		String os = "Android" + Build.VERSION.RELEASE;
		String softType = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "soft_type", "string"));
		String version = ServerConfigHelper.currentVersion = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources,
				"version_text", "string"));
		if (activity.dataService == null) {
			activity.dataService = DataService.getInstance(activity.serverIndex);
		}
		if (activity.dataService != null) {
			activity.dataService.sendProperties(model, os, softType, version,
					activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "broker_key", "string")));
		}
	}
	
	/**
	 * Reloads the market server configuration. On success it resets serverIndex to 0 and rebuilds
	 * the spinner for server type 0 or 1. It always dismisses refreshDialog, so it must run after
	 * onClick has created that dialog.
	 */
	static void refreshMarketServers(LoginActivity activity) {
		int messageId;
		if (ServerConfigHelper.loadServers(activity)) {
			activity.serverIndex = 0;
			if (activity.loginServerType == 1) {
				activity.applyServerType(activity.loginServerType);
			} else if (activity.loginServerType == 0) {
				activity.applyServerType(activity.loginServerType);
			}
			messageId = ServerConfigHelper.getResourceId(activity.resources, "market_server_update_success", "string");
		} else {
			messageId = ServerConfigHelper.getResourceId(activity.resources, "market_server_update_fail", "string");
		}
		activity.refreshDialog.dismiss();
		Toast.makeText(activity, messageId, 0).show();
	}
	
	/**
	 * Holds the bundled server array assigned in applyServerType. loadBrokers declares a local
	 * variable with the same name, and that local hides this field.
	 */
	private CharSequence[] brokerNames = null;
	/**
	 * Builds the broker gallery from the brokersinfo table when it has rows, otherwise from the
	 * bundled broker_keys and broker_names arrays. It then selects the code saved in
	 * brokers_selection.
	 */
	private void loadBrokers() {
		// Resetting to 0 overrides the int1 value read in onCreate. If the saved code is not
		// found, the first broker is selected.
		brokerIndex = 0;
		String r = null;
		
		TextStore brokerNames = null;
		if(database.tableExists("brokersinfo")){
			Cursor cursor = database.query("select brokercode, brokername_chs, brokername_cht, brokericon from brokersinfo");
			if(cursor != null && cursor.getCount() > 0) {
				brokerNames = new TextStore();
				while(cursor.moveToNext()) {
					String k = cursor.getString(0);
					String v = cursor.getString(1);
					String v2 = cursor.getString(2);
					byte[] b = cursor.getBlob(3);
					// Rows without a code or an icon blob are skipped. A skipped row never reaches
					// brokerKeys.
					if(k == null || b == null) continue;
					brokerNames.putText(k, v, 1);
					brokerNames.putText(k, v2, 2);
					brokerNames.putBytes(k, b);
				}
			}
			cursor.close();
		}
		Cursor cursor = database.query("select brokercode from brokers_selection limit 1");
		if(cursor != null && cursor.getCount() > 0) {
			if(cursor.moveToNext()) r = cursor.getString(0);
		}
		cursor.close();
		
		if(brokerNames != null) {
			List<byte[]> thumbnails = new ArrayList<byte[]>();
			CharSequence[] strs0 = new CharSequence[brokerNames.getKeys().size()];
			brokerKeys = new CharSequence[brokerNames.getKeys().size()];
			byte[] b = null;
			String key = null;
			for(int i=0; i<strs0.length; i++) {
				key = (String) brokerNames.getKeys().get(i);
				brokerKeys[i] = key;
				b = brokerNames.getBytes(key);
				// fall back to the bundled icon
				if(b == null || b.length == 0) {
					// An empty stored icon means fetchBrokerList found a bundled drawable, so that
					// drawable is encoded as PNG here. If this fails, b stays empty and the item
					// is still added.
					try {
						int c = ServerConfigHelper.getResourceId(resources, key.toLowerCase(), "drawable");
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						Bitmap bitmap = MarketUtils.drawableToBitmap(resources.getDrawable(c));
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						b = out.toByteArray();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				thumbnails.add(b);
				strs0[i] = brokerNames.getText(key);
			}
			brokerAdapter = new IconListAdapter(this, IconListAdapter.createItems(strs0, thumbnails));
		}else {
			// The two arrays must line up by position. The icons come from
			// getBrokerIconIds(strs.length), which reads brokerKeys, so there must be at least as
			// many keys as names.
			CharSequence[] strs0 = resources.getTextArray(ServerConfigHelper.getResourceId(resources, "broker_keys", "array"));
			brokerKeys=strs0;
			CharSequence[] strs = resources.getTextArray(ServerConfigHelper.getResourceId(resources, "broker_names", "array"));
			brokerAdapter = new IconListAdapter(this, IconListAdapter.createItems(strs, getBrokerIconIds(strs.length)));
		}
		brokerListLayout.setVisibility(View.VISIBLE);
		brokerGallery.setVisibility(View.VISIBLE);
		brokerAdapter.setSelectedPosition(brokerIndex);
		brokerGallery.setAdapter(brokerAdapter);
		
		// For example, a saved code "abc" with brokerKeys ["TSCI", "abc"] gives brokerIndex 1.
		if(r != null) {
			for(int i=0; i<brokerKeys.length; i++) {
				if(r.equals("" + brokerKeys[i])) {
					brokerIndex = i;
					break;
				}
			}
		}
		brokerGallery.setSelection(brokerIndex, true);
		brokerGallery.setOnItemSelectedListener(new BrokerSelectListener(this));
	}
	
	/**
	 * Fills the shared pendingLog from trade_servers ordered by sid, or from the bundled prefixed
	 * trade_serverlist array (the _uat variant when isUat). It then rebinds the TradeServerList
	 * spinner.
	 */
	final void loadTradeServers() {
		NamedItem item;
		int i;
		String [] AtradeServers;
		ServerConfigHelper.pendingLog.clear();
		Cursor cursor=database.query("select servername,serverip,serverport from trade_servers order by sid");
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			for(i=0; i< cursor.getCount(); i++){
				NamedItem item1 = new NamedItem();
				item1.name = cursor.getString(0);
				// For CPY in languageMode 2, names are converted with toTraditionalChinese both
				// from the table and from the bundled array.
				if("CPY".equals(ServerConfigHelper.marketCode)&&ServerConfigHelper.languageMode == 2){
					item1.name=ServerConfigHelper.toTraditionalChinese(item1.name);
				}
				item1.code = cursor.getString(1);
				// kind holds the serverport column, as in the market list.
				item1.kind = cursor.getInt(2);
				ServerConfigHelper.pendingLog.add(item1);
				cursor.moveToNext();
			}
		}else{
			if(ServerConfigHelper.isUat){
				AtradeServers = resources.getStringArray(ServerConfigHelper.getResourceId(resources, ServerConfigHelper.tradePrefix+"trade_serverlist_uat", "array"));
			}else{
				AtradeServers = resources.getStringArray(ServerConfigHelper.getResourceId(resources, ServerConfigHelper.tradePrefix+"trade_serverlist", "array"));
			}
			for(i=0; i< AtradeServers.length; i++){
				item=new NamedItem();
				String v = AtradeServers[i].toString();
				int j = v.indexOf("|");
				item.code = v.substring(0, j);
				int k = j;
				j = v.indexOf("|", k + 1);
				// Bundled entries have three fields, "code|kind|name". The name is everything
				// after the second "|".
				item.kind = android.support.v4.a.a.a(v.substring(k + 1, j), 7709, 10);
				k = j;
				item.name = v.substring(k + 1);
				if("CPY".equals(ServerConfigHelper.marketCode)&&ServerConfigHelper.languageMode == 2){
					item.name=ServerConfigHelper.toTraditionalChinese(item.name);
				}
				ServerConfigHelper.pendingLog.add(item);
			}
		}
		// CSI puts an extra entry with code "-1" at position 0. Every stored trade server
		// therefore shifts down by one position, which affects a saved tradeServerIndex.
		if("CSI".equals(ServerConfigHelper.marketCode)){
			item = new NamedItem();
			item.code="-1";
			item.kind=0;
			item.name="自动选站";
			ServerConfigHelper.pendingLog.add(0, item);
		}
		cursor.close();
		tradeServerSpinner = (Spinner)findViewById(ServerConfigHelper.getResourceId(resources, "TradeServerList", "id"));
		ArrayAdapter<NamedItem> adapter = new ArrayAdapter<NamedItem>(this,
				android.R.layout.simple_spinner_item, ServerConfigHelper.pendingLog);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tradeServerSpinner.setAdapter(adapter);
		// A saved index past the end of the rebuilt list falls back to 0.
		if (tradeServerIndex >= ServerConfigHelper.pendingLog.size()){
			tradeServerIndex = 0;
		}
		tradeServerSpinner.setSelection(tradeServerIndex, true);
		tradeServerSpinner.setOnItemSelectedListener(new TradeServerSelectListener(this));
	}

	/**
	 * Downloads the broker XML and returns a TextStore keyed by broker code, holding names for
	 * modes 1 and 2 and icon bytes. It returns null when configBaseUrl is blank, when the response
	 * is empty, or when any parse or download step throws.
	 */
	final TextStore fetchBrokerList() {
		String brokerXML = null;
		TextStore r = null;
		if(ServerConfigHelper.configBaseUrl != null && !"".equals(ServerConfigHelper.configBaseUrl.trim())) {
			HttpFetcher httpUtils = new HttpFetcher();
			r = new TextStore();
			try {
				brokerXML = httpUtils.fetchConfig(resources.getString(ServerConfigHelper.getResourceId(resources, "trade_brokers_update_url", "string")));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				// A missing URL resource becomes an empty response, so the method returns null
				// instead of throwing.
				brokerXML = "";
			}
			
			try{
				if(brokerXML == null || "".equals(brokerXML)) {
					System.out.println("~~~~~~~~~~~~~~brokerXML is null~~~~~~~~~~~~~~~~~~~");
					return null;
				}
				// Anything before the first "<" is dropped. A response with no "<" makes substring
				// throw, and the catch below then returns null.
				int prefixIndex = brokerXML.indexOf("<");
				int suffixLength = brokerXML.length();
				brokerXML  = brokerXML.substring(prefixIndex, suffixLength);
				// The text is reinterpreted as UTF-8 from its ISO-8859-1 bytes before parsing.
				brokerXML = new String(brokerXML.getBytes("ISO-8859-1"), "UTF-8");
				XmlPullParser parser = Xml.newPullParser();
				StringReader xmlReader = new StringReader(brokerXML);
				parser.setInput(xmlReader);
				int eventType = parser.getEventType();
				String key = null;
				// <broker> clears the current key and <key> sets it. <chs> and <cht> store names
				// under the current key for modes 1 and 2. A name element that appears before any
				// <key> is ignored.
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String n0 = parser.getName();
						if("brokers".equals(n0)) {
							parser.getAttributeValue(0);
						}
						if("broker".equals(n0)) {
							key = null;
						}else if("key".equals(n0)) {
							key = parser.nextText();
						}else if("chs".equals(n0)) {
							if(key != null) {
								r.putText(key, parser.nextText(), 1);
							}
						}else if("cht".equals(n0)) {
							if(key != null) {
								r.putText(key, parser.nextText(), 2);
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				
				// use bundled icons where present, download the others
				String urlBase = resources.getString(ServerConfigHelper.getResourceId(resources, "trade_brokers_icon_url_prefix", "string"));
				String key0 = null;
				String id = null;
				String uri = null;
				byte[] b = null;
				// When a bundled drawable exists for the lowercased code, an empty byte array is
				// stored; loadBrokers later sees length 0 and encodes the bundled image instead.
				// Otherwise the icon is downloaded as prefix + code + ".png", using the code's
				// original case.
				for(int i=0; i<r.getKeys().size(); i++) {
					key0 = (String) r.getKeys().get(i);
					if("".equals(key0.trim())) 
						id = "TSCI";
					else id = key0;
					id = id.toLowerCase();
					int c = ServerConfigHelper.getResourceId(resources, id, "drawable");
					try {
						resources.getDrawable(c);
						b = new byte[0];
					}catch(Resources.NotFoundException e) {
						e.printStackTrace();
						uri = urlBase + key0 + ".png";
						b = HttpFetcher.fetchBytes(uri);
					}
					r.putBytes(key0, b);
				}
			}catch(Exception e){
				e.printStackTrace();
				r = null;
			}
		}else {
			r = null;
		}
		return r;
	}
	
	// Returns the value of the first "field=value" line, surrounding quotes removed.
	static String extractValue(String text, String field) {
		String r = "";
		String key = field + "=";
		int index = text.indexOf("\r\n");
		// Appending a final CRLF lets the last line be visited when the text does not already end
		// with one.
		if(text.length() > 1 && !text.endsWith("\r\n")) text+="\r\n";
		while(index >= 0) {
			String line = text.substring(0, index);
			// The match can be anywhere in the line, but the value is cut at key.length(), so the
			// field is expected at the start of the line.
			if(line.indexOf(key) >= 0) {
				r = line.substring(key.length());
				if(r.startsWith("\"") && r.endsWith("\"") && r.length() > 1) {
					r = r.substring(1, r.length() - 1);
				}
				break;
			}
			text = text.substring(index + 2);
			index = text.indexOf("\r\n");
		}
		return r;
	}
	
	/**
	 * Lists the market codes for which trade mode remembers the user name under "tradeusername"
	 * and restores the keep-id checkbox.
	 */
	private static boolean isSupportedBroker() {
		return ServerConfigHelper.marketCode.equals("QLI") || ServerConfigHelper.marketCode.equals("CIS")
				|| ServerConfigHelper.marketCode.equals("CSS") || ServerConfigHelper.marketCode.equals("GDS")
				|| ServerConfigHelper.marketCode.equals("TFS") || ServerConfigHelper.marketCode.equals("CTS")
				|| ServerConfigHelper.marketCode.equals("CPY") || ServerConfigHelper.marketCode.equals("GTC")
				|| ServerConfigHelper.marketCode.equals("FFG") || ServerConfigHelper.marketCode.equals("YXS")
				|| ServerConfigHelper.marketCode.equals("BCI") || ServerConfigHelper.marketCode.equals("OFH")
				|| ServerConfigHelper.marketCode.equals("ECG") || ServerConfigHelper.marketCode.equals("CSI")
				|| ServerConfigHelper.marketCode.equals("GLD");
	}
	
	public final void refreshData() {}
	
	public final void updateData() {}
		
	/**
	 * These handlers are created while the activity is constructed on the main thread. run() posts
	 * to them from the worker thread so that results are handled on the main looper.
	 */
	Handler brokerListHandler = new LoginHandler(this);
	private Handler loginResultHandler = new LoginHandler2(this);
	/**
	 * 0 means market or delayed and 1 means trade or realtime. onCreate may change it from
	 * marketOrTradeLogin or from the saved servertype.
	 */
	int loginServerType = 0;
	ServiceCallback loginService;
	private Handler tradeLoginHandler = new ActivityMessageHandler(this);

	/**
	 * Loads the server configuration, restores the saved session, then builds the views in a fixed
	 * order. applyServerType needs keepPwdCheck, tradeServerRow and the label views, all of which
	 * must already be looked up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		resources = getResources();
		ServerConfigHelper.loadServers(this);
		ServerConfigHelper.loadTradeServers(this,ServerConfigHelper.tradePrefix);
		ServerConfigHelper.syncServerTime(ServerConfigHelper.configBaseUrl+"WebAPI/Api_est_time.aspx?");
		// Type 1 is only the default here. A saved userinfo row replaces it with its servertype
		// column below.
		if(ServerConfigHelper.marketOrTradeLogin){
			loginServerType = 1;
		}
		Cursor cursor;
		database = new DbManager(this);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		// The indexes used below are 0 userid, 1 password, 3 servertype, 4 serverindex, 6
		// language, 7 usage, 8 maxitems, 9 interval, 11 pushflag and 12 int1.
		cursor = database.query("select userid,password,autologin,servertype,serverindex,"
				+"server2index,language,usage,maxitems,interval,sizeindex,pushflag,"
				+ "int1 from userinfo limit 1");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			userId = cursor.getString(0);
			password = cursor.getString(1);

			loginServerType = cursor.getInt(3);
			serverIndex = cursor.getInt(4);
			// The trade server position lives in preferences rather than in userinfo, and a stored
			// 0 leaves the field unchanged.
			int savedIndex =preferences.getInt("Index",0);
			if(savedIndex != 0)
				tradeServerIndex = savedIndex;
			ServerConfigHelper.languageMode = cursor.getInt(6);
			ServerConfigHelper.retryCount = cursor.getInt(7);
			ServerConfigHelper.pollSeconds=cursor.getInt(8);
			ServerConfigHelper.reconnectSeconds=cursor.getInt(9);
			ServerConfigHelper.protocolVersion = cursor.getInt(11);

			brokerIndex = cursor.getInt(12);
			ServerConfigHelper.applyLocale(resources);
			ServerConfigHelper.initIndexMap();
		}
		cursor.close();
		
		setContentView(ServerConfigHelper.getResourceId(resources, "market_login", "layout"));

		// The broker picker is created in code and starts hidden. loadBrokers makes both the
		// layout and the picker visible.
		brokerListLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources,"BrokerListLayout", "id"));
		brokerListLayout.setVisibility(View.GONE);
		brokerGallery = new ClickSpinner(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		brokerGallery.setLayoutParams(lp);
		brokerGallery.setVisibility(View.GONE);
		brokerListLayout.addView(brokerGallery);
		
		tradeServerRow=(TableRow)findViewById(ServerConfigHelper.getResourceId(resources, "tradeServerTableRow", "id"));
		loginIdView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "LoginIdView", "id"));
		loginPwdView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "LoginPwdView", "id"));
		
		setTitle(String.format(resources.getString(ServerConfigHelper.getResourceId(resources, "login_label", "string")),
						resources.getString(ServerConfigHelper.getResourceId(resources, "app_name", "string"))));
		LinearLayout topLinearLayout = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"));
        ToolBar tb = new ToolBar(this, 0, null);
        tb.setTitle(ServerConfigHelper.getResourceId(resources, "login_market_system", "string"));
        topLinearLayout.addView(tb);
        instantRadio=(RadioButton)findViewById(ServerConfigHelper.getResourceId(resources, "InstantRadio", "id"));
        delayRadio=(RadioButton)findViewById(ServerConfigHelper.getResourceId(resources, "DelayRadio", "id"));
        instantRadio.setOnClickListener(this);
        delayRadio.setOnClickListener(this);
        
        keepPwdCheck= (CheckBox) findViewById(ServerConfigHelper.getResourceId(resources, "KeepPwd", "id"));		

        loginIdText = (EditText) findViewById(ServerConfigHelper.getResourceId(resources, "LoginIdText", "id"));
        loginPwdText = (EditText) findViewById(ServerConfigHelper.getResourceId(resources, "LoginPwdText", "id"));
        savedUserName = preferences.getString("userName", null);		  
		savedPassword = preferences.getString("password", null);
		tradeUserName = preferences.getString("tradeusername",null);
        // Market-or-trade mode pre-fills only the id. Plain mode pre-fills both the id and the
        // password when both were saved.
        if(ServerConfigHelper.marketOrTradeLogin){
        	if(tradeUserName != null && isSupportedBroker()){
        		loginIdText.setText(tradeUserName);
        		keepPwdCheck.setChecked(true);
        	}
        }else{
        	if(savedUserName != null && savedPassword !=  null) {
        		  keepPwdCheck.setChecked(true);
        		  loginIdText.setText(savedUserName);
        		  loginPwdText.setText(savedPassword);
        	}
        }
        
      // The broker picker is loaded only when the market code is blank or TSCI. Any other code
      // shows the fixed broker label instead, so brokerKeys stays null in that case.
      if(!ServerConfigHelper.marketCode.trim().equals("") && !ServerConfigHelper.marketCode.toUpperCase().trim().equals("TSCI")) {
    	  findViewById(ServerConfigHelper.getResourceId(resources, "quanshangTextView", "id")).setVisibility(View.VISIBLE);
      } else{
        brokerGallery.setOnClickMyListener(new BrokerClickListener(this));
        loadBrokers();
      }
        Button okButton=(Button)findViewById(ServerConfigHelper.getResourceId(resources, "LoginOk", "id"));
        okButton.setOnClickListener(this);
        Button cancelButton=(Button)findViewById(ServerConfigHelper.getResourceId(resources, "LoginCancel", "id"));
        cancelButton.setOnClickListener(this);
        findViewById(ServerConfigHelper.getResourceId(resources, "RefreshServer", "id")).setOnClickListener(this);
        
        // Market mode disables the broker picker and moves focus away from the id field. The radio
        // state must match loginServerType before applyServerType builds the list.
        if(loginServerType == 0) 
     	{
     		delayRadio.setChecked(true);
     		loginIdText.setSelected(false);
        	loginIdText.clearFocus();
        	findViewById(ServerConfigHelper.getResourceId(resources, "Login_LinearLayout", "id")).requestFocus();
     		brokerGallery.setEnabled(false);
     		applyServerType(loginServerType);
     	}else
     	{
     		instantRadio.setChecked(true);
     		applyServerType(loginServerType);
     		brokerGallery.setEnabled(true);
     	}
        
        if(ServerConfigHelper.marketOrTradeLogin){
    			instantRadio.setText(resources.getString(ServerConfigHelper.getResourceId(resources, "marketortrade_select", "string")));
    			delayRadio.setText(resources.getString(ServerConfigHelper.getResourceId(resources, "market_select", "string")));
        }
        
        // The trade spinner is filled at startup only in market-or-trade mode. The instant radio
        // handler also loads it.
        if(ServerConfigHelper.marketOrTradeLogin){
        	loadTradeServers();
        }
        
        if("ECG".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
        	TextView logoView = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "quanshangTextView", "id"));
        	logoView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(ServerConfigHelper.getResourceId(resources, "yinghuang", "drawable")), null, null, null);
        }
        TextView quanshangTitle = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "quanShangTitle", "id"));
        quanshangTitle.setVisibility(View.VISIBLE);
        quanshangTitle.setText(ServerConfigHelper.getResourceId(resources, "quanshang_title", "string"));
        TextView quanshangLabel = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "quanshangTextView", "id"));
        quanshangLabel.setText(ServerConfigHelper.getResourceId(resources, "quanshang_label", "string"));
        if("GTJ".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
        	findViewById(ServerConfigHelper.getResourceId(resources, "LoginIdViewTip", "id")).setVisibility(View.VISIBLE);
        }
        // The progress dialog cannot be cancelled by the user, and its key events go to
        // ProgressKeyListener. A dim amount of 0.001 with FLAG_DIM_BEHIND leaves the screen behind
        // almost undimmed.
        progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);
		WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes(); 
		layoutParams.dimAmount = 0.001F;
		progressDialog.getWindow().setAttributes(layoutParams);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		super.setupViews(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// a second back press within two seconds exits
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, resources.getString(ServerConfigHelper.getResourceId(resources, "market_confirm_exit", "string")), 0).show();

				// A new Timer is created on each first press, and the task runs on the timer's
				// thread 2000 ms later.
				Timer tExit = new Timer();
				tExit.schedule(new ResetFlagTimerTask(this), 2000);
			} else {
				exitApp();
			}
		} else {
			flag = super.onKeyDown(keyCode, keyEvent);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		// The market code is reloaded from broker_key on every resume, replacing any value set at
		// runtime. The network-setting flags are also cleared.
		ServerConfigHelper.marketCode = resources.getString(ServerConfigHelper.getResourceId(resources,"broker_key", "string"));
        ServerConfigHelper.netSettingShown=false;
		ServerConfigHelper.stateFlag=0;
		ServerConfigHelper.netSettingRequested=false;

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The radio handlers act only when the clicked radio is now checked. Each rebuilds the
		// server list for its type.
		if(v.getId() == ServerConfigHelper.getResourceId(resources, "InstantRadio", "id") && instantRadio.isChecked()){
			if(!ServerConfigHelper.marketOrTradeLogin){
				// In plain mode the two types use differently filtered lists, so the old position
				// is reset to 0. Market-or-trade mode keeps it, and applyServerType clamps it if
				// needed.
				serverIndex = 0;
			}
			applyServerType(1);
			brokerGallery.setEnabled(true);
			loadTradeServers();
		}else if(v.getId() == ServerConfigHelper.getResourceId(resources, "DelayRadio", "id")&&delayRadio.isChecked()){
			if(!ServerConfigHelper.marketOrTradeLogin){
				serverIndex = 0;
			}
			applyServerType(0);
			loginIdText.setSelected(false);
        	loginIdText.clearFocus();
        	findViewById(ServerConfigHelper.getResourceId(resources, "Login_LinearLayout", "id")).requestFocus();
        	brokerGallery.setEnabled(false);
		}
		else if(v.getId() == ServerConfigHelper.getResourceId(resources, "LoginOk", "id"))
		{
			if(MarketUtils.isNetworkAvailable(this)){
			    loginStep = 0;
				userId = loginIdText.getText().toString().trim();
				password = loginPwdText.getText().toString().trim();
				
				// Market-or-trade mode with a supported broker touches only "tradeusername".
				// Otherwise, a checked box with the instant radio stores the id and password, and
				// an unchecked box removes both. A checked box with the delayed radio in plain
				// mode changes nothing.
				if(keepPwdCheck.isChecked() && ServerConfigHelper.marketOrTradeLogin && isSupportedBroker()){
				 preferences.edit().putString("tradeusername", userId).commit();  
				}
				else if(!keepPwdCheck.isChecked() && ServerConfigHelper.marketOrTradeLogin && isSupportedBroker()){
					preferences.edit().remove("tradeusername").commit(); 
				}
				else if(keepPwdCheck.isChecked() && instantRadio.isChecked())	{
				preferences.edit().putString("userName", userId).commit();  
				preferences.edit().putString("password", password).commit();  
				}
				else if (!keepPwdCheck.isChecked()){
				preferences.edit().remove("userName").commit();	
				preferences.edit().remove("password").commit();	
				}
				
				// The warning appears when the id or password is empty and the target needs
				// credentials: always in trade mode, otherwise only when the selected server has
				// index 1.
				boolean tip = false;
				NamedItem item = (NamedItem) ServerConfigHelper.pendingRequests.get(serverIndex);
				if("".equals(userId) || "".equals(password)){
					if(ServerConfigHelper.marketOrTradeLogin){
						if(loginServerType != 0){
							tip=true;
						}else
						{
							tip=(item.index == 1) ? true : false;
						}
					}else
					{
						tip=(item.index == 1) ? true : false;
					}
				}
				
				if(tip){
					Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(resources, "login_warning", "string"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
				  // For example, ".123" gives "123", and "ABC.123" is kept as is. Market code CSS
				  // with "123" gives "CSS.123", INDL gives "IND.123", and blank or TSCI falls
				  // through to the selected broker key.
				  if(userId.startsWith(".")) {
					 loginAccount = userId.substring(1);
				  }else if(userId.length() > 3 && userId.charAt(3) == '.') {
					 loginAccount = userId;
				  }else if(!"".equals(ServerConfigHelper.marketCode) && !"TSCI".equals(ServerConfigHelper.marketCode)) {
					 if("INDL".equals(ServerConfigHelper.marketCode)){
						 loginAccount = "IND." + userId; 
					 }else{
						 loginAccount = ServerConfigHelper.marketCode+"." + userId;
					 }
				  }else if(!"".equals(brokerKeys[brokerIndex]) && !"TSCI".equals(brokerKeys[brokerIndex])) {
					 loginAccount = brokerKeys[brokerIndex] + "." + userId;
				  }else {
					 loginAccount = userId;
				  }
				  progressDialog.show();
				  Thread t=new Thread(this);
				  t.start();
				}
			}else{
				Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(resources, "net_disconnect", "string"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} 
		else if(v.getId() == ServerConfigHelper.getResourceId(resources, "RefreshServer", "id")) {
			// Market-or-trade mode offers a choice between updating market and trade servers.
			// Plain mode asks for confirmation before refreshing.
			AlertDialog.Builder ad;
			if(ServerConfigHelper.marketOrTradeLogin){
				ad = new AlertDialog.Builder(this)
				.setTitle(ServerConfigHelper.getResourceId(resources, "server_update_choice_title", "string"))
				.setItems(new String[]{resources.getString(ServerConfigHelper.getResourceId(resources, "server_update_market", "string")),
						resources.getString(ServerConfigHelper.getResourceId(resources, "server_update_trade", "string"))},new ServerUpdateChoiceListener(this))
				.setNeutralButton(ServerConfigHelper.getResourceId(resources, "dialog_cancel", "string"), new NoopClickListener(this));
			}else
			{
				ad = new AlertDialog.Builder(this)
				.setTitle(ServerConfigHelper.getResourceId(resources, "alert_info", "string"))
				.setMessage(ServerConfigHelper.getResourceId(resources, "refresh_new_server", "string"))
				.setPositiveButton(ServerConfigHelper.getResourceId(resources, "dialog_ok", "string"),new LoginRetryClickListener(this))
				.setNeutralButton(ServerConfigHelper.getResourceId(resources, "dialog_cancel", "string"), new NoopClickListener(this));
			}
			
			// Kept in a field so that refreshMarketServers can dismiss it once the reload
			// finishes.
			refreshDialog = ad.create();
			refreshDialog.show();
		} else if(v.getId() == ServerConfigHelper.getResourceId(resources, "LoginCancel", "id")) {
			exitApp();
		}
	}
	
	/**
	 * Runs on the worker thread started by onClick. The first step either creates a trade login
	 * service by reflection or logs in to the market; later steps choose a login call by market
	 * code and loginType.
	 */
	@Override
	public void run() {
		NamedItem item = (NamedItem) ServerConfigHelper.pendingRequests.get(serverIndex);
		//To judge Market or Trade server here
		if(loginStep == 0) {
			if(loginServerType != 0 && ServerConfigHelper.marketOrTradeLogin){
				try {
					// The class name comes from a string resource. Its constructor must take
					// exactly this activity's runtime class, an int and a Handler. The trade
					// service reports through tradeLoginHandler, and exceptions are only printed.
					Class<?> c = Class.forName(resources.getString(ServerConfigHelper.getResourceId(resources, ServerConfigHelper.marketTradeLoginClassName, "string")));
					Constructor<?> constructor = c.getConstructor(getClass(), Integer.TYPE, Handler.class);
					loginService = (ServiceCallback)constructor.newInstance(this, tradeServerIndex, tradeLoginHandler);
					loginService.execLogin(userId,password);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
			{
				// A server with index 0 (delayed) logs in with empty strings, ignoring what the
				// user typed.
				dataService = DataService.getInstance(serverIndex);
				if(item.index == 0)
					loginResult = dataService.login("", "","");
				else
					loginResult= dataService.login(loginAccount, password,"");
				loginResultHandler.sendEmptyMessage(0);
			}
		} else {
			dataService = DataService.getInstance(serverIndex);
			if(item.index == 0)
				loginResult = dataService.login("", "","");
			else {
				// ECG passes the market code and no password to loginMD5.
				if("ECG".equalsIgnoreCase(ServerConfigHelper.marketCode)) {
					loginResult = dataService.loginMD5(loginAccount, ServerConfigHelper.marketCode, null, "");
				}else if("GDS".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if("CPY".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if("CIS".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if("QLI".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if("OFH".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if("CSI".equalsIgnoreCase(ServerConfigHelper.marketCode) && 9 == loginType) {
					if(loginAccount == null  || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					loginResult = dataService.loginGroup(loginAccount, password,"");
				}else if(("CSS".equalsIgnoreCase(ServerConfigHelper.marketCode)) ||
						(ServerConfigHelper.marketCode.equals("CTS"))||("GDS".equalsIgnoreCase(ServerConfigHelper.marketCode))
						|| ("GTC".equalsIgnoreCase(ServerConfigHelper.marketCode)||("FFG".equalsIgnoreCase(ServerConfigHelper.marketCode)))
						 || (ServerConfigHelper.marketCode.equals("YXS"))
						 || (ServerConfigHelper.marketCode.equals("BCI"))) {
					if(loginAccount == null || loginAccount.equals("")) {
						loginResultHandler.sendEmptyMessage(0);
						return;
					}
					if(loginAccount.startsWith(".")) {
						loginAccount = loginAccount.substring(1);
					}else if(loginAccount.length() > 3 && loginAccount.charAt(3) == '.') {
						// already carries a broker prefix
					}else if(!"".equals(ServerConfigHelper.marketCode) && !"TSCI".equals(ServerConfigHelper.marketCode)) {
						loginAccount = ServerConfigHelper.marketCode +  "." + loginAccount;
					}else if(!"".equals(brokerKeys[brokerIndex]) && !"TSCI".equals(brokerKeys[brokerIndex])) {
						loginAccount = brokerKeys[brokerIndex] + "." + loginAccount;
					}
					loginResult = dataService.loginTrade(loginAccount, password, "");
				}else loginResult= dataService.login(loginAccount, password,"");
			}
			// Every path that does not return early posts message 0 once. loginResult is set
			// before the post, so the handler can read it.
			loginResultHandler.sendEmptyMessage(0);
		}
	}
}
