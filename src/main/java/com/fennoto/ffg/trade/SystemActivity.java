/*
 * Settings screen of the trade module. onCreate builds a six-item bottom toolbar when the toolbar
 * is empty and titles the top bar with the account id. Each onResume wires the two password rows
 * and the lock-timeout seek bar. A password row opens PassActivity with a "type" extra, and seek
 * bar changes go to ScreenTimeoutSeekListener.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeState;

public class SystemActivity extends TradeBaseActivity implements View.OnClickListener {
	
	com.fennoto.common.market.service.DbManager marketService;
	/**
	 * Set in onCreate before any lookup; onClick and onResume need it to be non-null.
	 */
	Resources resources;
	private SeekBar lockTimeSeekBar;

	/**
	 * Shows the stored lock timeout and is refreshed from ServerConfigHelper on every resume.
	 */
	TextView lockTimeText;

	@Override
		public void onClick(View view) {
		Intent intent = new Intent();
		// Both rows open the same screen and differ only in the "type" extra: 1 for Password, 0
		// for LoginPassword.
		if (view.getId() == ServerConfigHelper.getResourceId(resources, "Password", "id")) {
			intent.setClass(this, PassActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
		} else if (view.getId() == ServerConfigHelper.getResourceId(resources, "LoginPassword", "id")) {
			intent.setClass(this, PassActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
		} 
		// REORDER_TO_FRONT reuses a PassActivity already in the task instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Resources are fetched and passed to applyLocale before setContentView, so the layout is
		// inflated afterwards.
		resources = getResources();
		ServerConfigHelper.applyLocale(resources);
		setContentView(ServerConfigHelper.getResourceId(resources, "ffg_trade_system", "layout"));
		marketService = new com.fennoto.common.market.service.DbManager(this);
		ToolBar tab02 = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "bottomToolBar", "id"));
		// Tabs and the click listener are set only while the toolbar has no items, so a toolbar
		// that already holds tabs is left as it is.
		if (tab02.getmTabMembers().size() == 0) {
			// Each item pairs a label string id with two drawable ids. The label id is what the
			// tab listener receives, so it must match the names the listener compares against, as
			// in BottomMenuListener.
			MenuItem2 temp = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_position", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_chicang1", "drawable"),
					ServerConfigHelper.getResourceId(resources,

					"menu_chicang2", "drawable"));
			tab02.addTab(temp);

			MenuItem2 temp2 = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_order", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_xiadan1", "drawable"),
					ServerConfigHelper.getResourceId(resources,

					"menu_xiadan2", "drawable"));
			tab02.addTab(temp2);
			MenuItem2 temp3 = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_query", "string"), ServerConfigHelper.getResourceId(resources,
					"menu_chaxun1", "drawable"),
					ServerConfigHelper.getResourceId(resources,

					"menu_chaxun2", "drawable"));
			tab02.addTab(temp3);

			// The setting item uses menu_shezhi2 for both of its drawables.
			MenuItem2 temp4 = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_setting", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_shezhi2", "drawable"),
					ServerConfigHelper.getResourceId(resources,

					"menu_shezhi2", "drawable"));
			tab02.addTab(temp4);
			MenuItem2 temp5 = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_refresh", "string"), ServerConfigHelper.getResourceId(
					resources, "menu_shuanxin1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable"));
			tab02.addTab(temp5);
			MenuItem2 temp6 = new MenuItem2(ServerConfigHelper.getResourceId(resources,
					"bottom_menu_back", "string"), ServerConfigHelper.getResourceId(
					resources, "menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable"));
			tab02.addTab(temp6);
			tab02.setmOnTabClickListener(new SystemBottomMenuListener(SystemActivity.this));
		}
		ToolBar tab01 = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));
		// The title is the trade_system text followed by the account id in brackets; for example,
		// Settings with account 1001 gives Settings[1001].
		tab01.setTitleText(resources.getString(ServerConfigHelper.getResourceId(resources,
				"trade_system", "string")) + "[" + TradeState.accountId + "]");
		tab01.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
		tab01.setmOnTabClickListener(new InquiryMenuListener2(SystemActivity.this));
	}

	@Override
    protected void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// The Password row is visible only when TradeState.loginState is 0. Its click listener is
		// set either way.
		if (TradeState.loginState == 0) {
			findViewById(ServerConfigHelper.getResourceId(resources, "Password", "id")).setVisibility(View.VISIBLE);
		} else {
			findViewById(ServerConfigHelper.getResourceId(resources, "Password", "id")).setVisibility(View.GONE);
		}
		findViewById(ServerConfigHelper.getResourceId(resources, "Password", "id")).setOnClickListener(this);
		findViewById(ServerConfigHelper.getResourceId(resources, "LoginPassword", "id")).setOnClickListener(this);
		// The views are looked up again on each resume, so the text and bar show the current
		// ServerConfigHelper value when the screen returns.
		lockTimeText = (TextView) findViewById(ServerConfigHelper.getResourceId(resources, "lockScreenTimeTextView",
				"id"));
		lockTimeText.setText(ServerConfigHelper.lockTimeoutMinutes+"");
		lockTimeSeekBar = (SeekBar) findViewById(ServerConfigHelper.getResourceId(resources, "lockScreenTimeSeekBar",
				"id"));
		// The bar spans 0 to 30. A stored timeout above 30 puts the bar at 30, while the text
		// still shows the stored number, for example 45.
		lockTimeSeekBar.setMax(30);
		lockTimeSeekBar.setProgress((int) ServerConfigHelper.lockTimeoutMinutes);
		lockTimeSeekBar.setOnSeekBarChangeListener(new ScreenTimeoutSeekListener(SystemActivity.this));

		MenuClickListener menuClicker = new MenuClickListener(
				SystemActivity.this);
		SharedHandler.obtain(this);
		AlertDialogHandler.getInstance(this)
				;
		// Marks this screen as the current activity in the base class after the handlers have been
		// obtained for it.
		super.setCurrentActivity(this);
	
	}

}
