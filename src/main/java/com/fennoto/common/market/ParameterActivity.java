/*
 * Shows a settings screen with four spinners and a push checkbox, saves the choices into static
 * fields of ServerConfigHelper and the userinfo table, then navigates back. onCreate loads four
 * string arrays from resources, binds each one to a spinner and preselects the entry that matches
 * the current static value; onResume repeats that preselection. On OK, onClick reads the four
 * package-visible index fields, which this class never assigns itself; the spinner listeners are
 * given this activity. A language change also clears codeList and finishes other activities before
 * returning.
 */
package com.fennoto.common.market;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.a;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.List;
import java.util.Locale;

public class ParameterActivity extends BaseActivity implements View.OnClickListener {

	Resources resources;
	private Spinner languageSpinner;
	private Spinner usageSpinner;
	private Spinner maxItemsSpinner;
	private Spinner intervalSpinner;
	private CheckBox pushBox;
	private ArrayAdapter languageAdapter;
	private ArrayAdapter usageAdapter;
	private ArrayAdapter maxItemsAdapter;
	private ArrayAdapter intervalAdapter;
	/**
	 * These stay null until onCreate loads them, so the spinner setup methods must run after that
	 * load, as onCreate orders them.
	 */
	private CharSequence[] languageItems = null;
	private CharSequence[] usageItems = null;
	private CharSequence[] maxItemItems = null;
	private CharSequence[] intervalItems = null;

	/**
	 * Selects the first entry whose a.a(text, 0, 10) equals pollSeconds; OK stores pollSeconds
	 * through the same call, so a saved value finds its entry again. With no match the spinner
	 * stays at position 0.
	 */
	private void setupMaxItemsSpinner() {
		// Spinner3--最多同时监控个数
		maxItemsSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources, "System_Spinner3", "id"));
		maxItemsAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, maxItemItems);
		maxItemsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maxItemsSpinner.setAdapter(maxItemsAdapter);
		for (int i = 0; i < maxItemItems.length; i++) {
			if (ServerConfigHelper.pollSeconds == a.a(maxItemItems[i]
					.toString(), 0, 10)) {
				maxItemsSpinner.setSelection(i);
				break;
			}

		}
		// 最多同时监控数目 选择事件
		maxItemsSpinner.setOnItemSelectedListener(new SpinnerRowListener(
				this));
	}

	private void setupIntervalSpinner() {
		// Spinner4--定时监控数时间间隔
		intervalSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources, "System_Spinner4", "id"));
		intervalAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, intervalItems);
		intervalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		intervalSpinner.setAdapter(intervalAdapter);
		// Position 0 stands for a zero interval, so the search starts at 1 and never compares
		// entry 0's text; a nonzero value with no match also leaves position 0.
		if (ServerConfigHelper.reconnectSeconds != 0) {
			for (int i = 1; i < intervalItems.length; i++) {
				if (ServerConfigHelper.reconnectSeconds == a.a(intervalItems[i]
						.toString(), 0, 10)) {
					intervalSpinner.setSelection(i);
					break;
				}
			}
		} else {
			intervalSpinner.setSelection(0);
		}

		// 定时监控数时间间隔选择事件
		intervalSpinner.setOnItemSelectedListener(new SpinnerSelectListener(
				this));
	}

	/**
	 * Buttons are told apart by comparing against ids looked up by name on each click; any other
	 * view is ignored.
	 */
	public void onClick(View v) {
		// 确定处理
		if (v.getId() == ServerConfigHelper.getResourceId(resources,
				"ButtonOk", "id")) {
			// Index 1 sets zh_CN, for example; values outside 0–2 leave the default Locale
			// unchanged.
			switch (languageIndex) {
			case 0:
				Locale.setDefault(new Locale("en", "US"));
				break;
			case 1:
				Locale.setDefault(new Locale("zh", "CN"));
				break;
			case 2:
				Locale.setDefault(new Locale("tw", "TW"));
				break;
			}

			int pushFlag = pushBox.isChecked() ? 1 : 0;

			// Read before any activity is finished, because it later decides which return path to
			// take.
			Class<?> cls = getPreviousActivityClass();
			boolean finished = false;
			// This comparison must come before languageMode is overwritten below, or a change
			// could never be detected.
			if(ServerConfigHelper.languageMode != languageIndex){
				this.getClass().getSimpleName();
				ServerConfigHelper.codeList.clear();
				List<Activity> activities = this.getActivities();
				for (int i = 0; i < activities.size(); i++) {
					Activity activity = activities.get(i);
					// Finishes every listed activity except this one and MarketDataTableUITemplate
					// instances; the loop does not remove entries, so it indexes safely.
					if (!(activity instanceof MarketDataTableUITemplate) && activity != this) {
		                this.getClass().getSimpleName();
		                String message = activity + " is finished!!!";
		                activity.finish();					
		            }
				}
				finished = true;
			}
			// 设置
			ServerConfigHelper.languageMode = languageIndex;
			// The usage position is stored as is, and onCreate and onResume use retryCount
			// directly as the spinner position.
			ServerConfigHelper.retryCount = usageIndex;
			ServerConfigHelper.pollSeconds = a.a(maxItemItems[maxItemIndex].toString(),
					0, 10);
			// Entry 0 stands for 0; other entries are parsed from their text, with 1 if that fails.
			ServerConfigHelper.reconnectSeconds = intervalIndex == 0 ? 0 : a
					.a(intervalItems[intervalIndex].toString(), 1, 10);
			ServerConfigHelper.protocolVersion = pushFlag;
			// 保存
			DbManager db = new DbManager(ParameterActivity.this);
			// Values are concatenated into the SQL; with no WHERE clause, every userinfo row gets
			// them.
			db
					.execute("update userinfo set language=" + languageIndex
							+ ",usage=" + usageIndex + ",maxitems="
							+ ServerConfigHelper.pollSeconds + ",interval="
							+ ServerConfigHelper.reconnectSeconds + ",pushflag="
							+ pushFlag);

			// Runs after all static settings have been assigned.
			ServerConfigHelper.initIndexMap();

			// 返回
			if(finished){
				if(cls == RankList.class || cls == SearchList.class || cls == HistoryList.class || 
						cls == ChoiceList.class || cls == IndexList.class){
					goBack(true);
				}
				else{
					this.closeToPrevious(true);
				}
			}
			else{
				goBack(false);
			}
				
		}
		// 资讯处理
		else if (v.getId() == ServerConfigHelper.getResourceId(resources,
				"title_right", "id")) {
			Intent intent2 = new Intent();
			intent2.setClass(ParameterActivity.this, InquiryActivity.class);
			// REORDER_TO_FRONT brings an existing InquiryActivity instance forward instead of
			// stacking a new one.
			intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent2);
		}
		// 取消处理
		else if (v.getId() == ServerConfigHelper.getResourceId(resources,
				"ButtonCancel", "id")) {
			// Cancel returns the original intent with RESULT_CANCELED and leaves the static
			// settings and the table untouched.
			setResult(Activity.RESULT_CANCELED, getIntent());
			goBack(false);
		}

	}

	int languageIndex;
	int usageIndex;
	int maxItemIndex;
	int intervalIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		ServerConfigHelper.applyLocale(resources);
		setContentView(ServerConfigHelper.getResourceId(resources,
				"market_parameter", "layout"));

		// The top bar is built in code and added to topLinearLayout; its button goes to
		// InquiryMenuListener2.
		ToolBar topBar = new ToolBar(this, 0, null);
		topBar.setTitle(ServerConfigHelper.getResourceId(resources,
				"system_label", "string"));
		topBar.setButtonText(ServerConfigHelper.getResourceId(resources,
				"inquiry_text", "string"));
		topBar.setmOnTabClickListener(new InquiryMenuListener2(this));
		((LinearLayout) findViewById(ServerConfigHelper.getResourceId(
				resources, "topLinearLayout", "id"))).addView(topBar);

		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources, "bottomLinearLayout", "id"));
		// The five tabs are added only to an empty container, so a layout that already holds
		// children gets none.
		if (bottomLinearLayout.getChildCount() == 0) {
			ToolBar bottomBar = new ToolBar(this, 1, null);
			bottomLinearLayout.addView(bottomBar);
			bottomBar
					.addTab(new MenuItem2(
							ServerConfigHelper.getResourceId(resources,
									"bottom_choice", "string"),
							ServerConfigHelper.getResourceId(resources,
									"menu_zixuan1", "drawable"),
							ServerConfigHelper.getResourceId(resources,
									"menu_zixuan2", "drawable")));
			bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources, "bottom_rank", "string"),
					ServerConfigHelper.getResourceId(resources,
							"menu_paihangbang1", "drawable"),
					ServerConfigHelper.getResourceId(resources,
							"menu_paihangbang2", "drawable")));
			bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources, "bottom_index", "string"),
					ServerConfigHelper.getResourceId(resources,
							"menu_zhishu1", "drawable"),
					ServerConfigHelper.getResourceId(resources,
							"menu_zhishu2", "drawable")));
			bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources, "bottom_inquiry", "string"),
					ServerConfigHelper.getResourceId(resources,
							"menu_geguziliao1", "drawable"),
					ServerConfigHelper.getResourceId(resources,
							"menu_geguziliao2", "drawable")));
			bottomBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources, "bottom_back", "string"),
					ServerConfigHelper.getResourceId(resources,
							"menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(resources,
							"menu_fanhui2", "drawable")));
			bottomBar.setmOnTabClickListener(new BottomMenuListener2(this));
		}

		// 监听
		Button button = (Button) findViewById(ServerConfigHelper
				.getResourceId(resources, "ButtonOk", "id"));
		// OK and Cancel share this activity as their listener and are separated in onClick by id.
		button.setOnClickListener(this);
		button = (Button) findViewById(ServerConfigHelper.getResourceId(
				resources, "ButtonCancel", "id"));
		button.setOnClickListener(this);

		// The arrays must be loaded before the adapters and setup methods below use them.
		languageItems = resources.getTextArray(ServerConfigHelper
				.getResourceId(resources, "languages", "array"));
		usageItems = resources.getTextArray(ServerConfigHelper.getResourceId(
				resources, "usages", "array"));
		maxItemItems = resources.getTextArray(ServerConfigHelper
				.getResourceId(resources, "maxitems", "array"));
		intervalItems = resources.getTextArray(ServerConfigHelper
				.getResourceId(resources, "intervals", "array"));

		languageSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources, "System_Spinner1", "id"));
		languageAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, languageItems);
		languageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setSelection(ServerConfigHelper.languageMode - 1);
		// 语言修改 下拉列表
		// System_Spinner1--语言修改
		languageSpinner
				.setOnItemSelectedListener(new SpinnerPlusOneListener(this));

		// 用法修改 下拉列表
		// System_Spinner2--用法修改
		usageSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(resources, "System_Spinner2", "id"));
		usageAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, usageItems);
		usageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		usageSpinner.setAdapter(usageAdapter);
		usageSpinner.setSelection(ServerConfigHelper.retryCount);

		// 用法修改 spinner2选择事件
		usageSpinner.setOnItemSelectedListener(new SpinnerIndexListener(this));

		setupMaxItemsSpinner();

		setupIntervalSpinner();

		pushBox = (CheckBox) findViewById(ServerConfigHelper.getResourceId(
				resources, "PushBox", "id"));
		// Only checks the box; any other value leaves the layout's initial state, unlike onResume,
		// which sets it both ways.
		if (ServerConfigHelper.protocolVersion == 1)
			pushBox.setChecked(true);
		
		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);

		super.setupViews(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs after onCreate and on every return, so selections follow settings changed
		// elsewhere while this screen was hidden.
		languageSpinner.setSelection(ServerConfigHelper.languageMode - 1);
		usageSpinner.setSelection(ServerConfigHelper.retryCount);
		// 设置Spinner3最多监控定时设置中默认选择
		for (int i = 0; i < maxItemItems.length; i++) {
			if (ServerConfigHelper.pollSeconds == a.a(maxItemItems[i]
					.toString(), 0, 10)) {
				maxItemsSpinner.setSelection(i);
				break;
			}

		}

		// 设置Spinner4定时监控数时间间隔中默认选择
		if (ServerConfigHelper.reconnectSeconds != 0) {
			for (int i = 1; i < intervalItems.length; i++) {
				if (ServerConfigHelper.reconnectSeconds == a.a(intervalItems[i]
						.toString(), 0, 10)) {
					intervalSpinner.setSelection(i);
					break;
				}
			}
		} else {
			intervalSpinner.setSelection(0);
		}

		// Setting both states lets a flag cleared elsewhere uncheck a box left checked earlier.
		if (ServerConfigHelper.protocolVersion == 1)
			pushBox.setChecked(true);
		else
			pushBox.setChecked(false);

	}
}
