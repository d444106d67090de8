/*
 * Builds the system screen: a top bar with an inquiry button, a bottom bar of tabs, and a list of
 * entries from the systemlist array resource. List clicks go to SystemItemClickListener. It also
 * obtains the ExitHandler and UpdateHandler instances for this activity before the base class sets
 * up its views.
 */
package com.fennoto.common.market;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SystemActivity extends BaseActivity {

	Resources resources;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		resources = this.getResources();
		ServerConfigHelper.applyLocale(resources);
		this.setContentView(ServerConfigHelper.getResourceId(resources, "market_system", "layout"));
		ListView lv = (ListView) this.findViewById(ServerConfigHelper.getResourceId(resources, "SystemList", "id"));
		
		ToolBar topMenu = new ToolBar(this, 0, null);
		topMenu.setTitle(ServerConfigHelper.getResourceId(resources, "system_label", "string"));
		topMenu.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
		topMenu.setmOnTabClickListener(new SystemInquiryListener(this));
		((LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"))).addView(topMenu);
		
		LinearLayout bottomLinearLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id"));
		// Tabs are added only while the container is empty, so the bar is never duplicated; this
		// screen has five tabs and no "more" tab.
		if(bottomLinearLayout.getChildCount() == 0){
			ToolBar bottomMenu = new ToolBar(this, 1, null);
			bottomLinearLayout.addView(bottomMenu);
			bottomMenu.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_zixuan1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_zixuan2", "drawable")));
			bottomMenu.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_paihangbang1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable")));
			bottomMenu.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_index", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_zhishu1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_zhishu2", "drawable")));
			bottomMenu.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_inquiry", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_geguziliao1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_geguziliao2", "drawable")));
			bottomMenu.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
			bottomMenu.setmOnTabClickListener(new SystemBottomBarListener(this));
		}
	
		List<String> items = new ArrayList<String>();
		CharSequence[] list = resources.getTextArray(ServerConfigHelper.getResourceId(resources, "systemlist", "array"));
		// The loop stops one short of the end, so the array's last entry is never listed; for an
		// empty array the bound is -1 and nothing is added.
		for (int i=0; i< list.length-1;i++) {
			items.add(list[i].toString());
		}
		
		// Each entry shows as one line of the platform's simple expandable list item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new SystemItemClickListener(this));
		// Both handlers are obtained with this activity, and their return values are not kept.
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
	}
}
