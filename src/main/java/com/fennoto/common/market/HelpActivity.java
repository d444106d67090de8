/*
 * Shows a help screen whose layout, text and toolbars are all looked up by resource name through
 * ServerConfigHelper at run time. onCreate applies the locale, inflates the layout and picks one
 * of two help texts. onResume fills the top and bottom toolbar containers, wires their listeners,
 * then hands the activity to the exit and update handlers and to the base class's setupViews. The
 * resources8 field is set in onCreate and read in onResume, so onResume relies on the activity
 * lifecycle running onCreate first.
 */
package com.fennoto.common.market;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;

public class HelpActivity extends BaseActivity {
	/**
	 * Cached in onCreate; every name-based id lookup in this class goes through it.
	 */
	Resources resources8;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources8 = this.getResources();
		// The locale is applied before setContentView so that the inflated layout and the strings
		// fetched next resolve in that locale.
		ServerConfigHelper.applyLocale(resources8);
		setContentView(ServerConfigHelper.getResourceId(resources8, "market_help", "layout"));
        TextView txtHelp = (TextView) findViewById(ServerConfigHelper.getResourceId(resources8, "Help_Text", "id"));
        // When showIndexes is true the text comes from help_text, otherwise from help_text_hk.
        if(ServerConfigHelper.showIndexes) {
            txtHelp.setText(ServerConfigHelper.getResourceId(resources8, "help_text", "string"));
        } else {
            txtHelp.setText(ServerConfigHelper.getResourceId(resources8, "help_text_hk", "string"));
        }
	}
	
    @Override
    protected void onPause() {
        super.onPause();
    }
	@Override
	public void onResume() {
		super.onResume();
        LinearLayout topToolbarLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources8, "topLinearLayout",
                "id"));
        // The empty-child check stops repeated resumes from adding a second toolbar to the same
        // container; the bottom block uses the same guard.
        if (topToolbarLayout.getChildCount() == 0) {
            ToolBar topToolBar = new ToolBar(this, 0, null);
            topToolBar.setTitle(ServerConfigHelper.getResourceId(resources8, "help_title", "string"));
            topToolBar.setButtonText(ServerConfigHelper.getResourceId(resources8, "inquiry_text", "string"));
            topToolBar.setmOnTabClickListener(new HelpInquiryListener(this));
            topToolbarLayout.addView(topToolBar);
        }

        LinearLayout bottomToolbarLayout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(resources8, "bottomLinearLayout", "id"));
        if (bottomToolbarLayout.getChildCount() == 0) {
            ToolBar bottomToolBar = new ToolBar(this, 1, null);
            bottomToolbarLayout.addView(bottomToolBar);
            // Each tab pairs a label with two drawables; the five tabs go in the order choice,
            // rank, index, inquiry, back, and HelpMenuListener is attached after all of them
            // exist.
            bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources8, "bottom_choice", "string"), ServerConfigHelper.getResourceId(resources8, "menu_zixuan1", "drawable"), ServerConfigHelper.getResourceId(resources8, "menu_zixuan2", "drawable")));
            bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources8, "bottom_rank", "string"), ServerConfigHelper.getResourceId(resources8, "menu_paihangbang1", "drawable"), ServerConfigHelper.getResourceId(resources8, "menu_paihangbang2", "drawable")));
            bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources8, "bottom_index", "string"), ServerConfigHelper.getResourceId(resources8, "menu_zhishu1", "drawable"), ServerConfigHelper.getResourceId(resources8, "menu_zhishu2", "drawable")));
            bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources8, "bottom_inquiry", "string"), ServerConfigHelper.getResourceId(resources8, "menu_geguziliao1", "drawable"), ServerConfigHelper.getResourceId(resources8, "menu_geguziliao2", "drawable")));
            bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources8, "bottom_back", "string"), ServerConfigHelper.getResourceId(resources8, "menu_fanhui1", "drawable"), ServerConfigHelper.getResourceId(resources8, "menu_fanhui2", "drawable")));
            bottomToolBar.setmOnTabClickListener(new HelpMenuListener(this));
        }
        // Runs on every resume, after both toolbars are in place.
        ExitHandler.getInstance(this);
        UpdateHandler.getInstance(this);
        super.setupViews(this);
	}
}
