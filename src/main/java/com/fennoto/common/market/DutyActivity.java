/*
 * Shows a page built from the market_duty layout, with a top toolbar whose button goes to
 * InquiryClickListener and a five-tab bottom toolbar handled by BottomMenuListener. onCreate
 * builds both bars; onResume calls ExitHandler and UpdateHandler with this activity and runs
 * setupViews each time the page comes back.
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
 * Activity for the duty
 */
public class DutyActivity extends BaseActivity {

	Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before the layout is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		res = getResources();
		ServerConfigHelper.applyLocale(res);
                setContentView(ServerConfigHelper.getResourceId(res, "market_duty", "layout"));

                // Top toolbar: title from system_duty, button text from inquiry_text; it is added
                // each time onCreate runs.
                ToolBar topmenu = new ToolBar(this, 0, null);
                topmenu.setTitle(ServerConfigHelper.getResourceId(res, "system_duty", "string"));
                topmenu.setButtonText(ServerConfigHelper.getResourceId(res, "inquiry_text", "string"));
                topmenu.setmOnTabClickListener(new InquiryClickListener(this));
                LinearLayout layout = (LinearLayout) findViewById(ServerConfigHelper
                               .getResourceId(res, "topLinearLayout", "id"));
                layout.addView(topmenu);

                ToolBar toolbar = null;
                layout = (LinearLayout) findViewById(ServerConfigHelper
                              .getResourceId(res, "bottomLinearLayout", "id"));
                // Bottom tabs are added only while the layout is still empty; their order is
                // choice, rank, index, inquiry, back.
                if (layout.getChildCount() == 0) {
                    toolbar = new ToolBar(this, 1, null);
                    layout.addView(toolbar);
                    MenuItem2 item = new MenuItem2(ServerConfigHelper
                                 .getResourceId(res, "bottom_choice", "string"),
                                 ServerConfigHelper.getResourceId(res, "menu_zixuan1",	"drawable"),
                                 ServerConfigHelper.getResourceId(res, "menu_zixuan2",	"drawable"));
                    toolbar.addTab(item);
                    item = new MenuItem2(ServerConfigHelper
                                 .getResourceId(res, "bottom_rank", "string"),
                                 ServerConfigHelper.getResourceId(res, "menu_paihangbang1",	"drawable"),
                                 ServerConfigHelper.getResourceId(res, "menu_paihangbang2",	"drawable"));
                    toolbar.addTab(item);
                    item = new MenuItem2(ServerConfigHelper
                                 .getResourceId(res, "bottom_index", "string"),
                                 ServerConfigHelper.getResourceId(res, "menu_zhishu1",	"drawable"),
                                 ServerConfigHelper.getResourceId(res, "menu_zhishu2",	"drawable"));
                    toolbar.addTab(item);
                    item = new MenuItem2(ServerConfigHelper
                                 .getResourceId(res, "bottom_inquiry", "string"),
                                 ServerConfigHelper.getResourceId(res, "menu_geguziliao1",	"drawable"),
                                 ServerConfigHelper.getResourceId(res, "menu_geguziliao2",	"drawable"));
                    toolbar.addTab(item);
                    item = new MenuItem2(ServerConfigHelper
                                 .getResourceId(res, "bottom_back", "string"),
                                 ServerConfigHelper.getResourceId(res, "menu_fanhui1",	"drawable"),
                                 ServerConfigHelper.getResourceId(res, "menu_fanhui2",	"drawable"));
                    toolbar.addTab(item);
                    // A single BottomMenuListener is attached for the whole bar.
                    toolbar.setmOnTabClickListener(new BottomMenuListener(this));
                }
	}

        /**
         * Adds nothing to the base pause handling.
         */
        @Override
	protected void onPause() {
		super.onPause();
	}

        @Override
	public void onResume() {
		super.onResume();
                // These calls repeat on every resume, not only once after onCreate.
                ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
		super.setupViews(this);
	}
        
}
