/*
 * Shows one news item and lets the user step through the list it came from. onResume reads a
 * Notice, a list record and the selected index from the launching intent. It takes the item vector
 * from a StatSummary or IndexSummary and builds either a WebView page or a plain text page.
 * getNewsDetail copies the item at position into a new Notice, calls searchNewsDetail on the
 * calling thread, then starts NewsDetailFetchRunnable on a new thread with NewsDetailResultHandler
 * as the handler. Both getNewsDetail and dimWindow use the dialog that onResume creates, so
 * onResume must run first.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.BaseRecord;
import com.fennoto.common.market.model.IndexSummary;
import com.fennoto.common.market.model.AccountInfo;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.StatSummary;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.Vector;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	ProgressDialog progressDialog;
	Notice newsDetail;
	BaseRecord newsList;
	/**
	 * Items of the list record. If the record is neither a StatSummary nor an IndexSummary, the
	 * value from an earlier resume stays.
	 */
	Vector newsItems;
	Handler handler;
	/**
	 * Zero-based in the intent extras, but shown one-based in the title.
	 */
	int selectedIndex;
	Resources res;
 
	DataService dataService;

	/**
	 * Index into newsItems that getNewsDetail fetches.
	 */
	int position;

	public NewsDetailActivity() {
		new NewsDetailDismissHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.res = this.getResources();
		ServerConfigHelper.applyLocale(res);
	}

	void dimWindow(float dim){
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.dimAmount = dim;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 按当前位置查询新闻详情
	 */
	void getNewsDetail() {
		this.progressDialog.show();
		this.handler = new NewsDetailResultHandler(this);
		// If the position is out of range, the dialog is still shown but no request is made.
		if (this.position >= 0 && this.position < this.newsItems.size()) {
			AccountInfo item = (AccountInfo) this.newsItems.get(this.position);
			this.newsDetail = new Notice();
			this.newsDetail.id = item.id;
			// The item's date goes into title and its headline into content. The page shows
			// content in its title view.
			this.newsDetail.title = item.date;
			this.newsDetail.content = item.headline;
			this.newsDetail.date = item.date;
			// Status is reset to 0 before the request, the same way NewsCategoryActivity resets
			// its list before querying.
			this.newsDetail.status = 0;
			this.dataService = DataService.getInstance(0);
			this.dataService.searchNewsDetail(this.newsDetail);
			// The request is issued here, and only the waiting happens on the new thread.
			new Thread(new NewsDetailFetchRunnable(this)).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.getIntent().getExtras() != null) {
			this.newsDetail = (Notice) this.getIntent().getExtras().getSerializable("newsdetail");
			this.newsList = (BaseRecord) this.getIntent().getExtras().getSerializable("newslist");
			this.selectedIndex = this.getIntent().getExtras().getInt("selectedindex");
		}
		else {
				this.newsDetail = null;
				this.newsList = null;
				this.selectedIndex = 0;
		}

		// The list record decides which vector holds the items.
		if (this.newsList instanceof StatSummary){
			newsItems = ((StatSummary)this.newsList).items;
		}
		else if (this.newsList instanceof IndexSummary){
			newsItems = ((IndexSummary)this.newsList).entries;
		}


		Resources resources = this.getResources();
		this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(resources
				.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMax(100);
        this.progressDialog.incrementProgressBy(30);
        this.progressDialog.incrementSecondaryProgressBy(70);
        this.progressDialog.setCancelable(false);
        //增加透明度
        this.dimWindow(0.001f);
        progressDialog.setOnKeyListener(new NewsDetailDialogKeyListener(this));

		// Only urls starting with "http:" use the WebView layout. Any other value, including null,
		// is shown as body text in the plain layout.
		if (this.newsDetail.url != null && newsDetail.url.startsWith("http:")) {
			this.setContentView(ServerConfigHelper.getResourceId(
					res, "market_newsdetail_web", "layout"));
			// The dialog is shown while the web page loads.
			progressDialog.show();

			TextView title = (TextView) this.findViewById(ServerConfigHelper
					.getResourceId(res, "News_Title", "id"));
			title.setText(this.newsDetail.content);
			title.setTextSize(18);
			title.setTextColor(Color.parseColor("#B35900"));

	        WebView webView = (WebView) findViewById(ServerConfigHelper.getResourceId(res, "webview", "id"));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

			webView.loadUrl(newsDetail.url);
			webView.setWebChromeClient(new NewsDetailWebChromeClient(this));
		}
		else {
			this.setContentView(ServerConfigHelper.getResourceId(
					res, "market_newsdetail", "layout"));
			TextView title = (TextView) this.findViewById(ServerConfigHelper
					.getResourceId(res, "News_Title", "id"));
			title.setText(this.newsDetail.content);
			title.setTextSize(18);
			title.setTextColor(Color.parseColor("#B35900"));

			TextView body = (TextView) this.findViewById(ServerConfigHelper
					.getResourceId(res, "News_Text", "id"));
			body.setText(this.newsDetail.url);
		}

		LinearLayout topLayout = (LinearLayout) this.findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		if(topLayout.getChildCount()==0){
			ToolBar topToolBar = new ToolBar(this, 0, null);
			// Example: selectedIndex 2 in a list of 10 items gives "title[3/10]".
			topToolBar.setTitleText(this.newsDetail.title + "["
					+ (this.selectedIndex + 1) + "/" + this.newsItems.size()
					+ "]");
			topToolBar.setButtonText(ServerConfigHelper.getResourceId(res, "inquiry_text", "string"));
			topToolBar.setmOnTabClickListener(new NewsDetailInquiryListener(this));
			topLayout.addView(topToolBar);
		}

		// 准备底栏显示
		LinearLayout bottomLayout = (LinearLayout) this.findViewById(ServerConfigHelper
				.getResourceId(res, "bottomLinearLayout", "id"));
		// Each bar is added only while its container is empty, which keeps one bar per layout.
		if(bottomLayout.getChildCount()==0){
			ToolBar bottomToolBar = new ToolBar(this, 1, null);
			//将ToolBar对象放入用来放底栏列表中
			bottomLayout.addView(bottomToolBar);

			//上一篇
			MenuItem2 item = new MenuItem2(ServerConfigHelper.getResourceId(res,"prev_news", "string"),ServerConfigHelper.getResourceId(res,"menu_shangyi1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_xiayi2", "drawable"));
			bottomToolBar.addTab(item);

			//返回
			item = new MenuItem2(ServerConfigHelper.getResourceId(res,"prev_back", "string"),ServerConfigHelper.getResourceId(res,"menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_fanhui2", "drawable"));
			bottomToolBar.addTab(item);

			//下一篇
        	item = new MenuItem2(ServerConfigHelper.getResourceId(res,"next_news", "string"),ServerConfigHelper.getResourceId(res,"menu_xiayi1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_xiayi2", "drawable"));
        	bottomToolBar.addTab(item);
			bottomToolBar.setmOnTabClickListener(new NewsDetailBottomBarListener(this));
		}
		this.dataService = DataService.getInstance(0);
    	ExitHandler.getInstance(this);
    	UpdateHandler.getInstance(this);
		super.setupViews(this);
	}
}
