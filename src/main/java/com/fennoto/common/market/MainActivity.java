/*
 * Main menu screen of a market app. onCreate applies the locale and, when several brokers are
 * configured, picks the market code. It then fills the shared ServerConfigHelper.tradeList with
 * trade servers, either from the info_servers table or from a resource array, builds a nine-item
 * icon grid and may start a version check. Screens share state only through ServerConfigHelper's
 * static fields, so they must be set in the order onCreate uses. The back key asks before exiting,
 * and onResume syncs server time and, for one market, checks the version again.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.NamedItem;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.pub.InitInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity {
	private DbManager dbHelper;
	private UpdateHandler session;
	private InitInfo initInfo;
	/**
	 * Static, so it lasts across instances of this activity in the same process; it starts true
	 * and is cleared after the first version check in onCreate, so later recreations skip that
	 * check.
	 */
	private static boolean versionChecked = true;
	Resources resources12;

	private CharSequence[] brokerNames = null ;
	
	/**
	 * Rebuilds ServerConfigHelper.tradeList from scratch: database rows win, and the resource
	 * defaults are used only when the query returns no cursor or no rows.
	 */
	private void loadServers(int realTime) {
		if(ServerConfigHelper.tradeList!=null)
			ServerConfigHelper.tradeList.clear(); 
		ServerConfigHelper.tradeList = new ArrayList<NamedItem>();
		// Only rows with realTime=1 are read, ordered by sid, so the list order follows the table
		// order.
		String sql = new StringBuilder().append("where realTime=").append(1).toString();
		Cursor c = dbHelper.query(new StringBuilder().append("select servername,serverip,serverport,realTime from info_servers ")
								.append(sql).append(" order by sid").toString());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int rows = c.getCount();
			for (int i = 0; i < rows; i++) {
				NamedItem objItem = new NamedItem();
				String value=c.getString(0);
				objItem.name = value;
				// A name may hold two languages split by "|": "A|B" gives "A" when languageMode is
				// 1 and "B" otherwise; a name without a bar is kept whole.
				if (value!= null){
					int j = value.indexOf("|");
					if (j >= 0) {
						if (ServerConfigHelper.languageMode == 1){
							objItem.name = value.substring(0, j); 
						}else{
							objItem.name = value.substring(j + 1); 
						}
					}
				}
				// Column mapping: serverip becomes code, serverport becomes kind, realTime becomes
				// index.
				objItem.code = c.getString(1);
				objItem.kind = c.getInt(2);
				objItem.index = c.getInt(3);
				ServerConfigHelper.tradeList.add(objItem);
				c.moveToNext();
			}
		}else{
			// use default values...
			String[] vals = resources12.getStringArray(ServerConfigHelper.getResourceId(resources12, "server_values_all", "array"));
			// Each default entry must have four "|"-separated fields, code|kind|name|index; if a
			// bar is missing, indexOf returns -1 and substring throws, so this array's format is a
			// precondition.
			for (int i = 0; i < vals.length; i++) {
				NamedItem objItem = new NamedItem();
				String pack = vals[i].toString();
				int j = pack.indexOf("|");
				objItem.code = pack.substring(0, j);
				int k = pack.indexOf("|", j + 1);
				objItem.kind = android.support.v4.a.a.a(
						pack.substring(j + 1, k), 7709, 10);
				j = pack.indexOf("|", k + 1);
				objItem.name = pack.substring(k + 1, j);
				objItem.index = android.support.v4.a.a.a(pack.substring(j + 1),
						0, 10);
				// Only defaults whose fourth field yields 1 are kept, which matches the realTime=1
				// filter on the database path.
				if(objItem.index == 1)
					ServerConfigHelper.tradeList.add(objItem);
			}
		}
		// The cursor is closed whichever branch ran; on the default path it may be an empty,
		// still-open cursor.
		if (c != null)
			c.close();
	}
    
	/**
	 * The negative listener does nothing, so Cancel only dismisses the dialog; OK hands control to
	 * LogoutDialogListener.
	 */
	final void showExitDialog(){
		DialogInterface.OnClickListener listenerN = new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};
		// confirm to exit...
		new AlertDialog.Builder(MainActivity.this)
				.setTitle(ServerConfigHelper.getResourceId(resources12, "exit_alert", "string"))
				.setPositiveButton(ServerConfigHelper.getResourceId(resources12, "dialog_ok", "string"),
						new LogoutDialogListener(MainActivity.this))
				.setNegativeButton(ServerConfigHelper.getResourceId(resources12, "dialog_cancel", "string"), listenerN)
				.create().show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dbHelper = new DbManager(this);
		resources12 = getResources();
		// first, locale language
		ServerConfigHelper.applyLocale(resources12);
		if (ServerConfigHelper.moreBroker) {
			initInfo = new InitInfo();
			brokerNames = resources12.getTextArray(ServerConfigHelper.getResourceId(resources12, "brokers", "array"));
			ServerConfigHelper.marketCode = brokerNames[initInfo.findBrokerIndex(brokerNames, dbHelper)].toString();
			if (ServerConfigHelper.moreBroker) {
				// An empty market code from the broker array falls back to "TSCI".
				if ("".equals(ServerConfigHelper.marketCode)) {
					ServerConfigHelper.marketCode = "TSCI";
				}
				if (ServerConfigHelper.lockEnabled) {
					// The login class name comes from a resource whose name is built from the
					// market code, e.g. "TSCI" gives "tsci_trade_loginclassname"; a missing
					// resource makes getString throw.
					int id = ServerConfigHelper.getResourceId(resources12,
							new StringBuilder().append(ServerConfigHelper.marketCode.toLowerCase()).append("_trade_loginclassname").toString(), "string");
					ServerConfigHelper.loginClassName = resources12.getString(id);
				}
			}
		}
		// reset servers...
		loadServers(1);
		// second, load app name and localized resources
		String appName = resources12.getString(ServerConfigHelper.getResourceId(resources12, "app_name", "string"));
		// The looked-up value is discarded; only the lookup itself happens here.
		resources12.getString(ServerConfigHelper.getResourceId(resources12, "broker_key", "string"));

		setContentView(ServerConfigHelper.getResourceId(resources12, "market_main", "layout"));
		
		ToolBar toolbar = new ToolBar(this, 0, new InquiryMenuCallback(this));
		toolbar.setTitleText(appName);
		toolbar.setButtonText(ServerConfigHelper.getResourceId(resources12, "inquiry_text", "string"));
		LinearLayout llLayout = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources12, "topLinearLayout", "id"));
		// The toolbar is added into the layout's top container, which must exist in market_main.
		llLayout.addView(toolbar);
		
		GridView gridView = (GridView) findViewById(ServerConfigHelper.getResourceId(resources12, "GridView", "id"));
		
		// Each map binds a drawable id and a label to the two view ids given to the adapter;
		// insertion order fixes each item's grid position.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "zx", "drawable"));
		map.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "choice_label", "string")));
		lstImageItem.add(map);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "zs", "drawable"));
		map2.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "index_label", "string")));
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "cx", "drawable"));
		map3.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "inquiry_label", "string")));
		lstImageItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "ph", "drawable"));
		map4.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "rank_label", "string")));
		lstImageItem.add(map4);

		// The fifth slot is Trade when lockEnabled is set and Help otherwise, so the item at that
		// position depends on the configuration.
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		if (ServerConfigHelper.lockEnabled) {
			map5.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "jy", "drawable"));
			map5.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "trade_label", "string")));
		} else {
			map5.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "bz", "drawable"));
			map5.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "help_title", "string")));
		}
		lstImageItem.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "ls", "drawable"));
		map6.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "history_label", "string")));
		lstImageItem.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "xw", "drawable"));
		map7.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "news_label", "string")));
		lstImageItem.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "sz", "drawable"));
		map8.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "system_label", "string")));
		lstImageItem.add(map8);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("MainItemImage", ServerConfigHelper.getResourceId(resources12, "tc", "drawable"));
		map9.put("MainItemText", resources12.getString(ServerConfigHelper.getResourceId(resources12, "exit_label", "string")));
		lstImageItem.add(map9);

		SimpleAdapter saImageItems = new SimpleAdapter(
				this,
				lstImageItem,
				ServerConfigHelper.getResourceId(resources12, "market_main_item", "layout"),
				new String[] { "MainItemImage", "MainItemText" }, 
				new int[] {ServerConfigHelper.getResourceId(resources12, "MainItemImage", "id"), ServerConfigHelper.getResourceId(resources12, "MainItemText", "id")}
		);
		gridView.setAdapter(saImageItems);
		gridView.setOnItemClickListener(new MainMenuItemListener(this));
		ExitHandler.getInstance(this);

		// The version check runs only when an UpdateHandler instance already exists and the static
		// flag is still set; clearing the flag limits it to once per process from this path.
		session = UpdateHandler.getInstance(); 
		if(session!=null){ 
			if (versionChecked){
				UpdateHandler.getInstance(this);
				DataService.getInstance(0).checkVersion(resources12.getString(ServerConfigHelper.getResourceId(resources12, "soft_type", "string")));
				versionChecked = false ;
			} 
		}
		// The base class view setup runs last, after the grid and toolbar are in place.
		super.setupViews(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Returning true consumes the back key, so the activity is not finished by default; only
		// the dialog's OK path leads to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume while the offset is still 0, so time syncing repeats until some
		// call sets a non-zero offset.
		if(ServerConfigHelper.serverTimeOffset==0)
			ServerConfigHelper.syncServerTime("http://api.timezonedb.com/?zone=America/New_York&format=xml&key=YOUR_TIMEZONEDB_KEY");
		// For market code "BCI" (any case) the version is checked again on every resume, unlike
		// the one-time check in onCreate; session must have been set non-null there.
		if (session != null&&"BCI".equalsIgnoreCase(ServerConfigHelper.marketCode)) { 
			UpdateHandler.getInstance(this);
			DataService.getInstance(0).checkVersion(resources12.getString(ServerConfigHelper.getResourceId(resources12, "soft_type", "string")));
		}
	}
	
}
