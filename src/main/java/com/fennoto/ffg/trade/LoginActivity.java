/*
 * Runs the trade login screen. onCreate creates the trade_userinfo table if needed and restores
 * the saved user id, server index and timing settings. It fills the broker and server spinners and
 * wires the OK, Cancel and Refresh buttons plus a change-password dialog. On OK with non-blank
 * fields, onClick shows a blocking progress dialog and starts a thread that runs run(). run()
 * sends the credentials to TradeService, stores the converted result in loginResult and posts
 * message 0 to the handler. onLoginSuccess then saves the user id and server index, starts the
 * network check timer and opens the requested next screen, FundsActivity by default. State is
 * shared through static fields of ServerConfigHelper, TradeState and the BaseActivity stack.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.IconListAdapter;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.SearchResultList;
import com.fennoto.ffg.trade.rsaservice.NetworkMonitor;
import com.fennoto.trade.service.MarketTradeLoginImpl;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;
import com.fennoto.pub.InitInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends TradeBaseActivity implements
		View.OnClickListener, Runnable {
	private EditText idEdit;
	EditText pwdEdit, newPwdEdit, confirmPwdEdit;
	private ArrayAdapter serverAdapter;
	IconListAdapter brokerAdapter;
	private Spinner serverSpinner, brokerSpinner;
	Resources resources24;
	Bundle extras;
	String userId, password, serverName, serverCode;
	int serverIndex, brokerIndex, loginState, selectedIndex;
	ProgressDialog progressDialog;
	Class nextActivity;

	DataService dataService21;
	TradeService tradeService;
	InitInfo initInfo;
	DbManager dbHelper;
	SearchResultList loginResult;
	StockDetail stockInfo;
	CharSequence[] brokerNames = null;
	Dialog changePwdDialog;

	Handler handler;

	public LoginActivity() {
		new MarketTradeLoginImpl(null, 0, null);
		// -1 marks that no item has been selected yet.
		selectedIndex = -1;
		// The handler is created in the constructor, so it exists before any login thread can post
		// to it.
		handler = new LoginHandler(this);
	}
	
	/**
	 * Requires initInfo and serverSpinner to be set, as onCreate does before calling this method.
	 */
	final void initServerList(DbManager dbHelper, Resources resources,
			Context context) {
		this.initInfo.loadTradeServers(dbHelper, resources);
		// Clamps the saved index to the last entry of the freshly loaded server list; for example,
		// a saved index of 5 with 3 servers becomes 2.
		serverIndex = serverIndex > (ServerConfigHelper.pendingLog.size()-1) ? 
			(ServerConfigHelper.pendingLog.size()-1) : serverIndex;
		serverAdapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item,
				ServerConfigHelper.pendingLog);
		serverAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(serverAdapter);
		// The spinner listeners are attached after setSelection.
		serverSpinner.setSelection(serverIndex, true);
		serverSpinner.setOnItemSelectedListener(new BrokerSelectionListener(this));
		serverSpinner.setOnTouchListener(new NoopTouchListener(this));
		serverSpinner.setOnFocusChangeListener(new NoopFocusListener(this));
	}

	/**
	 * Looks up a broker-specific login activity by class name through initInfo and replaces this
	 * screen with it.
	 */
	static void openBrokerLogin(LoginActivity activity, String broker,
			Context context, Resources resources) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, Class.forName(activity.initInfo
					.resolveLoginClassName(broker, resources)));
			activity.startActivity(intent);
			activity.finish();
			// drop this screen from the activity stack
			List list = BaseActivity.getActivityStack();
			// Removes the last entry of the shared activity stack, which is expected to be this
			// screen, so the stack matches the finished activity.
			list.remove(list.size() - 1);
		} catch (Exception e) {
			// A failure here, such as an unknown class name, is printed and the current screen
			// stays open.
			e.printStackTrace();
		}
	}

	/**
	 * The code argument does not change which dialog appears.
	 */
	static void onNetError(LoginActivity activity, int code) {
		activity.showNetErrorDialog();
	}

	static void onLoginSuccess(LoginActivity activity) {
		// drop this screen from the activity stack
		List list = BaseActivity.getActivityStack();
		list.remove(list.size() - 1);
		// The network check timer is stopped in onResume on the login page and restarted here with
		// the arguments 0 and 30000.
		NetworkMonitor.getInstance().startCheckTimer(0L, 30000L);
		if (TradeState.accountId == null) {
			// When no account id is set yet, the logged-in user's name2 is used as the account id.
			TradeState.accountId = TradeState.userInfo.name2;
		}
		// quotes in the user id are doubled so it stays inside the SQL literal
		String safeUserId = activity.userId == null ? null
				: activity.userId.replace("'", "''");
		Cursor c = activity.dbHelper.query(
			"select userid,password,autologin from trade_userinfo limit 1");
		// If a settings row exists, it is updated in place with the user id, an empty password and
		// the current server index; otherwise a first row is inserted.
		if (c != null && c.getCount() > 0) {
			activity.dbHelper.execute("update trade_userinfo set userid='"
					+ safeUserId + "',password='',serverindex="
					+ activity.serverIndex);
		} else {
			// A new row stores autologin 0, maxitems 30, interval 3 and the current language mode;
			// onCreate later reads maxitems into pollSeconds and interval into reconnectSeconds.
			activity.dbHelper.execute(
				"insert into trade_userinfo(userid,password,autologin,serverindex,language,maxitems,interval) values('"
				+ safeUserId + "', '',0," + activity.serverIndex + ","
				+ ServerConfigHelper.languageMode + ",30,3);");
		}
		c.close();
		if (activity.nextActivity == null) {
			// When the caller named no target screen in the "nextactivity" extra, the funds screen
			// opens.
			activity.nextActivity = FundsActivity.class;
		}
		Intent intent = new Intent();
		intent.setClass(activity, activity.nextActivity);
		Bundle bundle;
		if (activity.extras != null) {
			// The launching intent's extras are reused, so values such as "nextactivity" and
			// "code" pass on to the next screen.
			bundle = activity.extras;
		} else {
			bundle = new Bundle();
		}
		// stockinfo is added only when market data service 0 holds a StockDetail model with status
		// 1.
		if (activity.dataService21 != null
				&& activity.dataService21.model != null
				&& activity.dataService21.model.status == 1
				&& activity.dataService21.model instanceof StockDetail) {
			// modelBusy is raised only around reading the shared model, so a StockDetail of status 1
			// can be handed on as "stockinfo".
			ServerConfigHelper.flagT = true;
			activity.stockInfo = (StockDetail) activity.dataService21.model;
			ServerConfigHelper.flagT = false;
			bundle.putSerializable("stockinfo", activity.stockInfo);
		}
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
		// Finishing here leaves the next screen in place of the login page.
		activity.finish();
	}

	/**
	 * The OK button goes to ServerUpdateListener and the neutral Cancel button goes to
	 * CancelLoginListener.
	 */
	final void showNetErrorDialog() {
		new AlertDialog.Builder(this).setTitle(
				ServerConfigHelper.getResourceId(resources24, 
				"alert_info", "string"))
				.setMessage(ServerConfigHelper.getResourceId(resources24,
						"net_disconnect_new_server", "string"))
				.setPositiveButton(ServerConfigHelper.getResourceId(resources24,
						"dialog_ok", "string"), new ServerUpdateListener(this))
				.setNeutralButton(
						ServerConfigHelper.getResourceId(resources24,
								"dialog_cancel", "string"),
						new CancelLoginListener(this))
				.create().show();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == ServerConfigHelper.getResourceId(resources24,
				"LoginOk", "id")) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding the keyboard sits inside a try block because getCurrentFocus can return null;
			// any exception is ignored and the login continues.
			try {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			userId = idEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			// Both fields are trimmed first, so whitespace-only input also counts as blank and
			// only shows the warning toast.
			if ("".equals(userId) || "".equals(password)) {
				Toast toast = Toast.makeText(this, ServerConfigHelper
						.getResourceId(resources24, "login_warning", "string"),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(resources24.getString(ServerConfigHelper
						.getResourceId(resources24, "progress_msg", "string")));
				progressDialog.setIndeterminate(true);
				progressDialog.setMax(100);
				progressDialog.incrementProgressBy(30);
				progressDialog.incrementSecondaryProgressBy(70);
				// The dialog cannot be cancelled by touch; back-key handling is left to
				// BackKeyDismissListener.
				progressDialog.setCancelable(false);
				progressDialog.show();
				WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
				// A very small dim amount with FLAG_DIM_BEHIND keeps the screen behind the dialog
				// almost undimmed.
				lp.dimAmount = 0.001f;
				progressDialog.getWindow().setAttributes(lp);
				progressDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progressDialog.setOnKeyListener(new BackKeyDismissListener(this));
				// The network login runs off the UI thread in run(), which reports back through
				// the handler.
				new Thread(this).start();
			}
		} else if (arg0.getId() == ServerConfigHelper.getResourceId(
				resources24, "RefreshServer", "id")) {
			ServerConfigHelper.getResourceId(resources24,
			"refresh_new_server", "string");
			// The Refresh button opens the same server-update dialog that a network error shows.
			showNetErrorDialog();
		} else if (arg0.getId() == ServerConfigHelper.getResourceId(
				resources24, "LoginCancel", "id")) {
			// Both fields are cleared before the screen finishes.
			idEdit.setText("");
			pwdEdit.setText("");
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dbHelper = new DbManager(this);	
		// The table must exist before the query below; the str1, str2, int1 and int2 columns are
		// created but never read or written in this class.
		dbHelper.execute(
			"create table if not exists trade_userinfo(uid integer primary key autoincrement,"
			+ "userid varchar(30),"
			+ "password varchar(30),"
			+ "autologin integer,"
			+ "serverindex integer,"
			+ "language integer,"
			+ "maxitems integer,"
			+ "interval integer,"
			+ "str1 varchar(30),"
			+ "str2 varchar(30),"
			+ "int1 integer,"
			+ "int2 integer);");
		Cursor c = dbHelper.query(
			"select userid,password,autologin,serverindex,language,maxitems,interval from trade_userinfo limit 1");
		// Without a saved row, userId, password and serverIndex keep their defaults (null, null
		// and 0).
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			userId = c.getString(0);
			password = c.getString(1);
			// Column 3 is serverindex; column 5 (maxitems) feeds pollSeconds and column 6
			// (interval) feeds reconnectSeconds.
			serverIndex = c.getInt(3);
			ServerConfigHelper.pollSeconds = c.getInt(5);
			ServerConfigHelper.reconnectSeconds = c.getInt(6);
		}
		c.close();
		resources24 = getResources();
		// The locale is applied before setContentView, so the layout is inflated after the locale
		// is set.
		ServerConfigHelper.applyLocale(resources24);

		setContentView(ServerConfigHelper.getResourceId(
				resources24, "ffg_trade_login", "layout"));
		ToolBar topBar = (ToolBar) findViewById(ServerConfigHelper
				.getResourceId(resources24, "topToolBar", "id"));
		
		topBar.setTitle(ServerConfigHelper.getResourceId(
				resources24, "trade_login_label", "string"));
		topBar.setButtonText(ServerConfigHelper.getResourceId(resources24,
				"prev_back", "string"));
		topBar.setmOnTabClickListener(new BackNavigationListener(this));
		brokerSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources24, "brokerList", "id"));
		serverSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources24, "ServerList", "id"));
		initInfo = new InitInfo();

		// A layout without a broker list selects the FFG market and loads only the server list.
		if (brokerSpinner == null) {
			ServerConfigHelper.marketCode = "FFG";
			initServerList(dbHelper, resources24, this);
		} else {
			ServerConfigHelper.tradePrefix = "ffg_";
			brokerNames = resources24.getTextArray(
				ServerConfigHelper.getResourceId(resources24, "brokers", "array"));

			CharSequence[] brokers = resources24.getTextArray(ServerConfigHelper
					.getResourceId(resources24, "names", "array"));
			final List items = IconListAdapter.createItems(brokers,
					initInfo.resolveDrawableIds(brokers.length, brokerNames, resources24));

			brokerAdapter = new IconListAdapter(this, items);
			brokerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The broker selection is restored from the database and given to both the adapter and
			// the spinner, so the drop-down marks the same item.
			brokerIndex = initInfo.findBrokerIndex(brokerNames, dbHelper);
			brokerAdapter.setSelectedPosition(brokerIndex);
			brokerSpinner.setVisibility(View.VISIBLE);
			brokerSpinner.setAdapter(brokerAdapter);
			brokerSpinner.setSelection(brokerIndex, true);
			brokerSpinner
					.setOnItemSelectedListener(new BrokerSpinnerListener(this,
					dbHelper, this, resources24)
					);
			// The server list is updated for the chosen broker before initServerList loads and
			// binds it.
			this.initInfo.updateServerList(dbHelper, resources24);
			initServerList(dbHelper, resources24, this);
		}
		idEdit = (EditText) findViewById(ServerConfigHelper.getResourceId(
				resources24, "LoginIdText", "id"));
		pwdEdit = (EditText) findViewById(ServerConfigHelper.getResourceId(
				resources24, "LoginPwdText", "id"));
		// A one-shot flag: the saved user id is filled in once, then the flag is cleared.
		if (ServerConfigHelper.restoreUserId == true) {
			idEdit.setText(userId);
			ServerConfigHelper.restoreUserId = false;
		}
		findViewById(
				ServerConfigHelper.getResourceId(resources24, "LoginOk", "id"))
				.setOnClickListener(this);
		findViewById(
				ServerConfigHelper
						.getResourceId(resources24, "LoginCancel", "id"))
				.setOnClickListener(this);
		findViewById(
				ServerConfigHelper.getResourceId(resources24, "RefreshServer",
						"id")).setOnClickListener(this);
		extras = getIntent().getExtras();
		if (extras != null) {
			// Optional extras give the screen to open after login and a server code.
			nextActivity = (Class) extras.getSerializable("nextactivity");
			serverCode = extras.getString("code");
		}
		// The shared data service reference is cleared before a TradeService is obtained for the
		// restored server index.
		TradeService.dataService = null;
		tradeService = TradeService.getInstance(this.serverIndex);
		dataService21 = DataService.getInstance(0);

		SharedHandler.obtain(this);
		this.changePwdDialog = new Dialog(this);
		this.changePwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.changePwdDialog
				.setContentView(ServerConfigHelper.getResourceId(resources24,
						"ffg_trade_changepwd_dialog", "layout"));
		// The change-password dialog's OK and Cancel buttons share one listener.
		LoginButtonListener pdcl = new LoginButtonListener(this);
		changePwdDialog
				.findViewById(
						ServerConfigHelper.getResourceId(resources24, "keyOk",
								"id")).setOnClickListener(pdcl);
		changePwdDialog.findViewById(
				ServerConfigHelper.getResourceId(resources24, "keyCancel", "id"))
				.setOnClickListener(pdcl);
		newPwdEdit = (EditText) changePwdDialog.findViewById(ServerConfigHelper
				.getResourceId(resources24, "newPWDEditText", "id"));
		confirmPwdEdit = (EditText) changePwdDialog
				.findViewById(ServerConfigHelper.getResourceId(resources24,
						"confirmNewPWDEditText", "id"));
		// Clears any account name left from an earlier session.
		TradeState.accountName = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Marks the login page as active and resets the login counter each time the screen returns
		// to the foreground.
		TradeState.onLoginPage = true;
		TradeState.loginCounter = 0;
		// No network checks run while this screen is shown; onLoginSuccess restarts the timer.
		NetworkMonitor.getInstance().stopCheckTimer();		
		super.onResume();
		super.setCurrentActivity(this);
	}

	@Override
	public void run() {
		// The service is fetched again for the current serverIndex, which may have changed since
		// onCreate.
		this.tradeService = TradeService.getInstance(this.serverIndex);
		Map param = new HashMap();
		param.put("userID", userId);
		param.put("userPWD", password);
		// The raw login response is converted into a SearchResultList before message 0 is posted
		// to the handler.
		this.loginResult = (SearchResultList) android.support.v4.a.a.a(
				this.tradeService.login(param), SearchResultList.class);
		handler.sendEmptyMessage(0);
	}

	public final void showDutyDialog() {
		// Close login dialog
		progressDialog.dismiss();
		LinearLayout dutyLayout = new LinearLayout(this);
		dutyLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
		dutyLayout.setOrientation(LinearLayout.VERTICAL);

		ScrollView dutyScroll = new ScrollView(this);
		TextView dutyLabel = new TextView(this);
		dutyLabel.setText(ServerConfigHelper.getResourceId(resources24,
				"duty_text", "string"));
		dutyLabel.setGravity(Gravity.LEFT);
		// The scroll view has weight 1, so it fills the dialog and long duty text can be scrolled.
		dutyScroll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		dutyScroll.addView(dutyLabel);
		dutyLayout.addView(dutyScroll);
		// Agreeing goes to ReloginDialogListener and cancelling to EmptyDialogListener.
		new AlertDialog.Builder(this).setTitle(
				ServerConfigHelper.getResourceId(resources24, "system_duty",
						"string")).setView(dutyLayout).setPositiveButton(
				ServerConfigHelper.getResourceId(resources24, "duty_agree",
						"string"), new ReloginDialogListener(this)).setNegativeButton(
				ServerConfigHelper.getResourceId(resources24, "button_cancel",
						"string"), new EmptyDialogListener(this)).show();
	}
}
