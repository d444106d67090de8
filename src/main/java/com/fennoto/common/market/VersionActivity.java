/*
 * Builds the version screen. onCreate applies the configured locale to the resources, inflates
 * market_version, and adds a top toolbar titled with the system version string whose button is
 * handled by VersionMenuListener. When the bottom container is still empty, it also adds a
 * five-tab bottom toolbar with choice, rank, index, inquiry and back tabs, handled by
 * VersionBottomMenuListener. On each resume it calls ExitHandler.getInstance and
 * UpdateHandler.getInstance with this activity and then BaseActivity's setupViews.
 */
package com.fennoto.common.market;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 版本信息界面
 *
 *
 */
public class VersionActivity extends BaseActivity {
	Resources resources;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources = getResources();
		// Runs before setContentView, so any change it makes to the resources is in place when the
		// layout inflates.
		ServerConfigHelper.applyLocale(resources);
		setContentView(ServerConfigHelper.getResourceId(resources, "market_version", "layout"));
		
		ToolBar toolBar = new ToolBar(this,0,null);
		toolBar.setTitle(ServerConfigHelper.getResourceId(resources, "system_version", "string"));
		toolBar.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
		toolBar.setmOnTabClickListener(new VersionMenuListener(this));
		LinearLayout  layout=(LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"));
		// Added without a check because onCreate runs once per instance, unlike the guarded bottom
		// toolbar below.
		layout.addView(toolBar);
		
		LinearLayout  footMenuLlt=(LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id"));
		// The empty check keeps a single bottom toolbar in the container.
		if (footMenuLlt.getChildCount() == 0){
			ToolBar footMenu = new ToolBar(this,1,null);
			footMenuLlt.addView(footMenu);
			
			MenuItem2 zixuan = new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"),ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"),
		    		   ServerConfigHelper.getResourceId(resources, "menu_zixuan2", "drawable"));
		    footMenu.addTab(zixuan);
		    MenuItem2 paihang = new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"),ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"),
		    		   ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable"));
		    
		    footMenu.addTab(paihang);
		    MenuItem2 zhishu = new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_index", "string"),ServerConfigHelper.getResourceId(resources, "menu_zhishu1", "drawable"),
		    		   ServerConfigHelper.getResourceId(resources, "menu_zhishu2", "drawable"));
		    
		    footMenu.addTab(zhishu);
		    MenuItem2 geguziliao = new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_inquiry", "string"),ServerConfigHelper.getResourceId(resources, "menu_geguziliao1", "drawable"),
		    		   ServerConfigHelper.getResourceId(resources, "menu_geguziliao2", "drawable"));
		    
		    footMenu.addTab(geguziliao);
		    
		    MenuItem2 fanhui = new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),
		    		   ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable"));
		    
		    footMenu.addTab(fanhui);
		    footMenu.setmOnTabClickListener(new VersionBottomMenuListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The returned instances are not kept; these calls are made for whatever getInstance does
		// with this activity.
		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
		super.setupViews(this);
	}
}
