/*
 * Shows a paged list of news headlines for one category and lets the user open an item's detail or
 * download a PDF into a local cache. onResume reads the title and category from the intent extras,
 * builds the toolbars and either requests the first page or redraws the list it already holds.
 * Requests go through the shared DataService, and each is followed by a worker started on its own
 * thread. Results come back to the UI through handler, after which renderList rebuilds the table.
 * When ServerConfigHelper.reconnectSeconds is positive, onRefresh also starts this activity's run
 * loop to poll the list again.
 */
package com.fennoto.common.market;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.a.a;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.AccountInfo;
import com.fennoto.common.market.model.Notice;
import com.fennoto.common.market.model.StatSummary;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

public class NewsListActivity extends BaseActivity implements View.OnClickListener,
		Runnable {

	/**
	 * Full width and wrapped height, shared by every row and row view built in renderList.
	 */
	private TableRow.LayoutParams itemLayoutParams;
	/**
	 * One-pixel divider with 5-pixel top and bottom margins, built in onResume. renderList relies
	 * on it being set first.
	 */
	private TableRow.LayoutParams dividerParams;
	/**
	 * The page currently shown. limitDown, limitUp and suspended drive the page numbers in the
	 * title and the load-more offset.
	 */
	StatSummary newsResult;
	/**
	 * Last list request sent; run reuses it for each poll after resetting its status.
	 */
	StatSummary newsRequest;
	Notice newsDetail;

	/**
	 * Time of the last accepted row click, used to ignore clicks less than 2000 ms apart.
	 */
	private long lastClickTime;
	Resources res;
	int selectedIndex = 0;
	private int itemCount = 0;
	int selectedNewsId = -1;
	/**
	 * When true, onResume always requests fresh data. onClick clears it so that a single return to
	 * the activity redraws the held list instead.
	 */
	private Boolean listCached = true;
	private String title;
	int categoryId;
	private int listWidth;

	ProgressDialog progressDialog;

	DataService dataService;
	/**
	 * Polling stays active only while this is true and refreshThread is the running thread.
	 * onPause clears both.
	 */
	boolean loopRunning = true;
	volatile Thread refreshThread = null;
	private File pdfFile;
	String pdfName = "";
	/**
	 * Cache directory for downloaded PDFs; downloadPdf keeps at most 15 files here before it adds
	 * a new one.
	 */
	private String cacheDir ="/mnt/sdcard/SMXDown";
	/**
	 * Cache files keyed by lastModified, so iteration and firstKey run from oldest to newest.
	 */
	private TreeMap cachedFiles;

	private void setDimAmount(float dimAmount) {
		// Puts a near-zero dim behind the progress dialog and turns on the dim flag so the value
		// takes effect.
		WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		lp.dimAmount = 0.001f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Created with the activity; run sends it message 0 after a successful poll.
	 */
	Handler handler = new NewsListResultHandler(this);

	/**
	 * Copies inputStream into targetFile and skips the copy when either argument is null. If the
	 * parent directory is missing it is created. If the directory exists and the file already has
	 * content, the method returns without writing, which keeps an earlier download.
	 */
	private static void writeStreamToFile(File targetFile, InputStream inputStream) {
		if (inputStream != null && targetFile != null) {
			byte[] buffer = new byte[512];
			int len = 0;
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			} else if (targetFile.getParentFile().exists() && targetFile.length()!= 0) {
				return;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(targetFile);
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					// The buffer is 512 bytes and is flushed after every chunk. An IOException
					// removes the partially written file so that it is not treated as cached.
					fos.flush();
				}
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
				targetFile.delete();
			}
		}
	}
	
	/**
	 * Rebuilds cachedFiles from dir's entries and returns the unsorted array. Two files with the
	 * same modification time share one key, so only the later-listed one stays in the map.
	 */
	private File[] listCachedFiles(File dir) {
		cachedFiles = new TreeMap();
		File[] files = dir.listFiles();
		
		for(int i = 0; i<files.length; i++ )
		{
		    Long key = new Long(files[i].lastModified());
		    cachedFiles.put(key, files[i]);  
		}
		
		//得到按修改时间排序的key
        for(Object ob : cachedFiles.keySet())
        {
            File f = (File)cachedFiles.get(ob);  //   这个就是key对应的value
            System.out.println(f.getPath()+"\t"+"======"+ob); 
        }
		return files;
	}

	// Requests the next page of news after the entries already loaded.
	final void loadMore() {
		// Next offset is the first shown entry plus the count held. Example: limitDown 0 and
		// suspended 20 give start 20. If that reaches limitUp, nothing is left to load, so only
		// the dialog is closed.
		int start = newsResult.limitDown + newsResult.suspended;
		if (start >= newsResult.limitUp) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else {
			newsRequest = new StatSummary();
			newsRequest.up = categoryId;
			newsRequest.down = start;
			// Page size of 20, matching the divisor used for the page numbers in renderList.
			newsRequest.flat = 20;
			newsRequest.status = 0;

			dataService = DataService.getInstance(0);
			// flagT is cleared before every search here, in requestData and in run.
			ServerConfigHelper.flagT = false;
			dataService.searchNewsList(newsRequest);
			new Thread(new NewsListAppendRunnable(this)).start();
		}
	}

	final void renderList() {
		if (newsResult != null && newsResult.items.size() > 0) {
			// 1-based page numbers. Example: limitDown 40 and limitUp 95 give "[3/5]", since
			// 40/20+1 = 3 and 94/20+1 = 5.
			setTitle(title + "[" + (newsResult.limitDown / 20 + 1) + "/"
					+ ((newsResult.limitUp - 1) / 20 + 1) + "]");

			itemCount = newsResult.items.size();

			TableLayout compareTable = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "News_TableLayout", "id"));

			compareTable.removeAllViews();

			TextView tmpTextView = new TextView(this);
			Paint.FontMetrics fontMetrics = tmpTextView.getPaint()
					.getFontMetrics();
			int h = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

			itemLayoutParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < itemCount; i++) {
				AccountInfo info = (AccountInfo) newsResult.items.get(i);

				if (i > 0) {
					View divider = new View(this);
					divider.setBackgroundColor(res.getColor(ServerConfigHelper
							.getResourceId(res, "line_color", "color")));
					compareTable.addView(divider, dividerParams);
				}
				TableRow rowB = new TableRow(this);
				// The row id is the item index, which onClick uses to find the entry.
				rowB.setId(i);
				String colorValue = "#B35900";
				// The selected row gets a blue background, and its metadata line uses an empty
				// font color instead of the orange one.
				if (i == selectedIndex) {
					rowB.setBackgroundColor(Color.parseColor("#107DEF"));
					colorValue = "";
				}
				StringBuffer buffer = new StringBuffer();
				// HTML text: the indented headline, then a small line with date, time, code and
				// the 1-based position.
				buffer.append("&nbsp;&nbsp;" + info.headline)
						.append("<br/><small><font color='" + colorValue + "'>")
						.append(info.date).append(" ").append(info.time).append(" ")
						.append(info.code).append(" ")
						.append(String.format("(%d)", i + 1))
						.append("</font></small>");

				TextView textB = new TextView(this);
				textB.setText(Html.fromHtml(buffer.toString()));
				textB.setSingleLine(false);
				textB.setWidth(listWidth);
				textB.setGravity(Gravity.CENTER_VERTICAL);
				textB.setPadding(10, 5, 10, 5);
				textB.setTextSize(18);
				rowB.addView(textB, itemLayoutParams);
				rowB.setOnClickListener(this);

				compareTable.addView(rowB, itemLayoutParams);
			}

			// Entries not yet loaded. When positive, a button showing the count is added that
			// loads the next page.
			int count = newsResult.limitUp
					- (newsResult.down + newsResult.suspended);
			if (count > 0) {
				TableRow appendRow = new TableRow(this);
				Button appendButton = new Button(this);
				String prefix = this.getString(ServerConfigHelper
						.getResourceId(res, "news_append1", "string"))
						.toString();
				String suffix = this.getString(ServerConfigHelper
						.getResourceId(res, "news_append2", "string"))
						.toString();
				appendButton.setText(prefix + String.valueOf(count) + suffix);

				appendRow.addView(appendButton, itemLayoutParams);
				compareTable.addView(appendRow, itemLayoutParams);
				appendButton
						.setOnClickListener(new NewsListRefreshClickListener(this,
								appendButton));
			}
		}
		// Runs even when the list is empty or null.
		super.setupViews(this);
	}

	final void requestData() {
		// A negative selectedNewsId means no item is chosen, so the first page is requested
		// (offset 0, 20 items). Otherwise the detail of the selected entry is requested.
		if (selectedNewsId < 0) {
			newsRequest = new StatSummary();
			newsRequest.up = categoryId;
			newsRequest.down = 0;
			newsRequest.flat = 20;
			newsRequest.status = 0;

			dataService = DataService.getInstance(0);
			ServerConfigHelper.flagT = false;
			dataService.searchNewsList(newsRequest);
			new Thread(new NewsListReloadRunnable(this)).start();
		} else {
			// Builds the detail request from the selected entry: type holds the chosen id, title
			// the date, content the headline.
			AccountInfo info = (AccountInfo) newsResult.items
					.get(selectedIndex);
			newsDetail = new Notice();
			newsDetail.type = selectedNewsId;
			newsDetail.title = info.date;
			newsDetail.content = info.headline;
			newsDetail.id = info.id; 
			newsDetail.status = 0;
			dataService = DataService.getInstance(0);
			ServerConfigHelper.flagT = false;
			dataService.searchNewsDetail(newsDetail);
			new Thread(new NewsListStockRunnable(this)).start();
		}
	}
	
	  /** 
	     * Downloads the pdf at the given URL into the cache directory unless it is already there. 
	     * @param url 
	     * @return true if the file is available 
	     */ 
	    public boolean downloadPdf(String url) { 
	        try { 
	        	String loadState = Environment.getExternalStorageState();
	    		if (loadState.equals(Environment.MEDIA_MOUNTED) ) { 
	    			
		    		// Names the cache file after the URL. A .pdf URL keeps its last path segment
		    		// (".../x/report.pdf" gives "report.pdf"). Any other URL uses its last 9
		    		// characters plus ".PDF"; a shorter URL throws and ends in the false return.
		    		if(url.endsWith(".pdf") || url.endsWith(".PDF")){
		    			
		    			pdfName = url.substring(url.lastIndexOf("/")+1, url.length());
		    		}else{
		    			pdfName = url.substring(url.length()- 9, url.length()) + ".PDF";
		    		}
		            pdfFile = new File( cacheDir +"/"+ pdfName); 
		            File file = new File(cacheDir); 
		            // A non-empty cached copy counts as available without a download.
		            if(pdfFile.getParentFile().exists() && pdfFile.length()!=0){//已存在，不再重新下载
				        
				        return true;
				        
				    }else{//否则，删除以前的文件，执行下载任务
				        
						if (file.exists()) {
							File[] files = listCachedFiles(file);// 读取文件
							// With 15 or more cached files, the one with the oldest modification
							// time is deleted before the new download.
							if (files.length >= 15) {
								File firstFile = (File) cachedFiles.get(cachedFiles.firstKey());
								String filePath = firstFile.getPath();
								File fileDelete = new File(filePath);
								if (fileDelete.exists()) {
									fileDelete.delete();
								}
							}
						}
						
					}
		            
		            InputStream is = a.c(url).getContent();  
		            writeStreamToFile(pdfFile, is);
		            is.close();  
		            // True when the file exists after the copy. A download that fails inside
		            // writeStreamToFile with an IOException deletes the file, so this returns
		            // false.
		            return pdfFile.exists();
		        }else{
		        	return false;
		        } 
	        }catch(Exception e){ 
	            e.printStackTrace(); 
	        } 
	        return false; 
	    } 
	

	@Override
	public void onClick(View v) {
		// Only item rows have ids below the entry count. Clicks within 2000 ms of the last
		// accepted one are ignored.
		if (v.getId() < newsResult.items.size()) {
			if (System.currentTimeMillis() - lastClickTime > 2000) {

				listCached = false;
				selectedIndex = v.getId();
				// Setting the id before requestData switches it from the list request to the
				// detail request.
				selectedNewsId = ((AccountInfo) newsResult.items
						.get(selectedIndex)).id;
				renderList();

				lastClickTime = System.currentTimeMillis();

				progressDialog.show();
				requestData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = this.getResources();
		ServerConfigHelper.applyLocale(res);
		// 装载资源文件
		setContentView(ServerConfigHelper.getResourceId(res,
				"market_newslist", "layout"));

		Resources resources = this.getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper
				.getResourceId(resources, "progress_msg", "string")));

		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		// The dialog cannot be dismissed by back; key handling is left to
		// NewsListDialogKeyListener.
		progressDialog.setCancelable(false);

		setDimAmount(0.001f);
		progressDialog.setOnKeyListener(new NewsListDialogKeyListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Adding itemCount before the modulo wraps from 0 to the last item. Nothing happens
			// while the list is empty.
			if (itemCount > 0) {
				selectedIndex = (selectedIndex - 1 + itemCount) % itemCount;
				this.renderList();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (itemCount > 0) {
				selectedIndex = (selectedIndex + 1) % itemCount;
				this.renderList();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (itemCount == 0)
				break;
			// Opens the highlighted item the same way a click does, without the 2000 ms guard.
			progressDialog.show();
			setDimAmount(0.001f);
			// Like onClick, this reads the shown list, newsResult.items.
			selectedNewsId = ((AccountInfo) newsResult.items.get(selectedIndex)).id;
			this.requestData();
		// The centre-key case has no break and falls through to this break.
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_HOME:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops the poller: run checks both fields on every pass.
		loopRunning = false;
		refreshThread = null;
		super.onPause();
	}

    @Override
	public void onResume() {
		super.onResume();

		TableLayout compareTable = (TableLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "News_TableLayout", "id"));
		compareTable.removeAllViews();

		// Without extras the title is null and the category is 0.
		if (this.getIntent().getExtras() != null) {
			title = this.getIntent().getExtras().getString("title");
			categoryId = this.getIntent().getExtras().getInt("categoryid");
		} else {
			title = null;
			categoryId = 0;
		}
		LinearLayout topLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		ToolBar topToolBar = null;
		// The toolbar is created on the first resume and reused after that.
		if (topLinearLayout.getChildCount() == 0) {
			topToolBar = new ToolBar(this, 0, null);
			topLinearLayout.addView(topToolBar);
		} else {
			topToolBar = (ToolBar) topLinearLayout.getChildAt(0);
		}
		topToolBar.setTitleText(title);
		topToolBar.setButtonText(ServerConfigHelper.getResourceId(res,
				"inquiry_text", "string"));
		topToolBar.setmOnTabClickListener(new NewsListInquiryListener(this));

		// Screen width is used as the fixed text width of each row.
		listWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		dividerParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, 1);
		dividerParams.topMargin = 5;
		dividerParams.bottomMargin = 5;

		// Resets any selection so that requestData fetches the list, not a detail.
		selectedNewsId = -1;

		// Refetches unless a click cleared listCached and a non-empty list is held. In that case
		// the flag is restored and the held list is redrawn once.
		if (listCached == true || newsResult == null
				|| newsResult.suspended <= 0) {
			dataService = DataService.getInstance(0);
			progressDialog.show();
			requestData();
		} else {
			listCached = true;
			this.renderList();
		}
		
		LinearLayout topLinearLayout2 = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "topLinearLayout", "id"));
		if (topLinearLayout2.getChildCount() == 0) {
			ToolBar toolBar = new ToolBar(this, 0, null);
			toolBar.setTitleText(title);
			toolBar.setButtonText(ServerConfigHelper.getResourceId(res,
					"inquiry_text", "string"));
			toolBar.setmOnTabClickListener(new NewsListInquiryAltListener(this));
			topLinearLayout2.addView(toolBar);
		}
		
		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "bottomLinearLayout", "id"));
		// Bottom bar with five tabs, built once per activity instance.
		if (bottomLinearLayout.getChildCount() == 0) {
			ToolBar toolBar = new ToolBar(this, 1,
					null);
			bottomLinearLayout.addView(toolBar);
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_choice", "string"), ServerConfigHelper
					.getResourceId(res, "menu_zixuan1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_zixuan2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_rank", "string"), ServerConfigHelper
					.getResourceId(res, "menu_paihangbang1",
							"drawable"), ServerConfigHelper.getResourceId(
					res, "menu_paihangbang2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_index", "string"), ServerConfigHelper
					.getResourceId(res, "menu_zhishu1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_zhishu2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_refresh", "string"),
					ServerConfigHelper.getResourceId(res,
							"menu_shuanxin1", "drawable"), ServerConfigHelper
							.getResourceId(res, "menu_shuanxin2",
									"drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					res, "bottom_back", "string"), ServerConfigHelper
					.getResourceId(res, "menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(res,
							"menu_fanhui2", "drawable")));

			toolBar.setmOnTabClickListener(new NewsListBottomBarListener(this));
		}
	}

	@Override
	protected final void onRefresh() {
		loopRunning = true;

		selectedNewsId = -1;
		progressDialog.show();
		setDimAmount(0.001f);
		this.requestData();

		// Starts a poller only when polling is configured and no poller thread is alive.
		if (ServerConfigHelper.reconnectSeconds > 0
				&& (refreshThread == null || !refreshThread.isAlive())) {
			refreshThread = new Thread(this);
			refreshThread.start();
		}
	}

	@Override
	public void run()
	{
		try {
			// A poller replaced after a pause and resume stops at its next pass.
			while (loopRunning && refreshThread == Thread.currentThread()) {
				if (!loopRunning) {
					break;
				}

				// Polls only when the service holds no model and no item is selected.
				if ((dataService.model == null) && (selectedNewsId < 0)) {
					newsRequest.status = 0;
					ServerConfigHelper.flagT = false;
					dataService.searchNewsList(newsRequest);
					try {
						// Blocks until the request gets a model; handler message 0 then tells the
						// UI thread to update.
						MarketUtils.waitForModel(newsRequest);
						handler.sendEmptyMessage(0);
					} catch (QueryTimeoutException e) {
						// On timeout, only the current poller clears the polling state, so a newer
						// poller is left running.
						if (refreshThread == Thread.currentThread()) {
							loopRunning = false;
							refreshThread = null;
						}
						onDataChanged(newsRequest);
						dataService.model = null;
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}
				if (ServerConfigHelper.reconnectSeconds > 0) {
					// Waits reconnectSeconds between polls; for example, 5 gives 5000 ms. With 0
					// or less the loop ends after one pass.
					Thread.sleep(ServerConfigHelper.reconnectSeconds * 1000);
				} else {
					loopRunning = false;
				}
			}
			if (refreshThread == Thread.currentThread()) {
				loopRunning = false;
				refreshThread = null;
			}
		} catch (Exception e) {
			String error = "e:" + e;
		}
	}

}
