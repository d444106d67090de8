/*
 * Shows a market data web page inside a WebView, chosen by the "type" extra, between a title
 * toolbar and a bottom navigation toolbar. onCreate removes the window title and sets the layout,
 * which it looks up by name after applying the locale. onResume does everything else on every
 * return to the screen. It sets the layout weights for the orientation, reads the extras or falls
 * back to defaults, and builds the two toolbars only once. It then replaces the previous WebView
 * with a new one that loads the page fresh.
 */
package com.fennoto.common.market;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.service.ServerConfigHelper;

public class ADRWebView extends BaseActivity {
	
	private LinearLayout detailLayout;
	ToolBar topToolBar;
	
	private ProgressHelper progressDialog;
	Resources resources2;

	WebView webView;
	
	/**
	 * Always overwritten in onResume before use; a value outside 0 to 3 matches no case in the
	 * switch, leaving the URL empty.
	 */
	private int displayType = 1; //0:個股資金流  1:龍虎榜本日  2:買賣排名  3:ADR
	private String stockCode;
	private String title;
	ToolBar bottomToolBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title bar 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Kept in a field because onResume resolves all of its view, string and drawable ids
		// through it.
		resources2 = this.getResources();
		ServerConfigHelper.applyLocale(resources2);
		int layoutId = ServerConfigHelper.getResourceId(resources2, "market_adr", "layout");
		setContentView(layoutId);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The three containers split the parent by weight: landscape gives 4.3, 1.6 and 4.3 (total
		// 10.2, so the middle gets about 16%), while portrait gives 4.5, 1.0 and 4.5 (middle 10%).
		LinearLayout top = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources2, "topLinearLayout", "id"));
		LinearLayout center = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources2, "bodyLinearLayout", "id"));
		LinearLayout bottom = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources2, "bottomLinearLayout", "id"));

	   	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((LinearLayout.LayoutParams)top.getLayoutParams()).weight = (float) 4.3;
			((LinearLayout.LayoutParams)center.getLayoutParams()).weight = (float) 1.6;
			((LinearLayout.LayoutParams)bottom.getLayoutParams()).weight = (float) 4.3;
        } else {
			((LinearLayout.LayoutParams)top.getLayoutParams()).weight = (float) 4.5;
			((LinearLayout.LayoutParams)center.getLayoutParams()).weight = (float) 1.0;
			((LinearLayout.LayoutParams)bottom.getLayoutParams()).weight = (float) 4.5;
        }
		
		// Bundle.getInt returns 0 when "type" is absent, so a bundle without it selects case 0.
		if ( getIntent().getExtras() != null ) {
			displayType = getIntent().getExtras().getInt("type");
			title = getIntent().getExtras().getString("title");
			stockCode = getIntent().getExtras().getString("stockcode");				
		}else{
			// Type 1 is the only page whose URL needs no stock code.
			displayType = 1;
			stockCode = "E00001";
			title = "行业资金流向";
		}
		
		// The helper is created once per activity; on later resumes only its message is set again.
		if(progressDialog == null) {
		    progressDialog = new ProgressHelper(this, 
			    resources2.getString(
				    ServerConfigHelper.getResourceId(resources2, "progress_msg", "string")));
		} else {
		    progressDialog.setMessage(resources2.getString(
			    ServerConfigHelper.getResourceId(resources2, "progress_msg", "string")));
		}
		
		// Title is reassigned from the extras on each resume, so the exchange-code prefix is added
		// only once per resume, never stacked.
		if(displayType != 1) {
			String prix = MarketUtils.toExchangeCode(stockCode);
			title = prix+"-"+title;
		}	
		
		// Title, button text and listener are reset on each resume, but the toolbar joins its
		// container only while the container is empty, so resuming never adds a second copy.
		if (topToolBar == null) {
		    topToolBar = new ToolBar(this,0,null);
		}
		topToolBar.setTitleText(title);
		topToolBar.setButtonText(ServerConfigHelper.getResourceId(resources2, "inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new InquiryTabListener(this));
		LinearLayout topLinearLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(resources2, "topLinearLayout", "id"));
		if (topLinearLayout.getChildCount() == 0) {
			topLinearLayout.addView(topToolBar);
		}

		
		// Set Bottom menu 
		LinearLayout bottomLinearLayout = (LinearLayout)this.findViewById(ServerConfigHelper.getResourceId(resources2, "bottomLinearLayout", "id"));
		// The bottom toolbar is built and filled with tabs only on the first resume; its tab order
		// is refresh, previous page, next page, back.
		if (bottomLinearLayout.getChildCount() == 0) {
			bottomToolBar = new ToolBar(this, 1, null);
			bottomLinearLayout.addView(bottomToolBar);

				bottomToolBar.addTab(new MenuItem2(
					ServerConfigHelper.getResourceId(resources2, "bottom_refresh", "string"), 
					        ServerConfigHelper.getResourceId(resources2, "menu_shuanxin1", "drawable"), 
					        ServerConfigHelper.getResourceId(resources2, "menu_shuanxin2", "drawable")));
				
				bottomToolBar.addTab(new MenuItem2(
						ServerConfigHelper.getResourceId(resources2, "prev_page", "string"),
						        ServerConfigHelper.getResourceId(resources2, "menu_shangyi1", "drawable"),
						        ServerConfigHelper.getResourceId(resources2, "menu_shangyi2", "drawable")));
					
				bottomToolBar.addTab(new MenuItem2(
						ServerConfigHelper.getResourceId(resources2, "next_page", "string"),
						        ServerConfigHelper.getResourceId(resources2, "menu_xiayi1", "drawable"),
						        ServerConfigHelper.getResourceId(resources2, "menu_xiayi2", "drawable")));
					
				bottomToolBar.addTab(new MenuItem2(
						ServerConfigHelper.getResourceId(resources2, "bottom_back", "string"),
						        ServerConfigHelper.getResourceId(resources2, "menu_fanhui1", "drawable"),
						        ServerConfigHelper.getResourceId(resources2, "menu_fanhui2", "drawable")));		
				
			bottomToolBar.setmOnTabClickListener(new WebNavListener(this));
		}
		
		
		
		// Clearing the container drops the WebView from the previous resume before the new one is
		// added.
		detailLayout = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources2, "DetailTrend_LinearLayout", "id"));
		detailLayout.removeAllViews();
		
		String url = "";
		
		// Types 0, 2 and 3 send the stock code without its first character, e.g. the default
		// "E00001" becomes "00001".
		switch (displayType) {
			case 0:
				url = "http://data.quotes.example/Mobile/MoneyFlow.aspx?q=" + stockCode.substring(1);
				break;
			case 1:
				url = "http://data.quotes.example/Mobile/TopMoney.aspx";
				break;
			case 2:
				url = "http://data.quotes.example/Mobile/TonBroker.aspx?q=" + stockCode.substring(1);
				break;
			case 3:
				url = "http://data.quotes.example/Mobile/Adr.aspx?q=" + stockCode.substring(1);
				break;
		}			
		
		// A new WebView on every resume means the page is always loaded again from the start.
		webView = new WebView(this);
		
		//啟用支援javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		// An initial scale of 1 percent, together with the wide viewport and zoom controls, opens
		// the page fully zoomed out and lets the user zoom in.
		webView.setInitialScale(1); 
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// The page is never taken from cache, so every load fetches current data.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// The client is attached before loadUrl so that it also handles this first load.
		webView.setWebViewClient(new ADRWebViewClient(this));	
		webView.loadUrl(url);	
	
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		detailLayout.addView(webView);	
		// Both getInstance calls run only for their effect with this activity; their results are
		// not kept.
		super.setCurrentActivity(this);
		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
	}
}
