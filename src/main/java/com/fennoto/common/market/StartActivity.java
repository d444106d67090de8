/*
 * Startup screen of the market app. onCreate copies boolean and string resources into static
 * ServerConfigHelper settings, creates the SQLite tables through DbManager, settles the language
 * mode and checks whether this activity has run before. It then lays out the progress bar and
 * starts a thread on run(), which advances the bar and posts a message to StartHandler. The
 * first-run dialogs pass each choice to a separate listener object that holds this activity.
 * enterLogin records the launch, can save a userinfo row, then opens LoginActivity and finishes.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennoto.common.common.util.SharePreferenceUtil;
import com.fennoto.common.market.model.Msg;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.NetworkChecker;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Timer;

/**
 * Implements Runnable so that onCreate can start a plain Thread on this instance to drive the
 * progress bar.
 */
public class StartActivity extends Activity implements Runnable {
	/**
	 * Set in onCreate to the fully qualified class name. It is the initInfo key for both the
	 * first-launch lookup and the row enterLogin inserts, so onCreate must run before enterLogin.
	 */
	private String className;
	/**
	 * Returns the UTF-8 response body, or null on any failure. Errors are printed and not
	 * rethrown. The read timeout is 3 seconds, so a slower server yields null.
	 */
	public static String fetchUrlContent(String URLPath) {
		java.io.InputStream is = null;
		String result = null;
		// The buffer only copies the path; the URL is built from its string form.
		StringBuffer sb = new StringBuffer(URLPath);
		HttpURLConnection con = null;
		String s = null;
		try {
			URL url = new URL(sb.toString());
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setReadTimeout(3000); // milliseconds
			is = con.getInputStream();
			// readStream reads until end of stream, so the whole body is held in memory before it
			// is decoded.
			byte[] json = readStream(is); /* 保存服务的返回值 */

			// Decoding after all bytes are collected keeps a multi-byte UTF-8 character intact
			// even when a 1024-byte read splits it.
			result = new String(json, "utf-8");
			// s stays null if any step above threw, which is how callers detect failure.
			s = result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally so the stream and connection are released on the error
			// path too; a failing close is only printed.
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
		}

		return s;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so a 2500-byte body arrives as
	 * reads of 1024, 1024 and 452. It does not close the input stream; the caller does that.
	 */
	private static byte[] readStream(java.io.InputStream in) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		
		// Closing a ByteArrayOutputStream does not clear its contents, so toByteArray still
		// returns everything written.
		out.close();
		return out.toByteArray();
	}

	/**
	 * Only the number of flags is checked, not their values: any argument, even false, sets
	 * exitRequested. For example, showExitDialog(a, false) still sets it to true.
	 */
	static void showExitDialog(StartActivity activity, boolean... flags) {
		if (flags.length > 0) {
			activity.exitRequested = true;
		}
		// The title and button labels are resource ids looked up by name at runtime, so strings
		// with these names must exist in the app package.
		new AlertDialog.Builder(activity)
				.setTitle(ServerConfigHelper.getResourceId(activity.appResources,
						"exit_alert", "string"))
				.setPositiveButton(
						ServerConfigHelper.getResourceId(activity.appResources,
								"dialog_ok", "string"),
						new StartExitConfirmListener(activity))
				.setNegativeButton(
						ServerConfigHelper.getResourceId(activity.appResources,
								"dialog_cancel", "string"),
						new StartConfirmClickListener(activity)).create().show();
	}

	/**
	 * Static, so it is shared by every instance. onKeyDown sets it on the first back press and
	 * schedules ResetStartFlagTask 2000 ms later.
	 */
	static Boolean exitPending = false;
	/**
	 * Set to true by showExitDialog whenever it is called with at least one flag.
	 */
	public boolean exitRequested;
	ProgressBar progressBar;
	TextView progressLabel;
	/**
	 * Width of the default display in pixels, read in onCreate and also copied into
	 * ServerConfigHelper.screenWidth.
	 */
	private int screenWidth;
	/**
	 * Three quarters of screenWidth, used as the progress bar width.
	 */
	private int progressWidth;
	private TableRow.LayoutParams progressLayoutParams;
	DbManager dbHelper;
	/**
	 * When true, enterLogin also inserts a userinfo row built from useTradeServer and serverIndex.
	 */
	public boolean saveUserInfo;
	/**
	 * Chooses loginType in enterLogin: true gives 0 and false gives 1, but only when
	 * marketOrTradeLogin is false.
	 */
	public boolean useTradeServer;
	/**
	 * Written to the serverindex column of the userinfo row that enterLogin inserts.
	 */
	public int serverIndex;
	/**
	 * True when initInfo has no row whose classname matches this activity's class name.
	 */
	boolean firstLaunch;
	/**
	 * 建立Hander对象
	 */
	private Handler mHandler = new StartHandler(this);
	
	/**
	 * Both resource fields are set to getResources() in onCreate, and the code uses them
	 * interchangeably.
	 */
	Resources appResources;
	Resources resources;
	/**
	 * Records an initInfo row keyed 'LocalityArea', seeds tradetelinfo from the
	 * trade_tel_default_hk array, then continues into enterLogin.
	 */
	public final void initDefaultData(){
		String sql_insertInitInfo = "insert into  initInfo(startcount,classname) values ('1','LocalityArea');";
        dbHelper.execute(sql_insertInitInfo);
		String[] TelInfo = resources.getStringArray(ServerConfigHelper.getResourceId(appResources, "trade_tel_default_hk", "array"));
		if(TelInfo!=null){
			for (String string : TelInfo) {
				// Each entry is split at its first colon, so "Desk:123:4" gives name "Desk" and
				// tel "123:4". An entry with no colon makes substring(0, -1) throw
				// StringIndexOutOfBoundsException.
				String name = string.substring(0, string.indexOf(":"));
				String tel = string.substring(string.indexOf(":")+1, string.length());
				String sql = "insert into  tradetelinfo(name,tel) values(" + "'" + name + "'" + "," + "'" + tel + "'" + ");";
				dbHelper.execute(sql);
			}
		}
        enterLogin();
	}
	
	/**
	 * Offers two items, simplified Chinese then traditional Chinese. StartDialogListener receives
	 * the tapped index (0 or 1), and StartKeyListener receives key events while the dialog is
	 * open.
	 */
	public final void showLanguageDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(StartActivity.this)
				.setTitle(ServerConfigHelper.getResourceId(this.appResources,
						"start_initset_selectlanguage_title", "string"))
				.setItems(
						new CharSequence[] {
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectlanguage_item_zhcn",
														"string")),
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectlanguage_item_zhtw",
														"string")) },
						new StartDialogListener(this))
				.setOnKeyListener(new StartKeyListener(this)).create();
		dlg.show();
	}
	public final void showStyleDialog() {
		final AlertDialog dlg2;
		CharSequence[] items;
		// For market code CPY the "_two" label variants are used. Both branches build two items in
		// the same order, so the index StartModeClickListener receives means the same thing either
		// way.
		if("CPY".equals(ServerConfigHelper.marketCode)){
			items = new CharSequence[] {
					resources
							.getString(ServerConfigHelper.getResourceId(
									this.appResources,
									"start_initset_selectstyle_item_land_two",
									"string")),
					resources
							.getString(ServerConfigHelper.getResourceId(
									this.appResources,
									"start_initset_selectstyle_item_hongkong_two",
									"string")) };
		}else{
			items = new CharSequence[] {
					resources
							.getString(ServerConfigHelper.getResourceId(
									this.appResources,
									"start_initset_selectstyle_item_land",
									"string")),
					resources
							.getString(ServerConfigHelper.getResourceId(
									this.appResources,
									"start_initset_selectstyle_item_hongkong",
									"string")) };
		}
		dlg2 = new AlertDialog.Builder(StartActivity.this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectstyle_title", "string"))
				.setItems(
						items,
						new StartModeClickListener(this))
				.setOnKeyListener(new StartExitKeyListener(this)).create();

		dlg2.show();
	}
	/**
	 * The flag is passed unchanged to TelDefaultDialogListener together with the chosen index (0
	 * for the first area item, 1 for the second).
	 */
	public final void showSelectAreaDialog(final boolean flag) {
		AlertDialog dlg = new AlertDialog.Builder(StartActivity.this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectarea_title", "string"))
				.setItems(
						new CharSequence[] { resources.getString(ServerConfigHelper
										.getResourceId(this.appResources,
												"start_initset_selectarea_item_ml",
												"string")),
										resources
												.getString(ServerConfigHelper
														.getResourceId(
																this.appResources,
																"start_initset_selectarea_item_hk",
																"string")) },
						new TelDefaultDialogListener(this,flag))
				.setOnKeyListener(new StartBackKeyListener(this)).create();
		dlg.show();
	}

	/**
	 * Three items in the order start, default, exit, which StartPermissionClickListener receives
	 * as indices 0, 1 and 2.
	 */
	public final void showGoInitDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_goinit_title", "string"))
				.setItems(
						new CharSequence[] {
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_goinit_item_start",
														"string")),
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_goinit_item_default",
														"string")),
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_goinit_item_exit",
														"string")) },
						new StartPermissionClickListener(this))
				.setOnKeyListener(new StartDialogBackListener(this))
				.create();
		dlg.show();
	}
	/**
	 * The only button is the agree button, so the dialog leaves through StartDismissClickListener
	 * or through key events handled by StartOptionKeyListener.
	 */
	public final void showDutyDialog() {
		new AlertDialog.Builder(this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"system_duty", "string"))
				.setMessage(
						ServerConfigHelper.getResourceId(this.appResources,
								"duty_text", "string"))
				.setOnKeyListener(new StartOptionKeyListener(this))
				.setPositiveButton(
						ServerConfigHelper.getResourceId(this.appResources,
								"duty_agree", "string"),
						new StartDismissClickListener(this)).show();

	}
	/**
	 * Two items, start then close, handed to StartMenuChoiceListener as index 0 or 1.
	 */
	public final void showRealtimePushDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectrealtimepush_title",
								"string"))
				.setItems(
						new CharSequence[] {
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectrealtimepush_item_start",
														"string")),
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectrealtimepush_item_close",
														"string")) },
						new StartMenuChoiceListener(this))
				.setOnKeyListener(new StartDialogKeyListener(this)).create();
		dlg.show();
	}
	/**
	 * Index 0 is the non-realtime account item and index 1 is the realtime account item;
	 * StartLoginChoiceListener receives the index.
	 */
	public final void showRealtimeMarketDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectrealtimemarket_title",
								"string"))
				.setItems(
						new CharSequence[] {
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectrealtimemarket_item_notrealtimeaccount",
														"string")),
								resources
										.getString(ServerConfigHelper
												.getResourceId(
														this.appResources,
														"start_initset_selectrealtimemarket_item_realtimeaccount",
														"string")) },
						new StartLoginChoiceListener(this))
				.setOnKeyListener(new StartCancelKeyListener(this)).create();
		dlg.show();
	}
	/**
	 * Shows a message with a single OK button handled by StartRetryClickListener; keys go to
	 * StartHomeKeyListener.
	 */
	public final void showSetSuccessDialog() {
		new AlertDialog.Builder(this)
				.setTitle(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectsetsuccess_title",
								"string"))
				.setMessage(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectsetsuccess_message",
								"string"))
				.setOnKeyListener(new StartHomeKeyListener(this))
				.setPositiveButton(
						ServerConfigHelper.getResourceId(this.appResources,
								"start_initset_selectsetsuccess_ok", "string"),
						new StartRetryClickListener(this)).show();
	}
	/**
	 * Inserting an initInfo row with startcount 1 under className means the next onCreate finds
	 * the row and sets firstLaunch to false.
	 */
	public final void enterLogin(){
		String sql_insertInitInfo = "insert into initInfo(startcount,classname) values(1,'" + className + "');";
		dbHelper.execute(sql_insertInitInfo);

		if (saveUserInfo) // 勾选記住密碼
		{
			int loginType = 0;
			/**
			 * ServerConfigHelper.marketOrTradeLogin=true,市賬戶登入；
			 * 否则按所选服务器类型登入
			 */
			if (!ServerConfigHelper.marketOrTradeLogin) {
				// loginType 0 means trade server and 1 means market server. When
				// marketOrTradeLogin is true the else branch always uses 1.
				loginType = useTradeServer ? 0 : 1;
			} else { // 市賬戶登入
				loginType = 1;
			}

			// The values are matched to the columns by position. pushflag receives
			// protocolVersion, usage receives retryCount, maxitems and interval are fixed at 30,
			// and int1 is 0. For example, loginType 1, serverIndex 2 and languageMode 2 give
			// "values(1,2,2,…)".
			String sql = "insert into userinfo(" + "servertype"// 服务器類型：0交易賬戶
																// ，1市賬戶登入
			+ "," + "serverindex"// 服务器配置下標
			+ "," + "language"// 语言
			+ "," + "pushflag"// 动态推送开关
			+ "," + "usage"// 使用次數
			+ "," + "maxitems"// 推送个数
			+ "," + "interval" // 推送间隔
			+ "," + "int1"
			+ ") values(" + loginType + "," + serverIndex + ","
					+ ServerConfigHelper.languageMode
					+ "," + ServerConfigHelper.protocolVersion + ","
					+ ServerConfigHelper.retryCount + "," + 30 + "," + 30
					+ "," + 0 + ");";
			dbHelper.execute(sql);
		}

		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// finish() only schedules the activity to close, so the view updates below still run on
		// the current instance.
		this.finish();

		progressLabel.setText(ServerConfigHelper.getResourceId(appResources,
				"progress_loaded", "string"));
		progressLabel.setPadding(0, 0, 0, 30);
		progressBar.setVisibility(View.GONE);
		
	}
	/**
	 * GETs the HGT table and tries to parse it into a Msg through StartActivityTypeToken. If
	 * parsing throws, a Msg with result -1 is built instead. The raw response string is returned
	 * either way, and it is null when the request failed.
	 */
	public final String fetchHgtTable() {
		String result = fetchUrlContent("http://hgtdata.example/app/other/hgttable?ver=&uid=");
		String logMsg = "HGT:" + result;
		Msg msg = null;
		try {
			Gson gson = new Gson();
			Type listType = new StartActivityTypeToken(this)
					.getType();
			msg = gson.fromJson(result, listType);
		} catch (Exception e) {
			msg = new Msg();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");

		}
		return result;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must be assigned before onResume, which reads preferenceUtil to get the cached HGT
		// string.
		ServerConfigHelper.preferenceUtil = new SharePreferenceUtil(StartActivity.this);
		// 启动网络检测
		NetworkChecker.getInstance().startCheckTimer();

		appResources = getResources();
		// 获得包名
		ServerConfigHelper.resourcePackage = getApplication().getPackageName();
		resources = getResources();
		// Read without a guard, so this bool resource must exist. Only is_uat below is wrapped in
		// a try, so if it is missing isUat keeps its earlier value.
		ServerConfigHelper.marketOrTradeLogin = resources.getBoolean(ServerConfigHelper
				.getResourceId(resources, "marketortradelogin", "bool"));
		try {
			ServerConfigHelper.isUat = resources.getBoolean(ServerConfigHelper.getResourceId(resources, "is_uat", "bool"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String brokerKey = resources.getString(ServerConfigHelper
				.getResourceId(appResources, "broker_key", "string"));

		ServerConfigHelper.showAdv = resources.getBoolean(ServerConfigHelper
				.getResourceId(appResources, "isshowadv", "bool"));

		ServerConfigHelper.showQqPrice = resources.getBoolean(ServerConfigHelper
				.getResourceId(appResources, "isshowqqprice", "bool"));

		ServerConfigHelper.lockEnabled = resources.getBoolean(ServerConfigHelper
				.getResourceId(appResources, "istrade", "bool"));

		ServerConfigHelper.moreBroker = resources.getBoolean(ServerConfigHelper
				.getResourceId(appResources, "is_more_broker", "bool"));
		// The two optional bools are read only when the lookup returns a non-zero id. When the
		// resource is absent, the static field keeps its earlier value.
		int id = ServerConfigHelper.getResourceId(appResources,
				"isshowusstockmarket", "bool");
		if (id > 0) {
			ServerConfigHelper.showUsStockMarket = resources.getBoolean(id);
		}

		id = ServerConfigHelper.getResourceId(appResources, "isshowothermarket",
				"bool");
		if (id > 0) {
			ServerConfigHelper.showIndexes = resources.getBoolean(id);
		}
		// 根据ip决定是否显示其它市场
		if (!ServerConfigHelper.showIndexes) {
			// IpLocationCheckThread is started only when the resources did not already turn
			// showIndexes on.
			new IpLocationCheckThread(this).start();
		}
		ServerConfigHelper.marketCode = brokerKey;
		ServerConfigHelper.brokerCode = brokerKey;
		// A blank or whitespace-only broker key makes brokerCode "TSCI", while marketCode keeps
		// the raw key.
		if ("".equals(ServerConfigHelper.brokerCode.trim())) {
			ServerConfigHelper.brokerCode = "TSCI";
		}
		// 数据库版本号
		String databaseVersionText = resources.getString(ServerConfigHelper
				.getResourceId(appResources, "database_version", "string"));

		ServerConfigHelper.databaseVersion = android.support.v4.a.a.a(databaseVersionText, 0, 10);
		// With lockEnabled the prefix comes from the market code: an empty code gives "tsci_" and
		// "PRU" gives "pru_". Otherwise the prefix is empty.
		if (!ServerConfigHelper.lockEnabled) {
			ServerConfigHelper.initClassNames("");
		} else {
			String classKey = "";
			if ("".equals(ServerConfigHelper.marketCode)) {
				classKey = "tsci_";
			} else {
				classKey = ServerConfigHelper.marketCode.toLowerCase() + "_";

			}
			ServerConfigHelper.initClassNames(classKey);
		}
		// Before this point each class-name field holds a resource name set by initClassNames.
		// Here it is replaced with the string stored under that name, so initClassNames must run
		// first.
		ServerConfigHelper.buyClassName = appResources.getString(ServerConfigHelper
				.getResourceId(resources, ServerConfigHelper.buyClassName,
						"string"));
		ServerConfigHelper.saleClassName = appResources.getString(ServerConfigHelper
				.getResourceId(resources, ServerConfigHelper.saleClassName,
						"string"));
		ServerConfigHelper.changeOrderClassName = appResources
				.getString(ServerConfigHelper.getResourceId(resources,
						ServerConfigHelper.changeOrderClassName, "string"));
		ServerConfigHelper.loginClassName = appResources.getString(ServerConfigHelper
				.getResourceId(resources, ServerConfigHelper.loginClassName,
						"string"));
		ServerConfigHelper.mainClassName = appResources.getString(ServerConfigHelper
				.getResourceId(resources, ServerConfigHelper.mainClassName,
						"string"));

		// If this lookup fails the exception is swallowed, and protocolClassName keeps the
		// resource name initClassNames gave it.
		try {
			ServerConfigHelper.protocolClassName = appResources.getString(ServerConfigHelper.getResourceId(resources,
					ServerConfigHelper.protocolClassName, "string"));
		} catch (Exception e) {

		}
		ServerConfigHelper.tradeHosts = appResources
				.getStringArray(ServerConfigHelper.getResourceId(resources,
						"market_adr_stocks", "array"));
		// super.onCreate runs only after the static configuration is filled in.
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		dbHelper = new DbManager(this);
		// Every table statement uses "if not exists", so running onCreate again keeps existing
		// data.
		String sql1="create table if not exists userinfo(uid integer primary key autoincrement,"
			+ "userid varchar(30),"// 用户编号
			+ "password varchar(30),"// 行情密码
			+ "autologin integer,"// 自动登录
			+ "servertype integer,"//交易還是市場 TYPE 0=交易服務器，1=行情服務器
			+ "serverindex integer,"
			+ "server2index integer,"//服务器配置索引
			+ "language integer,"//语言索引
			+ "usage integer,"//使用次數
			+ "maxitems integer,"//推送記錄數
			+ "interval integer,"//推送時間間隔
			+ "sizeindex integer,"
			+ "pushflag integer,"//是否開啟推送
			+ "str1 varchar(30),"
			+ "str2 varchar(30)"
			+ ",int1 integer,"
			+ "int2 integer"
			+ ");";
		dbHelper.execute(sql1);
		
		//用于保存客户选择了指定类型按钮的累计次数
		String sql4="create table if not exists userchoice"
			+ "(cid integer primary key autoincrement,"
			+"code varchar(30)"//币种代号
			+ ");";
		dbHelper.execute(sql4);
		
		//用于判断是否为第一次启动软件
		String sql2="create table if not exists initInfo"
		+ "(id integer primary key autoincrement,"
		// 主键id
		+"startcount integer," //1代表第一次启动
		+"classname varchar(50)"//保存itms第一次启动的Activity名字
		+ ");";
		dbHelper.execute(sql2);
		
		String sql5="create table if not exists tradetelinfo"
			+ "(tradetelid integer primary key autoincrement,"
		// 主键id
			+"creator varchar(50),"
			+"name varchar(50),"
			+"tel varchar(50)"
			+ ");";
		DbManager dbHelper5 = dbHelper;
		// The table is created, and for PRU seeded with two rows, only when tableExists reports it
		// missing, so the seed rows are added once. These inserts use bound arguments instead of
		// concatenated values.
		if(!DbManager.tableExists("tradetelinfo")){
			dbHelper5.execute(sql5);
			if ("PRU".equals(ServerConfigHelper.marketCode)) {
				String hk = "insert into tradetelinfo(name, tel) values(?, ?)";
				DbManager.executeWithArgs(hk, new Object[]{"客戶服務(HK)","12345678"});
				String in = "insert into tradetelinfo(name, tel) values(?, ?)";
				DbManager.executeWithArgs(in, new Object[]{"客戶服務(國內)","4000000000"});
			}
		}
		
		String sql = "create table if not exists clientservices" 
			+ "(id integer primary key autoincrement,"
			+ "code varchar(30),"
			+ "image varchar(1024),"
			+ "titleen varchar(50),"
			+ "titlechs varchar(50),"
			+ "titlecht varchar(50),"
			+ "jsonstr varchar(1024)" + ");";
		dbHelper.execute(sql);
		
		String sql_1 = "create table if not exists userinfo" 
			+ "(uid integer primary key autoincrement,"
			+ "userid varchar(30),"// 用户编号
			+ "password varchar(30),"// 行情密码
			+ "autologin integer,"
			+ "servertype integer,"// 服务器類型
			+ "serverindex integer,"// 服务器配置代號
			+ "server2index integer,"
			+ "language integer,"// 手机语言
			+ "usage integer," + "maxitems integer," +"interval integer,"
			+ "sizeindex integer," + "pushflag integer," + "str1 varchar(30),"
			+ "str2 varchar(30)" + ",int1 integer," + "int2 integer" + ");";
		dbHelper.execute(sql_1);
		String sql2_1 = "create table if not exists info_servers" 
			+ "(sid integer primary key autoincrement," + "serverkey varchar(15),"
			            + "servername varchar(100)," + "serverip varchar(20)," + "serverport int," + "realTime int,"+ "operator varchar(20)" + ");";
		dbHelper.execute(sql2_1);
		String sql3_1 = "create table if not exists trade_userinfo" 
			+ "(uid integer primary key autoincrement," + "userid varchar(30),"
			+ "password varchar(30)," + "autologin integer," + "serverindex integer,"
			+ "language integer," + "maxitems integer," + "interval integer,"
			+ "str1 varchar(30)," + "str2 varchar(30)" + ",int1 integer,"+ "int2 integer" + ");";
		dbHelper.execute(sql3_1);
		String sql4_1 = "create table if not exists trade_servers" 
				+ "(sid integer primary key autoincrement," + "serverkey varchar(15)," + "servername varchar(100)," + "serverip varchar(20)," + "serverport int"
				+ ");";
		dbHelper.execute(sql4_1);
		 // The broker selection tables are created only for an empty market code or TSCI.
		 if ("".equals(ServerConfigHelper.marketCode) || "TSCI".equals(ServerConfigHelper.marketCode)) {
			 /**
			  * 柜台代码、名称等身份信息
			  */
			 String sql_st = "create table if not exists brokers_selection"
					 + "(sid integer primary key autoincrement,"
					// 主键id
					 + "brokercode varchar(10)," + "borkerindex int" + ");";
			 dbHelper.execute(sql_st); 
			 /**
			  * 柜台代码、名称等身份信息
			  */
			 String sql_st1 = "create table if not exists trade_brokers_selection"
					 + "(sid integer primary key autoincrement,"
					// 主键id
					 + "brokercode varchar(10)," + "borkerindex int" + ");";
			 dbHelper.execute(sql_st1);
		 }
		 
		// 设置语言默认值
		 DbManager dbHelper1 = dbHelper;
		// A saved language from the first userinfo row takes priority. Without one, the device
		// locale decides: zh with country CN gives 1, and every other locale, such as zh_HK or
		// en_US, gives 2. CPY and INDL then force 2.
		Cursor languageCursor = dbHelper1.query("select language from " + "userinfo" + " limit 1");
		if (languageCursor != null && languageCursor.getCount() > 0) {
			languageCursor.moveToFirst();
			ServerConfigHelper.languageMode = languageCursor.getInt(0);
		} else {
			Locale locale = Locale.getDefault();
			String languaue = locale.getLanguage();
			if (languaue != null) {
				if ("zh".equalsIgnoreCase(languaue)) {

					String country = locale.getCountry();
					if ("cn".equalsIgnoreCase(country)) {
						ServerConfigHelper.languageMode = 1;
					} else if ("tw".equalsIgnoreCase(country)) {
						ServerConfigHelper.languageMode = 2;
					} else {
						ServerConfigHelper.languageMode = 2;
					}
				} else {
					ServerConfigHelper.languageMode = 2;
				}
				if ("CPY".equals(ServerConfigHelper.marketCode)) {
					ServerConfigHelper.languageMode  =2;
				}
				if ("INDL".equals(ServerConfigHelper.marketCode)) {//使用默認台灣繁體字
					ServerConfigHelper.languageMode  =2;
				}
			}

		}
		languageCursor.close();
		//判断是否是第一次启动程序
		className = this.getClass().getName();
		// Any row found under this class name marks the activity as already launched. The loop
		// reads at most one row.
		String sql_selectInitInfo = "select startcount from initInfo where classname='" + className + "'";
        boolean mark = true;
        DbManager dbHelper2_1 = dbHelper;
        Cursor cursor = dbHelper2_1.query(sql_selectInitInfo);
        while (cursor.moveToNext()) {      	
        	firstLaunch = false;//Activity已经启动过，不再进入showLanguageDialog方法初始化
        	mark = false;
         	break;
        }
        if(mark){
        	firstLaunch = true;
        }
        cursor.close();
    
        //========保存日志的查询

        dbHelper2_1 = dbHelper;
        // Loads logCount from the 'clickPriceServicesSelectIndex' row. If the row is missing it is
        // inserted with 0, and logCount keeps its earlier value for this run.
        Cursor cursor_log = dbHelper2_1.query("select startcount from initInfo where classname='clickPriceServicesSelectIndex'");
        boolean boo = true;
        while (cursor_log.moveToNext()) {      	
        	ServerConfigHelper.logCount = cursor_log.getInt(0);   
        	boo=false;
         	break;
        }
        cursor_log.close();

        if(boo){
        	dbHelper2_1 = dbHelper;
        	String sql_insert_log = "insert into  initInfo(startcount,classname) values ('0','clickPriceServicesSelectIndex')";
        	dbHelper2_1.execute(sql_insert_log);
        }
        
        // Runs after languageMode is settled and before the layout is inflated.
        ServerConfigHelper.applyLocale(getResources());
        ServerConfigHelper.initIndexMap();
		setContentView(ServerConfigHelper
                .getResourceId(this.appResources, "market_start", "layout"));
		//设置背景
		RelativeLayout rl = (RelativeLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "startRelativeLayout", "id"));
		// With a blank broker key, mode 1 uses cnloading and mode 2 uses twloading when that
		// drawable exists (non-zero id), falling back to loading. Any other mode leaves the
		// background unchanged, and a non-blank key always uses loading.
		if(brokerKey.trim().equals("")){
			if(ServerConfigHelper.languageMode==1){
				if(ServerConfigHelper.getResourceId(resources, "cnloading", "drawable")!=0){
					rl.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "cnloading", "drawable"));
				}else{
					rl.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "loading", "drawable"));
				}
				
			}else if(ServerConfigHelper.languageMode==2){
				if(ServerConfigHelper.getResourceId(resources, "twloading", "drawable")!=0){
					rl.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "twloading", "drawable"));
				}else{
					rl.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "loading", "drawable"));
				}
				
			}
		}else{
			rl.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "loading", "drawable"));
		}
		this.setTitle(ServerConfigHelper.getResourceId(this.appResources,
				"app_name", "string"));
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth(); // 获取宽度
		ServerConfigHelper.screenWidth = screenWidth;
		// Subtracting a quarter of the width: a 1080-pixel screen gives 1080 - 270 = 810.
		progressWidth = screenWidth - (screenWidth >> 2);
		progressLabel = (TextView) this
				.findViewById(ServerConfigHelper.getResourceId(appResources,
						"ProgressBarLabel", "id"));

		progressBar = (ProgressBar) this.findViewById(ServerConfigHelper
				.getResourceId(appResources, "ProgressBar", "id"));

		progressBar.setIndeterminate(false);

		progressLayoutParams = new TableRow.LayoutParams(progressWidth,
				TableRow.LayoutParams.WRAP_CONTENT);
		progressLayoutParams.gravity = Gravity.CENTER;

		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLayoutParams(progressLayoutParams);
		progressBar.setMax(100);

		progressBar.setOnKeyListener(new StartViewKeyListener(this));

		// The thread runs run() while onCreate returns, so the activity shows before the progress
		// finishes.
		Thread thread = new Thread(this);
		thread.start();

	}

	/**
	 * A second back press while exitPending is still set finishes the activity and calls
	 * System.exit(0). A first press shows a toast and starts the 2000 ms reset timer. Other keys
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending == false) {
				exitPending = true;
				Toast.makeText(
						this,
						appResources.getString(ServerConfigHelper
								.getResourceId(appResources,
										"market_confirm_exit", "string")),
						Toast.LENGTH_SHORT).show();
				
				Timer pendingEventReset = new Timer();
				pendingEventReset.schedule(new ResetStartFlagTask(this), 2000);
			} else {
				finish();
				System.exit(0);
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		// Repeated on every resume: for CPY and INDL, languageMode is set to 2 and retryCount to
		// 1.
		if ("CPY".equals(ServerConfigHelper.marketCode) || "INDL".equals(ServerConfigHelper.marketCode)) {
			ServerConfigHelper.languageMode = 2;// 设置默认的语言繁体
			ServerConfigHelper.retryCount = 1;
		}
		try {
			String hgtTable = ServerConfigHelper.preferenceUtil.getHGT();
			Msg m = null;
			try {
				Gson gson = new Gson();
				Type listType = new StartTypeToken(this).getType();
				// If the cached string fails to parse, m becomes null, and HgtLoadTask receives an
				// array holding that null.
				m = gson.fromJson(hgtTable, listType);
			} catch (Exception e) {
				m = null;
			}
			new HgtLoadTask(this).execute(new Msg[] { m });
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void run() {
		boolean running = true;
		// Steps the bar from 0 to 99 with 30 ms pauses, about 3 seconds in total. An exception
		// stops the loop early, and the message to StartHandler is still sent.
		for (int i = 0; i < 100 && running; i++) {
			try {
				progressBar.setProgress(i);
				Thread.sleep(30);

			} catch (Exception e) {
				running = false;
			}

		}
		mHandler.sendEmptyMessage(0);
	}

}
