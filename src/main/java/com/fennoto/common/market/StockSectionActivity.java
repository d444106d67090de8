/*
 * Shows a stock's information sections as a selectable table next to a WebView navigation page,
 * and opens a detail screen for the chosen section. onResume reads the stock code and name from
 * the intent and loads the web page only when the code has changed. It then rebuilds the toolbars,
 * and onRefresh resets the shared group and starts a StockSectionLoader. applySectionList copies
 * group members into the parallel ids and names arrays, which populateSections renders and onClick
 * and onKeyDown index through selectedIndex. downloadPdf keeps a capped file cache on external
 * storage, writing through saveStream.
 */
package com.fennoto.common.market;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpEntity;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.market.model.Group;
import com.fennoto.common.market.model.IdName;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

public class StockSectionActivity extends BaseActivity implements OnClickListener{
	/**
	 * Index of the highlighted row; also the index into ids and names, and sent to the detail
	 * screen as "selected".
	 */
	private int selectedIndex = 0;
	/**
	 * Number of rendered sections; stays zero until populateSections sees a non-empty ids array,
	 * and zero makes onKeyDown pass keys straight through.
	 */
	private int count = 0;
	private TableRow.LayoutParams separatorParams, rowParams;
	/**
	 * Parallel arrays: ids[i] and names[i] describe the same section, and table row i carries view
	 * id i.
	 */
	int[] ids = null;
	String[] names = null;
	private int flag;
	String code, stockName, url = "";
	ProgressDialog progressDialog;
	DataService dataService;
	Group group;
	/**
	 * Id of the chosen section; onResume resets it to -1, and a negative value makes onRefresh
	 * reload the group.
	 */
	private int selectedId = -1;
	Resources resources;
	Dialog menuDialog;
	WebView webView;
	/**
	 * Code whose navigation page the WebView last loaded; onResume compares against it so the page
	 * is reloaded only for a new stock.
	 */
	private String lastCode = "";
	File pdfFile;
	String fileName="";
	/**
	 * Files in the download directory keyed by modification time and rebuilt by listSortedFiles;
	 * TreeMap ordering makes firstKey the oldest file.
	 */
	private TreeMap fileMap;
	/**
	 * Set when the target PDF is already on disk with content or has been fully written.
	 */
	boolean downloaded = false;
	private String downloadDir = "/mnt/sdcard/SMXDown";
	/**
	 * Query suffixes appended to the navigation URL; onCreate chooses langParam.
	 */
	private String langParam = "",versionParam = "&Ver=1.0";
	/**
	 * Time of the last accepted row click, used by the two-second guard in onClick.
	 */
	private long lastClickTime;

	public StockSectionActivity() {
		// Full width with height fitted to content; every row that populateSections adds shares
		// this one object.
		rowParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	Handler sectionHandler = new StockSectionHandler(this);
	
	Handler renderHandler = new StockSectionRenderHandler(this);
	
	/**
	 * If the parent directory is missing, it is created and the write goes ahead. If the directory
	 * exists and the file already has content, the stream is left unread and downloaded is set. A
	 * read or write error deletes the partial file, so a later call will not mistake it for a
	 * finished download. On any failure downloaded stays false.
	 */
	private void saveStream(File file, InputStream is) {
    	if (is == null || file == null) return;
    	if (!file.getParentFile().exists()) {
    		file.getParentFile().mkdirs();
    	}else if(file.getParentFile().exists() && file.length()!=0){
    		downloaded = true;
    		return;
    	}
    	try {
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[512];
    		int length = 0;
    		while ((length = is.read(buffer)) != -1) {
    			fos.write(buffer, 0, length);
    			fos.flush();
    		}
    		fos.close();
    		downloaded = true;
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			file.delete();
			e.printStackTrace();
		}
    }
	
	/**
	 * Fills fileMap with the folder's files keyed by last-modified time, but returns the listing
	 * in listFiles order, unsorted. Files with equal timestamps share a key, so only the last one
	 * listed stays in the map. The second loop only prints the map to standard output.
	 */
	private File[] listSortedFiles(final File folder) {
		fileMap = new TreeMap();
		File[] files = folder.listFiles();
        for(File f :files) {
            Long timestamp = new Long(f.lastModified());
            fileMap.put(timestamp, f);     
        }
        for(Object fileKey:fileMap.keySet()){
        	File temp = (File)fileMap.get(fileKey);
        	System.out.println(temp.getPath()+"\t======"+fileKey);
        }
		return files;
	}

	// Copies the loaded group members into the section id and name arrays
	static void applySectionList(StockSectionActivity activity) {
		int size = activity.group.members.size();
		int[] sectionIds = new int[size];
		String[] sectionNames = new String[size];
		int i;
		for (i = 0; i < activity.group.members.size(); i++) {
			IdName member = (IdName) activity.group.members.get(i);
			sectionIds[i] = member.id;
			sectionNames[i] = member.name;
		}
		// After the loop i equals size unless the member list changed length meanwhile; only then
		// are both arrays replaced together, so they keep matching lengths.
		if (i == size) {
			activity.ids = sectionIds;
			activity.names = sectionNames;
		}
	}

	/**
	 * Always returns 0, whatever the activity's state.
	 */
	static int getFlag(StockSectionActivity activity) {
		return 0;
	}

	/**
	 * The top bar is cleared and rebuilt on each call so its title follows the current stock name.
	 * The bottom bar with its six tabs and the menu dialog are built only while the bottom
	 * container is empty, so later calls keep the first ones.
	 */
	private void refreshToolBars() {
		// Top menu
		LinearLayout topLinearLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"));
		topLinearLayout.removeAllViews();
		ToolBar topMenu = new ToolBar(this, 0, null);
		topMenu.setTitleText(resources.getString(ServerConfigHelper.getResourceId(resources, "menu_stock", "string")) + " - " + stockName);
		topMenu.setButtonText(ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
		topMenu.setmOnTabClickListener(new StockSectionInquiryMenuListener(this));
		topLinearLayout.addView(topMenu);

		// Bottom menu
		LinearLayout bottomLinearLayout = (LinearLayout) this.findViewById(ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id"));
		if (bottomLinearLayout.getChildCount() == 0) {
			ToolBar toolBar = new ToolBar(this, 1, null);
			bottomLinearLayout.addView(toolBar);
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_zixuan2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_paihangbang2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_index", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_zhishu1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_zhishu2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_inquiry", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_geguziliao1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_geguziliao2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_more", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_caidan2", "drawable")));
			toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),
					ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"), ServerConfigHelper
							.getResourceId(resources, "menu_fanhui2", "drawable")));

			toolBar.setmOnTabClickListener(new StockSectionBottomMenuListener(this));
			
			ArrayList<MenuItem2> menuDataList = new ArrayList<MenuItem2>();
			// Entries for the dialog that onMenuOpened shows; -1 fills the place where the tab
			// items pass a second drawable.
			menuDataList.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_trend", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_fenshi", "drawable"), -1));
			menuDataList.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_price", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_baojia", "drawable"), -1));
			menuDataList.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_kline", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_kxian", "drawable"), -1));
			menuDataList.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_detail", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_mingxi", "drawable"), -1));
			menuDataList.add(new MenuItem2(ServerConfigHelper.getResourceId(resources, "menu_add", "string"), ServerConfigHelper
					.getResourceId(resources, "menu_tianjia", "drawable"), -1));

			StockSectionContextMenuListener sectionContextMenuListener = new StockSectionContextMenuListener(this);
			ToolBarMenu systemToolBarMenu = new ToolBarMenu(this, menuDataList, sectionContextMenuListener);
			menuDialog = systemToolBarMenu.createDialog();

		}
	}

	/**
	 * Rebuilds the section table from ids and names, highlighting selectedIndex; it runs again
	 * after every selection change. With ids null or empty, only the toolbars are refreshed.
	 */
	final void populateSections() {
		refreshToolBars();
		if (ids != null && ids.length > 0) {
			count = ids.length;
			TableLayout table = (TableLayout) this.findViewById(ServerConfigHelper.getResourceId(resources, "Section_TableLayout", "id"));
			table.removeAllViews();

			TextView view = new TextView(this);
			TextPaint tp = view.getPaint();
			FontMetrics fm = tp.getFontMetrics();
			// Half the text line height, used as padding. The cast binds before the shift: with
			// top -20.5 and descent 5.2, the height 25.7 rounds up to 26, and shifting by one
			// gives 13.
			int distance = (int) Math.ceil(fm.descent - fm.top) >> 1;
			for (int i = 0; i < count; ++i) {
				// A one-pixel grey bar goes before every row except the first; separatorParams is
				// assigned in onResume.
				if (i > 0) {
					View bar = new View(this);
					bar.setBackgroundColor(Color.parseColor("#393939"));
					table.addView(bar, separatorParams);
				}
				TableRow row = new TableRow(this);
				// The view id is the array index, which onClick reads back.
				row.setId(i);
				if (i == selectedIndex) {
					// The first and last rows get top or bottom highlight backgrounds; with only
					// one section, the top variant is used.
					if (selectedIndex == 0) {
						row.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "newground_select_top", "drawable"));
					} else if (selectedIndex == (count - 1)) {
						row.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "newground_select_bottom", "drawable"));
					} else {
						row.setBackgroundResource(ServerConfigHelper.getResourceId(resources, "newground_select", "drawable"));
					}
				}
				LinearLayout contentLayout = new LinearLayout(this);
				contentLayout.setOrientation(LinearLayout.HORIZONTAL);
				// Weight sum 1 with the label at weight 1 lets the label take the width left over
				// after the icon.
				contentLayout.setWeightSum(1);
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				params.weight = 1.0f;
				contentLayout.setLayoutParams(params);

				TextView label = new TextView(this);
				label.setText(names[i]);
				label.setTextColor(Color.parseColor("#F2F2F2"));
				label.setTextSize(23);
				label.setPadding(distance, distance, 0, distance);
				label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) label.getLayoutParams();
				params1.weight = 1.0f;
				label.setLayoutParams(params1);
				contentLayout.addView(label);

				ImageView image = new ImageView(this);
				image.setImageResource(ServerConfigHelper.getResourceId(resources, "expand", "drawable"));
				image.setPadding(distance, 0, distance, 0);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				iconParams.gravity = Gravity.CENTER_VERTICAL;
				image.setLayoutParams(iconParams);
				contentLayout.addView(image);

				row.addView(contentLayout, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
				row.setOnClickListener(this);

				table.addView(row, rowParams);
			}
		}
		super.setupViews(this);
	}

	/**
	 * Each call creates a new dialog that is indeterminate and cannot be cancelled. A dim amount
	 * near zero together with FLAG_DIM_BEHIND dims almost nothing, and key presses go to
	 * StockSectionKeyListener.
	 */
	private void initProgressDialog() {
		Resources resources = getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		progressDialog.setCancelable(false);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.dimAmount = 0.001f;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		progressDialog.setOnKeyListener(new StockSectionKeyListener(this));
	}

	/**
	 * Downloads url into the cache directory unless a non-empty file of the same name is already
	 * there. For .pdf or .PDF URLs the name is the last path segment, so .../docs/report.pdf gives
	 * report.pdf. Otherwise it is the last nine characters plus .PDF, so ...?id=123456789 gives
	 * 123456789.PDF. External storage must be mounted; if it is not, or on an I/O error, a toast
	 * is shown.
	 */
	public final void downloadPdf(String url){		
		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
					fileName = url.substring(url.lastIndexOf("/")+1, url.length());
				}else {
					fileName = url.substring(url.length()-9, url.length())+".PDF";
				}
				pdfFile = new File(downloadDir+"/"+fileName);
				File baseDir = new File(downloadDir);

				if (pdfFile.getParentFile().exists() && pdfFile.length() != 0) {
					downloaded = true;
				} else {
					if (baseDir.exists()) {
						File[] files = listSortedFiles(baseDir);
						// Keep at most 15 cached files: drop the oldest one
						if (files.length >= 15) {
							// firstKey holds the smallest timestamp, so this is the oldest file;
							// only one file is removed per call.
							File file = (File) fileMap.get(fileMap.firstKey());
							String deleteFielName = file.getPath();
							File tempFile = new File(deleteFielName);
							if (tempFile.exists()) {
								tempFile.delete();
							}
						}
					}
					// The stream is closed here whether saveStream read it fully or returned
					// early.
					HttpEntity httpEntity = ToolBarMenu.fetchHttpEntity(url);
					InputStream inputStream = httpEntity.getContent();
					saveStream(pdfFile, inputStream);
					inputStream.close();
				}
			} else {
				Toast.makeText(this, "无SD卡，文件下载失败！", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			Toast.makeText(this,"文件下载失败，请重试！",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}			
	}
	
	@Override
	public void onClick(View v) {
		// Acts only for rows whose view id is a valid index, and only 2000 ms or more after the
		// last accepted click, so a double tap cannot start the detail screen twice. The row is
		// highlighted, then SectionDetailActivity is started with the code, name, index and both
		// arrays.
		if (v.getId() < ids.length && System.currentTimeMillis() - lastClickTime > 2000) {
			selectedIndex = v.getId();
			selectedId = ids[selectedIndex];
			populateSections();
			Intent intent = new Intent();
			// REORDER_TO_FRONT brings an existing detail screen forward instead of stacking
			// another.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(StockSectionActivity.this, SectionDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("stockname", stockName);
			bundle.putInt("selected", selectedIndex);
			bundle.putInt("accuracy", 0);
			bundle.putIntArray("ids", ids);
			bundle.putStringArray("names", names);
			intent.putExtras(bundle);
			startActivity(intent);
			// The time is stored only after the activity has started, so rejected clicks do not
			// extend the guard.
			lastClickTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		resources = this.getResources();
		// The locale is applied before the layout is loaded by name. languageMode 2 selects the
		// Big parameter, and any other mode selects CN.
		ServerConfigHelper.applyLocale(resources);
		this.setContentView(ServerConfigHelper.getResourceId(resources, "market_stocksection", "layout"));
		if (ServerConfigHelper.languageMode == 2){
			langParam = "&Lan=Big";
		}else {
			langParam = "&Lan=CN";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item is added; the menu the user sees is the dialog shown in
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (count == 0) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Adding count before the modulo keeps the index non-negative: with count 5, going up
			// from 0 gives 4. If no sections are loaded, count is 0 and the keys are passed on.
			selectedIndex = (selectedIndex - 1 + count) % count;
			populateSections();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down wraps the other way: with count 5, going down from 4 gives 0.
			selectedIndex = (selectedIndex + 1) % count;
			populateSections();
			break;
		// Center opens the detail screen for the highlighted row as onClick does, but without the
		// two-second guard.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			selectedId = ids[selectedIndex];
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(StockSectionActivity.this, SectionDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("stockname", stockName);
			bundle.putInt("selected", selectedIndex);
			bundle.putInt("accuracy", 0);
			bundle.putIntArray("ids", ids);
			bundle.putStringArray("names", names);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Every key, handled or not, is still passed to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Reloads the page held in url when the activity returns, if one has been set.
		if(!url.equals("")){
			webView.loadUrl(url);
		}
		super.onRestart();
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false suppresses the system options menu, so only the custom dialog appears.
		if (menuDialog != null) {
			menuDialog.show();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {
		super.onResume();

		if (this.getIntent().getExtras() != null) {
			code = this.getIntent().getExtras().getString("code");
			stockName = this.getIntent().getExtras().getString("name");
		} else {
			code = null;
			stockName = null;
			flag = 0;
		}

		separatorParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 1);
		separatorParams.topMargin = 50;
		separatorParams.bottomMargin = 50;

		selectedId = -1;

		initProgressDialog();
		// The WebView is configured and the navigation page loaded only for a new code; lastCode
		// is updated last, so resuming for the same stock keeps the current page.
		if (!code.equals(lastCode)) {
			webView = (WebView) this.findViewById(ServerConfigHelper.getResourceId(resources, "webview", "id"));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			
			// The stock code and the language and version suffixes together form the page query.
			String webUrl = "http://f10.quotes.example/mobile/mob_Nav.aspx?Code=" + code + langParam + versionParam;
			webView.loadUrl(webUrl);
			StockSectionWebViewClient webViewClient = new StockSectionWebViewClient(this);
			webView.setWebViewClient(webViewClient);
			
			webView.setOnKeyListener(new StockSectionBackKeyListener(this));
			lastCode = code;
		}
		refreshToolBars();
		super.setupViews(this);
		onRefresh();
	}

	@Override
	protected final void onRefresh() {
		initProgressDialog();
		progressDialog.show();
		if (selectedId < 0) {
			if (group == null) {
				group = new Group();
			} else {
				group.members.clear();
			}
			group.status = 0;
			group.name = code;
			dataService = DataService.getInstance(0);

			new StockSectionLoader(this).start();
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
