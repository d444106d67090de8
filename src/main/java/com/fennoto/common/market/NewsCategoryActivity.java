/*
 * Shows a table of news categories that a background loader thread fetches through DataService.
 * onResume creates the progress dialog and starts loading. run() waits on the shared NodeList2 and
 * sends message 0 to the handler. buildCategoryArrays turns the list into parallel id and name
 * arrays, and refreshCategoryRows rebuilds the table from them. A tap or the D-pad centre key
 * opens NewsListActivity with the chosen category id and name. When brokerKey is "GTJ", rows from
 * the news_additem array come before the categories and open a URI instead. The loader, pause
 * handling and clicks coordinate through running, loaderThread and categoryId.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.CodeName;
import com.fennoto.common.market.model.NodeList2;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 新闻分类列表
 */
public class NewsCategoryActivity extends BaseActivity implements View.OnClickListener,Runnable {
	/**
	 * Loop flag for run(). It is cleared by onPause, by a query timeout, or after one pass when
	 * reconnectSeconds is not positive.
	 */
	boolean running = true;
	/**
	 * Index among all displayed rows, with the GTJ link rows counted first. It is also the id
	 * given to each TableRow.
	 */
	private int selectedRow = 0;//选中行
	/**
	 * Link rows plus category rows. It stays zero until the first refresh with data, and the D-pad
	 * keys do nothing while it is zero.
	 */
	private int rowCount = 0;//分类行数
	ProgressDialog progressDialog;
	/**
	 * Layout for the separator lines between rows, 2 px high with 5 px margins. It is created in
	 * onResume, so rows can only be built after onResume has run.
	 */
	private TableRow.LayoutParams itemLayoutParams;
	/**
	 * Identifies the current loader. run() keeps looping only while this still points at its own
	 * thread, so replacing or nulling it retires the old loader.
	 */
	volatile Thread loaderThread = null;
	private final TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Category taps within 2000 ms of the last accepted one are ignored.
	 */
	private long lastClickTime;
	/**
	 * Parallel to categoryNames, and both always have the same length. Without GTJ, index 0 is the
	 * "all news" entry with id -1.
	 */
	int[] categoryIds = null;//分类编号
	String[] categoryNames = null;//分类名称
	NodeList2 categoryList;
	private Handler handler = new NewsCategoryLoadHandler(this);
	/**
	 * Negative means the list still has to be fetched. loadCategories and run() only query while
	 * it is below zero, and onResume resets it to -1.
	 */
	int categoryId = -1;
	Resources res;
 
	DataService dataService;
	private String brokerKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		brokerKey = res.getString(ServerConfigHelper.getResourceId(res,"broker_key", "string"));
		ServerConfigHelper.applyLocale(res);
		// Layouts, ids and strings are looked up by name through ServerConfigHelper rather than
		// through generated constants.
		this.setContentView(ServerConfigHelper.getResourceId(res,"market_newscategory", "layout"));
	}

	/**
	 * Works on the dialog's window, so progressDialog must already exist; onResume creates it
	 * before the first call.
	 */
	private void dimWindow(float dim){
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.dimAmount = 0.001f;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 由分类列表生成分类编号和名称数组，非GTJ时首项为全部新闻
	 */
	void buildCategoryArrays() {
		int i = 0;
		int size = categoryList.children.size();
		// Example: with 3 categories and no GTJ broker, count is 4 and ids become {-1, c0, c1,
		// c2}; with GTJ, count is 3 and there is no "all news" entry.
		int count = size + 1;
		if("GTJ".equals(ServerConfigHelper.brokerCode)){
			count = size;
		}
		int[] ids = new int[count];
		String[] names = new String[count];
		if(!"GTJ".equals(ServerConfigHelper.brokerCode)){
			ids[0] = -1;
			names[0] = res.getString(ServerConfigHelper.getResourceId(res, "all_news", "string"));
		}
		for(; i < categoryList.children.size(); i++){
			int index;
			if(!"GTJ".equals(ServerConfigHelper.brokerCode))
				index = i + 1;
			else
				index = i;
			CodeName category = (CodeName) categoryList.children.get(i);
			ids[index] = category.code;
			names[index] = category.name;
		}
		// Both arrays replace the fields together, and only if the loop covered exactly the size
		// counted at the start. If the list shrank in the meantime, the previous arrays stay.
		if(i == size){
			categoryIds = ids;
			categoryNames = names;
		}
	}

	final void refreshCategoryRows()
	{
		// The toolbars are set up first so they exist even when there are no categories yet.
		this.buildToolBars();

		if(categoryIds != null && categoryIds.length > 0)
		{
			rowCount = categoryIds.length;
			String[] newsAddItems = null;
			if("GTJ".equalsIgnoreCase(brokerKey)){
				newsAddItems = res.getStringArray(ServerConfigHelper.getResourceId(res,"news_additem", "array"));
				// Example: 2 link items and 4 categories give rowCount 6. Rows 0 and 1 are links,
				// and rows 2 to 5 show categoryNames[i - 2].
				rowCount += newsAddItems.length;
			}

			TableLayout tl = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "Category_TableLayout", "id"));
			// The whole table is rebuilt on every refresh, including refreshes that only move the
			// selection.
			tl.removeAllViews();

			TextView tmp = new TextView(this);
			Paint p = tmp.getPaint();
			FontMetrics fm = p.getFontMetrics();
			// Half the text line height, used as padding. Example: top -20 and descent 5 give
			// ceil(25) = 25, and 25 >> 1 = 12.
			int margin = (int) Math.ceil(fm.descent -  fm.top)>>1;

			for (int i = 0; i < rowCount; i++) {
				// Separators go between rows, never above the first row.
				if (i > 0) // 行的分隔符
				{
					View rowDiv = new View(this);
					rowDiv.setBackgroundColor(Color.parseColor("#393939"));

					tl.addView(rowDiv, this.itemLayoutParams);
				}

				TableRow tr = new TableRow(this);
				// onClick reads this id back to find which row was touched.
				tr.setId(i);
				if(i == this.selectedRow)
				{
					// The first and last rows use their own highlight drawables. With a single
					// row, row 0 gets the top one.
					if(this.selectedRow == 0)
						tr.setBackgroundResource(ServerConfigHelper
							.getResourceId(res, "newground_select_top", "drawable"));
					else if(this.selectedRow == rowCount-1)
						tr.setBackgroundResource(ServerConfigHelper
							.getResourceId(res, "newground_select_bottom", "drawable"));
					else
						tr.setBackgroundResource(ServerConfigHelper
							.getResourceId(res, "newground_select", "drawable"));
				}

				 //首列布局的容器
				LinearLayout nlinearLayout1 = new LinearLayout(this);
				// 0 is horizontal, which puts the label and the arrow side by side.
				nlinearLayout1.setOrientation(0);
				nlinearLayout1.setWeightSum(1f);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				param.weight = 1;
				nlinearLayout1.setLayoutParams(param);

				TextView name = new TextView(this);
				if("GTJ".equalsIgnoreCase(brokerKey)){
					if(i < newsAddItems.length)
					{
						String str = newsAddItems[i].toString();
						// Only the text before the full-width colon is shown as the label. onClick
						// opens the text after it.
						if(str.indexOf("：") != -1){
							str = str.substring(0,str.indexOf("："));
						}
						name.setText(str);
					}
					else
						name.setText(categoryNames[i - newsAddItems.length]);
				}
				else
					name.setText(categoryNames[i]);

				name.setTextColor(Color.parseColor("#F2F2F2"));
				name.setTextSize(23);
				name.setPadding(margin, margin, 0, margin);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				name.setLayoutParams(params);
				nlinearLayout1.addView(name);

				//添加箭头图标
				ImageView arrow = new ImageView(this);
				arrow.setImageResource(ServerConfigHelper.getResourceId(res,
					"expand", "drawable"));
				arrow.setPadding(margin, 0, margin, 0);
				LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				wrapParams.gravity = Gravity.CENTER_VERTICAL;
				arrow.setLayoutParams(wrapParams);
				nlinearLayout1.addView(arrow);

				tr.addView(nlinearLayout1, new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1f));

				tr.setOnClickListener(this);
				tl.addView(tr, this.rowLayoutParams);
			}
		}
		super.setupViews(this);
	}

	/**
	 * Only fetches while no category is chosen. If a loader is still alive, the dialog is closed
	 * again and that loader keeps running.
	 */
	final void loadCategories(){
		if(categoryId < 0){
			this.progressDialog.show();
			if(loaderThread != null && loaderThread.isAlive()){
				progressDialog.dismiss();
				return;
			}
			categoryId = -1;
		    running = true;

		    // The existing list object is emptied and reused rather than replaced, so run() keeps
		    // querying into the same instance.
		    if(categoryList == null)
		    	categoryList = new NodeList2();
		    else
		    {
		    	categoryList.status = 0;
		    	categoryList.children.clear();
		    }

		   	loaderThread = new Thread(this);
			loaderThread.start();
		}
	}

	/**
	 * 构建顶行和底行状态信息
	 */
	private void buildToolBars() {
		LinearLayout topLayout = (LinearLayout) this.findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		// Each bar is created only when its container is empty. If onResume has already added a
		// top bar with NewsCategoryInquiryListener, this one is skipped.
		if(topLayout.getChildCount()==0){
			ToolBar topToolBar = new ToolBar(this, 0, null);
			topToolBar.setTitle(ServerConfigHelper.getResourceId(res, "news_label", "string"));
			topToolBar.setButtonText(ServerConfigHelper.getResourceId(res, "inquiry_text", "string"));
			topToolBar.setmOnTabClickListener(new NewsCategoryInquiryAltListener(this));
			topLayout.addView(topToolBar);
		}

		// 准备底栏显示
		LinearLayout bottomLayout = (LinearLayout) this.findViewById(ServerConfigHelper
				.getResourceId(res, "bottomLinearLayout", "id"));
		if(bottomLayout.getChildCount()==0){
			ToolBar bottomToolBar = new ToolBar(this, 1, null);
			//将ToolBar对象放入用来放底栏列表中
			bottomLayout.addView(bottomToolBar);

			//自选
			MenuItem2 item = new MenuItem2(ServerConfigHelper.getResourceId(res,"bottom_choice", "string"),ServerConfigHelper.getResourceId(res,"menu_zixuan1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_zixuan2", "drawable"));
			bottomToolBar.addTab(item);

			//排行榜
        	item = new MenuItem2(ServerConfigHelper.getResourceId(res,"bottom_rank", "string"),ServerConfigHelper.getResourceId(res,"menu_paihangbang1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_paihangbang2", "drawable"));
        	bottomToolBar.addTab(item);

        	//指数
        	item = new MenuItem2(ServerConfigHelper.getResourceId(res,"bottom_index", "string"),ServerConfigHelper.getResourceId(res,"menu_zhishu1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_zhishu2", "drawable"));
        	bottomToolBar.addTab(item);

        	//刷新
        	item = new MenuItem2(ServerConfigHelper.getResourceId(res,"bottom_refresh", "string"),ServerConfigHelper.getResourceId(res,"menu_shuanxin1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_shuanxin2", "drawable"));
        	bottomToolBar.addTab(item);

        	//返回
        	item = new MenuItem2(ServerConfigHelper.getResourceId(res,"bottom_back", "string"),ServerConfigHelper.getResourceId(res,"menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(res,"menu_fanhui2", "drawable"));
        	bottomToolBar.addTab(item);
			// The five tabs are added in a fixed order: choice, rank, index, refresh, back.
			bottomToolBar.setmOnTabClickListener(new NewsCategoryBottomBarListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		String[] newsAddItems  = null;
		boolean isClickAddItem = false;
		if("GTJ".equalsIgnoreCase(brokerKey)){
			newsAddItems = res.getStringArray(ServerConfigHelper.getResourceId(res,"news_additem", "array"));
			// Row ids below the number of link items are link rows.
			if(v.getId() < newsAddItems.length)
				isClickAddItem = true;
		}

		if(isClickAddItem){
			this.selectedRow = v.getId();
			int id = this.selectedRow;
			if(this.selectedRow < newsAddItems.length){
				String page = newsAddItems[id].toString();
				int pageOffset = page.indexOf("：");
				// The text after the first full-width colon is trimmed and opened with
				// ACTION_VIEW. If there is no colon, indexOf gives -1, so substring(0) uses the
				// whole text.
				String target = page.substring(pageOffset + 1);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				target = target.trim();
				intent.setData(Uri.parse(target));
				startActivity(intent);
			}
		}else if((System.currentTimeMillis() - this.lastClickTime) > 2000) {
			this.selectedRow = v.getId();

			int id = this.selectedRow;
			if("GTJ".equalsIgnoreCase(brokerKey)){
				// The link rows are subtracted to get an index into the category arrays, e.g. row
				// 3 with 2 links gives index 1.
				id = this.selectedRow - newsAddItems.length;
			}
			categoryId = categoryIds[id]; // set selected category id
			// The table is redrawn so the tapped row shows the highlight before the list screen
			// opens.
			refreshCategoryRows();
			Intent intent = new Intent();
			intent.setClass(this, NewsListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundle = new Bundle();
			bundle.putString("title", categoryNames[id]);
			bundle.putInt("categoryid", categoryId);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.lastClickTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			if(rowCount == 0)
				break;
			// Moves up with wrap-around. Example: rowCount 5 and row 0 give (0 - 1 + 5) % 5 = 4.
			this.selectedRow = (this.selectedRow - 1 + rowCount) % rowCount;
			this.refreshCategoryRows();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(rowCount == 0)
				break;
			// Moves down with wrap-around, so row 4 of 5 goes back to row 0.
			this.selectedRow = (this.selectedRow + 1) % rowCount;
			this.refreshCategoryRows();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The extra link rows ahead of the categories are subtracted to index the category arrays.
			int index = this.selectedRow;
			if("GTJ".equalsIgnoreCase(brokerKey))
				index -= res.getStringArray(ServerConfigHelper.getResourceId(res,"news_additem", "array")).length;
			// Under GTJ a selected link row gives a negative index, so the centre key does not
			// open it.
			if(categoryIds == null || index < 0)
				break;
			categoryId = categoryIds[index];
			Intent intent = new Intent();
			intent.setClass(this, NewsListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", categoryNames[index]);
			bundle.putInt("categoryid", categoryId);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(intent);
			break;
		}
		// Every key is still passed on to the superclass, including the ones handled above.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// run() sees this flag at the top of its next pass and stops; a pending sleep is interrupted.
		running = false;
		if(loaderThread != null)
			loaderThread.interrupt();
		// Clearing the reference also makes the old loader fail its identity check if it wakes up.
		loaderThread = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh top bar is built on every resume but added only when the container is empty.
		ToolBar topToolBar = new ToolBar(this, 0, null);
		topToolBar.setTitle(ServerConfigHelper.getResourceId(res, "news_label", "string"));
		topToolBar.setButtonText(ServerConfigHelper.getResourceId(res, "inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new NewsCategoryInquiryListener(this));

		//将ToolBar对象放入用来放顶部盘面信息的
		LinearLayout topLayout = (LinearLayout) this.findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		if (topLayout.getChildCount() == 0) // one title bar, as buildToolBars keeps it
			topLayout.addView(topToolBar);

		itemLayoutParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 2);
		itemLayoutParams.topMargin = 5;
		itemLayoutParams.bottomMargin = 5;

		// Resetting to -1 makes the following loadCategories call fetch the list again.
		this.categoryId = -1;
		running = true;
		Resources resources = this.getResources();
		// Any dialog from an earlier resume is closed before it is replaced.
		if(this.progressDialog != null)
			this.progressDialog.dismiss();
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
        progressDialog.setOnKeyListener(new NewsCategoryDialogKeyListener(this));

        this.dataService = DataService.getInstance(0);

        this.progressDialog.show();

        this.loadCategories();

        running = true;

        // Starts a loader only when none is recorded and periodic reloading is on.
        if(ServerConfigHelper.reconnectSeconds > 0){
 			if(loaderThread == null){
 				loaderThread = new Thread(this);
 				loaderThread.start();
 			}
         }

        this.buildToolBars();
	}

	@Override
	protected final void onRefresh(){
		// Reloads only while no category is chosen, because loadCategories checks categoryId.
		this.dimWindow(0.001f);
		this.loadCategories();
	}

	@Override
	public void run() {
        try
		{
			// A loader replaced after a pause and resume stops at its next pass.
			while(running && loaderThread == Thread.currentThread()){
				if(running){
					// Once a category is chosen, the loop keeps sleeping but no longer queries.
					if(categoryId < 0){
						categoryList.status = 0;
						this.dataService = DataService.getInstance(0);

						ServerConfigHelper.flagT = false;
						dataService.searchNewsCategory(categoryList);
						try{
							// Blocks this thread until the model is filled or a
							// QueryTimeoutException is thrown. On success, message 0 tells the
							// handler the list is ready.
							MarketUtils.waitForModel(categoryList);
							handler.sendEmptyMessage(0);
						}
						catch(QueryTimeoutException te)
						{
							// On timeout this loader stops itself if it is still current, reports
							// the list through onDataChanged, clears the service model and closes
							// the dialog.
							if(loaderThread == Thread.currentThread()){
								running = false;
								loaderThread = null;
							}
							this.onDataChanged(categoryList);
							dataService.model = null;
							if(progressDialog!=null){
								progressDialog.dismiss();
							}
						}
					}
				}
				else{
					break;
				}
				// Example: reconnectSeconds 30 waits 30000 ms before the next pass. A value of
				// zero or less gives a single pass.
				if(ServerConfigHelper.reconnectSeconds > 0)
					Thread.sleep(ServerConfigHelper.reconnectSeconds * 1000);
				else
					running = false;
			}
			// The thread reference is cleared on normal exit so that loadCategories can start a
			// new loader, unless a newer loader has replaced this one.
			if(loaderThread == Thread.currentThread()){
				running = false;
				loaderThread = null;
			}
		}
		catch(Exception ex)
		{
			// An interrupt from onPause during the sleep ends the thread here. In that case
			// loaderThread is not reset, because onPause has already set it to null.
			String str="e:"+ex;
		}
	}
}
