/*
 * Screen for looking up securities with an on-screen keyboard: key presses edit a non-focusable
 * text field, and each edit calls populateResults, which rebuilds a table of matches from
 * ServerConfigHelper.indexMap and nameMap. The codes, names and markets lists are filled in step
 * with the table rows, and each row's view id is its index into them. Tapping a row or the OK
 * button either adds a code to the user's choices (add mode) or opens a price, detail, K-line or
 * teletext screen, chosen by the "nextactivity" intent extra read in onResume. onResume also
 * clears the field and table, sets the active flag and starts a CursorBlinkRunnable thread;
 * onPause clears the flag.
 */
package com.fennoto.common.market;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class InquiryActivity extends BaseActivity implements View.OnClickListener
{
	EditText searchEdit;
	/**
	 * Caret position worked out after an insert or delete and applied with setSelection.
	 */
	private int cursorPos;
	Resources resources9;
	/**
	 * codes, names and markets are parallel lists rebuilt by populateResults; entry i belongs to
	 * the table row whose id is i.
	 */
	private ArrayList codes;
	private ArrayList names;
	private ArrayList markets;
	/**
	 * Value of the "nextactivity" extra, or null when the intent has no extras; it picks which
	 * screen a search or row tap opens.
	 */
	private String nextActivity;
	/**
	 * Value of the "ids" extra, passed on to PriceInquiry and DetailInquiry.
	 */
	private String[] ids;
	/**
	 * Row taps within 2000 ms of the last handled tap are ignored.
	 */
	private long lastClickTime;
	/**
	 * searchRequest, dataService8 and searchHandler are only set by an add-mode search in
	 * performSearch.
	 */
	Board searchRequest;
	DataService dataService8;
	Handler searchHandler;
	/**
	 * A listed row whose code equals this value is drawn with the selected_color background.
	 */
	String selectedCode = "";
	/**
	 * 0 when the letter keys show lowercase, 1 when uppercase, as last set by toggleCase.
	 */
	private int caseMode;
	/**
	 * Read from the "isAdd" extra; onResume resets it to false first, so it is false when there
	 * are no extras.
	 */
	private boolean isAddMode;
	private final TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
	private TextView marketTypeView;
	/**
	 * Activity that ExitHandler held before onCreate registered this one; if it is a detail
	 * screen, tapping a row closes this screen.
	 */
	private Activity topActivity;
	private TableLayout abcKeyboard;
	private TableLayout numberKeyboard;
	private Button typeSwitchButton;
	private View divider;//分割线
	boolean active = true; //线程跑起来的标志位
	Handler resultHandler = new CursorBlinkHandler(this); //更新光标
	
	/**
	 * @param type 改写大小写，0-改写成小写，1-改写成大写，-1：取相反的大小写
	 */
	private void toggleCase(int type)
	{
		// -1 resolves to the opposite of the current mode, e.g. caseMode 1 gives type 0.
		if (type == -1)
		{
			if (caseMode == 0)
				type = 1;
			else
				type = 0;
		}
		// Only Buttons directly inside TableRows are relabelled; digits and symbols stay unchanged
		// under case conversion.
		int length = abcKeyboard.getChildCount();
		//遍历每一行
		for (int i = 0; i < length; i++)
		{
			View child = abcKeyboard.getChildAt(i);
			if (child instanceof TableRow)
			{
				TableRow childRow = (TableRow) child;
				//遍历该行中的每一个按键
				int childLength = childRow.getChildCount();
				for (int j = 0; j < childLength; j++)
				{
					View childButton = childRow.getChildAt(j);
					if (childButton instanceof Button)
					{
						Button button = (Button) childButton;
						String text = button.getText().toString();
						button.setText(type == 0 ? text.toLowerCase() : text.toUpperCase());
					}
				}
			}
		}
		// The mode is stored before the switch icon is updated: market_key_up for lowercase,
		// market_key_up_select for uppercase.
		caseMode = type;
		ImageButton switchButton = (ImageButton) this.findViewById(getResourceId(resources9, "key_changetype", "id"));
		if (type == 0)
		{
			switchButton.setImageResource(getResourceId(resources9, "market_key_up", "drawable"));
		}
		else
		{
			switchButton.setImageResource(getResourceId(resources9, "market_key_up_select", "drawable"));
		}
	}
	
	/**
	 * textAd is passed on only when the search falls back to InquiryLauncher.search.
	 */
	private void performSearch(String textAd)
	{
		String searchText = searchEdit.getText().toString().trim();
		// Blank or whitespace-only input shows the inquiry_alert toast and starts no search.
		if (searchText == null || "".equals(searchText.trim()))
		{
			Toast.makeText(this, getResourceId(resources9, "inquiry_alert", "string"), Toast.LENGTH_LONG).show();
		}
		else if (isAddMode)
		{
			// In add mode the trimmed text is sent as the name of a Board request, with pageSize
			// taken from ServerConfigHelper.pollSeconds and status 0, and a StockQueryRunnable
			// thread is started.
			selectedCode = searchEdit.getText().toString().trim();
			if (!"".equals(selectedCode))
			{
				
				searchRequest = new Board();
				searchRequest.name = selectedCode;
				searchRequest.pageSize = ServerConfigHelper.pollSeconds;
				searchRequest.status = 0;
				dataService8 = DataService.getInstance(0);
				searchHandler = new ChoiceResultHandler(this);
				dataService8.searchCode(searchRequest);
				new Thread(new StockQueryRunnable(this)).start();
			}
		}
		else
		{
			// Known nextActivity values open their own screen; any other value, or null, falls
			// back to InquiryLauncher.search.
			if (nextActivity != null)
			{
				if ("PriceDetail".equals(nextActivity))
				{
					new PriceInquiry().startPriceInquiry(this, searchText, ids);
				}
				else if ("DetailList".equals(nextActivity))
				{
					new DetailInquiry().startDetailInquiry(this, searchText, ids, true);
				}
				else if ("KLine".equals(nextActivity))
				{
					// nextActivity is only non-null when onResume found extras, so getExtras() has
					// a bundle here.
					int cycle = this.getIntent().getExtras().getInt("periodtype");
					new KLineInquiry().startKLineInquiry(this, cycle, searchText);
				}
				else if ("teletext".equals(nextActivity))
				{
					// 获取快报搜索关键字
					openTeletext();
				}
				else
				{
					new InquiryLauncher().search(this, searchText, true, textAd);
				}
			}
			else
			{
				new InquiryLauncher().search(this, searchText, true, textAd);
			}
			// The focus request runs only on the non-add path.
			searchEdit.requestFocus();
		}
	}
	
	/**
	 * Rebuilds the table and the three lists from scratch on every call, so row ids restart at 0.
	 */
	private void populateResults()
	{
		codes = new ArrayList();
		names = new ArrayList();
		markets = new ArrayList();
		TableLayout tableLayout = (TableLayout) this.findViewById(getResourceId(resources9, "Inquiry_TableLayout", "id"));
		tableLayout.removeAllViews();
		tableLayout.setStretchAllColumns(true);
		TextView tmpDummyTextView = new TextView(this);
		Paint.FontMetrics fontMetrics = tmpDummyTextView.getPaint().getFontMetrics();
		// The cast binds before the shift, so this is a quarter of the text height, rounded up
		// first. For example, descent 5.2 and top -20.1 give ceil(25.3) = 26, and 26 >> 2 = 6.
		int paddingVertical = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) >> 2;
		String upperText = searchEdit.getText().toString().toUpperCase();
		// Empty input leaves the table empty, but the views are still set up below.
		if (!"".equals(upperText))
		{
			for (Map.Entry entry : (Set<Map.Entry>) ServerConfigHelper.indexMap.entrySet())
			{
				String key = (String) entry.getKey();
				int indexNum = key.indexOf("|");
				String marketLabel = a.b(key, 0, indexNum);
				String code = a.b(key, indexNum + 1, key.length());
				String codeEng = a.b(code, 1, code.length()).toUpperCase();
				// 按前缀匹配
				if (marketLabel.startsWith(upperText))
				{
					String value = (String) entry.getValue();
					int width = value.indexOf("|");
					String name = a.b(value, 0, width);
					String chName = a.b(value, width + 1, value.length());
					TableRow row = new TableRow(this);
					TextView textview = new TextView(this);
					textview.setText(marketLabel);
					textview.setTextColor(-65536);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					textview = new TextView(this);
					textview.setText(chName);
					textview.setTextColor(-65536);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					// The id equals the row's index in the lists; the third row added gets id 2,
					// and onClick uses that id to look the row up.
					row.setId(codes.size());
					codes.add(code);
					names.add(chName);
					markets.add(name);
					if (code.equals(selectedCode))
						row.setBackgroundColor(resources9.getColor(getResourceId(resources9, "selected_color", "color")));
					row.setOnClickListener(this);
					tableLayout.addView(row, rowParams);
				}
				else if (codeEng.indexOf(upperText) >= 0)
				{
					// 按代码匹配
					marketLabel = MarketUtils.toExchangeCode(code);
					String value = (String) entry.getValue();
					int width = value.indexOf("|");
					String name = a.b(value, 0, width);
					String chName = a.b(value, width + 1, value.length());
					TableRow row = new TableRow(this);
					TextView textview = new TextView(this);
					textview.setText(marketLabel);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					textview = new TextView(this);
					textview.setText(chName);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					row.setId(codes.size());
					codes.add(code);
					names.add(chName);
					markets.add(name);
					if (code.equals(selectedCode))
						row.setBackgroundColor(resources9.getColor(getResourceId(resources9, "selected_color", "color")));
					row.setOnClickListener(this);
					tableLayout.addView(row, rowParams);
				}
			}
			// nameMap rows follow the indexMap rows, so their ids carry on from codes.size(). Here
			// the whole key is stored in codes.
			for (Map.Entry entry : (Set<Map.Entry>) ServerConfigHelper.nameMap.entrySet())
			{
				String key = (String) entry.getKey();
				String codeEng = a.b(key, 1, key.length()).toUpperCase();
				if (codeEng.indexOf(upperText) >= 0)
				{
					String value = (String) entry.getValue();
					// An empty or null value falls back to codeEng, so the row still gets a name.
					if (value == null || "".equals(value))
						value = codeEng;
					int width = value.indexOf("|");
					String aliasName = codeEng;
					// With no '|' in the value, the market stays "3" and the whole value becomes
					// the name; with a '|', an empty part after it keeps codeEng as the name.
					String market = "3";
					if (width >= 0)
					{
						market = a.b(value, 0, width);
						String qName = a.b(value, width + 1, value.length());
						if (!"".equals(qName))
							aliasName = qName;
					}
					else
					{
						aliasName = value;
					}
					
					String code = MarketUtils.toExchangeCode(key);
					TableRow row = new TableRow(this);
					TextView textview = new TextView(this);
					textview.setText(code);
					textview.setTextColor(Color.WHITE);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					textview = new TextView(this);
					textview.setText(aliasName);
					textview.setTextColor(Color.WHITE);
					textview.setPadding(0, paddingVertical, 0, paddingVertical);
					row.addView(textview);
					row.setId(codes.size());
					codes.add(key);
					names.add(aliasName);
					markets.add(market);
					if (key.equals(selectedCode))
						row.setBackgroundColor(resources9.getColor(getResourceId(resources9, "selected_color", "color")));
					row.setOnClickListener(this);
					tableLayout.addView(row, rowParams);
				}
			}
		}
		// Runs after every rebuild, and the phone icon is hidden again each time.
		super.setupViews(this);
		super.getTelImageView().setVisibility(View.GONE);//隐藏打手图标
	}
	
	private void openTeletext()
	{
		// 获取快报搜索关键字
		if ("teletext".equals(nextActivity))
		{
			String searchText = searchEdit.getText().toString().trim();
			System.out.println("key:" + searchText);
			new StockQuery().search(this, searchText);
		}
	}
	
	public void addKey(View view)
	{
		// Input is capped at 20 characters; the check runs before any selected text is replaced.
		if (searchEdit.getText().length() >= 20)
		{
			return;
		}
		if (view instanceof Button)
		{
			String originKey = ((Button) view).getText().toString();
			int selectionStart = searchEdit.getSelectionStart();
			int selectionEnd = searchEdit.getSelectionEnd();
			int temp;
			// Reverse selections are normalised so that selectionStart is the smaller end.
			if (selectionStart > selectionEnd)
			{
				temp = selectionEnd;
				selectionEnd = selectionStart;
				selectionStart = temp;
			}
			StringBuffer buffer = new StringBuffer(searchEdit.getText());
			// 如果光标处于选择状态，先删除选择的内容
			if (selectionEnd > selectionStart)
			{
				buffer.delete(selectionStart, selectionEnd);
			}
			// Inserts at the caret, or appends at the end. For example, text "AB" with the caret
			// at 1 and key "C" gives "ACB", and the caret moves to 2.
			if (selectionStart < buffer.length())
			{
				buffer.insert(selectionStart, originKey);
			}
			else
			{
				buffer.append(originKey);
			}
			this.cursorPos = selectionStart + originKey.length();
			searchEdit.setText(buffer);
			searchEdit.setSelection(cursorPos);
			// The match list is refreshed after every key press.
			populateResults();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == getResourceId(resources9, "marketType", "id"))
		{
			// Toggles the market filter between "" and "N"; whitespace counts as empty. The title
			// then shows market_search_us for "N" and market_search_all otherwise.
			if ("".equals(ServerConfigHelper.textAd.trim()))
				ServerConfigHelper.textAd = "N";
			else
				ServerConfigHelper.textAd = "";
			int searchTitle = getResourceId(resources9, "market_search_all", "string");
			if ("N".equals(ServerConfigHelper.textAd.trim()))
				searchTitle = getResourceId(resources9, "market_search_us", "string");
			marketTypeView.setText(searchTitle);
			
		}
		else if (v.getId() == getResourceId(resources9, "keyborad_clearall", "id"))
		{
			// Clears the field and the table, but the lists keep their old entries until the next
			// populateResults.
			searchEdit.setText("");
			TableLayout tableLayout = (TableLayout) this.findViewById(getResourceId(resources9, "Inquiry_TableLayout", "id"));
			tableLayout.removeAllViews();
		}
		else if (v.getId() == getResourceId(resources9, "keyborad_type_switch", "id"))
		{
			Button latestButton = ((Button) v);
			CharSequence text = latestButton.getText();
			// The button label names the keyboard the tap switches to: on "abc" the letter
			// keyboard is shown, the label becomes "123", and the letter keys are forced to
			// lowercase.
			if ("abc".equals(text))
			{
				latestButton.setText("123");
				abcKeyboard.setVisibility(View.VISIBLE);
				numberKeyboard.setVisibility(View.GONE);
				// 默认toggle到小写
				toggleCase(0);
			}
			else
			{
				latestButton.setText("abc");
				abcKeyboard.setVisibility(View.GONE);
				numberKeyboard.setVisibility(View.VISIBLE);
			}
		}
		else if (v.getId() == getResourceId(resources9, "keyborad_state", "id"))
		{
			Button latestButton = (Button)v;
			// The label is compared with key_hidden to decide whether the keyboard area is hidden
			// or shown again.
			if(latestButton.getText().equals(resources9.getString(getResourceId(resources9, "key_hidden", "string")))){
				latestButton.setText(getResourceId(resources9, "key_show", "string"));
				View linearLayout = this
						.findViewById(getResourceId(resources9, "keyboard_linearlayout", "id"));
				linearLayout.setVisibility(View.GONE);
			}else{
				latestButton.setText(getResourceId(resources9, "key_hidden", "string"));
				View linearLayout = this
						.findViewById(getResourceId(resources9, "keyboard_linearlayout", "id"));
				linearLayout.setVisibility(View.VISIBLE);
			}
		}
		else if (v.getId() == getResourceId(resources9, "key_numberclear", "id") || v.getId() == getResourceId(resources9, "key_abcclear", "id"))
		{
			int selectionStart = searchEdit.getSelectionStart();
			int selectionEnd = searchEdit.getSelectionEnd();
			int temp;
			// The swap here is the reverse of addKey's: afterwards selectionStart is the larger
			// end and selectionEnd the smaller.
			if (selectionStart <= selectionEnd)
			{
				temp = selectionEnd;
				selectionEnd = selectionStart;
				selectionStart = temp;
			}
			StringBuffer buffer = new StringBuffer(searchEdit.getText());
			// 如果光标处于选择状态，删除选择的内容
			if (selectionStart > selectionEnd)
			{
				buffer.delete(selectionEnd, selectionStart);
				this.cursorPos = selectionEnd;
				searchEdit.setText(buffer);
				searchEdit.setSelection(cursorPos);
			}
			else
			{
				// With no selection, the character before the caret is deleted. For example,
				// "ABCD" with the caret at 3 runs delete(2,3), giving "ABD" with the caret at 2.
				// Nothing is deleted at position 0.
				if (selectionEnd > 0)
				{
					buffer.delete(selectionEnd - 1, selectionStart);
					this.cursorPos = selectionEnd - 1;
					searchEdit.setText(buffer);
					searchEdit.setSelection(cursorPos);
				}
			}
			// The list is refreshed even when nothing was deleted.
			populateResults();
		}
		else if (v.getId() == getResourceId(resources9, "key_changetype", "id"))
		{
			toggleCase(-1);
		}
		else if (v.getId() == getResourceId(resources9, "inquiry_ok", "id"))
		{
			search();
		}
		else if (this.isAddMode)
		{
			// Row ids are small indexes, so taps from views whose ids are not below codes.size()
			// fail this bound, and taps within 2000 ms are dropped as well. The selected code is
			// highlighted and added with MarketUtils.addUserChoice.
			if (v.getId() < this.codes.size() && (System.currentTimeMillis() - lastClickTime) > 2000)
			{
				selectedCode = (String) this.codes.get(v.getId());
				populateResults();
				String[] ids = new String[this.codes.size()];
				for (int i = 0; i < ids.length; i++)
				{
					ids[i] = (String) this.codes.get(i);
				}
				MarketUtils.addUserChoice(this, selectedCode);
				lastClickTime = System.currentTimeMillis();
			}
		}
		else if (v.getId() < this.codes.size() && (System.currentTimeMillis() - lastClickTime) > 2000)
		{
			// The table is rebuilt so the tapped row is highlighted, then ids collects every
			// listed code in table order for the next screen.
			selectedCode = (String) this.codes.get(v.getId());
			populateResults();
			String[] ids = new String[this.codes.size()];
			for (int i = 0; i < ids.length; i++)
			{
				ids[i] = (String) this.codes.get(i);
			}
			if (nextActivity != null)
			{
				if ("PriceDetail".equals(nextActivity))
				{
					new StockDetailLauncher().openStockDetail(this, selectedCode, ids, PriceDetail.class, true);
				}
				else if ("DetailList".equals(nextActivity))
				{
					// DetailList and KLine also pass the tapped row's name and market entry from
					// the parallel lists, using the same id index.
					new TradeQueryDialog().queryTrade(this, selectedCode, (String) names.get(v.getId()), a.a((String) markets.get(v.getId()), 0, 10), ids, true);
				}
				else if ("KLine".equals(nextActivity))
				{
					int cycle = this.getIntent().getExtras().getInt("periodtype");
					new KLineQueryDialog().queryKLine(this, cycle, selectedCode, (String) names.get(v.getId()), a.a((String) markets.get(v.getId()), 0, 10), true);
				}
				else if ("teletext".equals(nextActivity))
				{
					// 获取快报搜索关键字
					String searchText = selectedCode.substring(1);
					new StockQuery().search(this, searchText);
				}
				else
				{
					new StockDetailLauncher().openStockDetail(this, (String) codes.get(v.getId()), ids, DetailTrend.class, true);
				}
			}
			else
			{
				new StockDetailLauncher().openStockDetail(this, (String) codes.get(v.getId()), ids, DetailTrend.class, true);
			}
			// 如果topActivity是个股详情页(分时,k线,盘口,成交),直接关闭查询页
			if (topActivity instanceof DetailTrend || topActivity instanceof DetailList || topActivity instanceof PriceDetail || topActivity instanceof KLineActivity)
			{
				this.goBack(false);
			}
			// The debounce time is taken after the launch, so the 2000 ms counts from the end of
			// the handling.
			lastClickTime = System.currentTimeMillis();
		}
	}
	/** 屏幕内容的初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources9 = this.getResources();
		ServerConfigHelper.applyLocale(resources9);
		setContentView(getResourceId(resources9, "market_inquiry", "layout"));
		
		ToolBar topToolBar = new ToolBar(this, 0, new InquiryBackListener(this));
		topToolBar.setTitle(getResourceId(resources9, "inquiry_label", "string"));
		topToolBar.setButtonText(getResourceId(resources9, "prev_back", "string"));
		LinearLayout topLayout = (LinearLayout) findViewById(getResourceId(resources9, "topLinearLayout", "id"));
		topLayout.addView(topToolBar);
		LinearLayout bottomLayout = (LinearLayout) this.findViewById(getResourceId(resources9, "bottomLinearLayout", "id"));
		// The bottom toolbar is built only when its container is empty.
		if (bottomLayout.getChildCount() == 0)
		{
			// 创建底部工具栏
			ToolBar bottomToolBar = new ToolBar(this, 1, null);
			bottomLayout.addView(bottomToolBar);
			bottomToolBar.addTab(new MenuItem2(getResourceId(resources9, "bottom_choice", "string"), getResourceId(resources9, "menu_zixuan1", "drawable"), getResourceId(resources9, "menu_zixuan2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(getResourceId(resources9, "bottom_rank", "string"), getResourceId(resources9, "menu_paihangbang1", "drawable"), getResourceId(resources9, "menu_paihangbang2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(getResourceId(resources9, "bottom_index", "string"), getResourceId(resources9, "menu_zhishu1", "drawable"), getResourceId(resources9, "menu_zhishu2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(getResourceId(resources9, "bottom_inquiry", "string"), getResourceId(resources9, "menu_geguziliao1", "drawable"), getResourceId(resources9, "menu_geguziliao2", "drawable")));
			bottomToolBar.addTab(new MenuItem2(getResourceId(resources9, "bottom_back", "string"), getResourceId(resources9, "menu_fanhui1", "drawable"), getResourceId(resources9, "menu_fanhui2", "drawable")));
			bottomToolBar.setmOnTabClickListener(new InquiryMenuListener(this));
		}
		marketTypeView = (TextView) this.findViewById(getResourceId(resources9, "marketType", "id"));
		marketTypeView.setOnClickListener(this);
		
		searchEdit = (EditText) this.findViewById(getResourceId(resources9, "inquiry_edittext", "id"));
		// With no input type and no focus, the system soft keyboard stays closed, so text comes
		// only from the on-screen keys.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setFocusable(false);
		// The previous activity is saved in topActivity before this one is registered with
		// ExitHandler.
		ExitHandler exitHandler = ExitHandler.getInstance(null);
		topActivity = exitHandler.getActivity();
		exitHandler.setActivity(this);
		UpdateHandler.getInstance(this);
		
		this.abcKeyboard = (TableLayout) this.findViewById(getResourceId(resources9, "abc_keyboard_TableLayout", "id"));
		this.numberKeyboard = (TableLayout) this.findViewById(getResourceId(resources9, "number_keyboard_TableLayout", "id"));
		this.typeSwitchButton = (Button) this.findViewById(getResourceId(resources9, "keyborad_type_switch", "id"));
		this.divider = this.findViewById(getResourceId(resources9, "line", "id"));
		// For GLD in delay mode, the keyboard switch and its divider are hidden, so the keyboard
		// that is showing cannot be changed.
		if ("GLD".equalsIgnoreCase(ServerConfigHelper.marketCode) && ServerConfigHelper.delayMode)
		{
			this.typeSwitchButton.setVisibility(View.GONE);
			this.divider.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In teletext mode the D-pad centre key runs the teletext search; every key still goes on
		// to super.onKeyDown.
		if ("teletext".equals(nextActivity))
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
				openTeletext();
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		// Clears the flag named as the run flag for the thread started in onResume.
		active = false;
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Uses the same title rule as the marketType tap in onClick; the title view is shown only
		// when showUsStockMarket is set.
		int searchTitle = getResourceId(resources9, "market_search_all", "string");
		if ("N".equals(ServerConfigHelper.textAd.trim()))
			searchTitle = getResourceId(resources9, "market_search_us", "string");
		marketTypeView.setText(searchTitle);
		if (ServerConfigHelper.showUsStockMarket)
		marketTypeView.setVisibility(View.VISIBLE);
		else
			marketTypeView.setVisibility(View.GONE);
		isAddMode = false;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			nextActivity = bundle.getString("nextactivity");
			// ids is read only when extras exist, and is reset to null otherwise.
			this.ids = this.getIntent().getExtras().getStringArray("ids");
			isAddMode = bundle.getBoolean("isAdd", false);
		}
		else
		{
			nextActivity = null;
			ids = null;
		}
		
		
		
		ImageButton inquiryButton = (ImageButton) this.findViewById(getResourceId(resources9, "inquiry_ok", "id"));
		// The OK button shows an add icon in add mode and a query icon otherwise.
		if (isAddMode)
		{
			inquiryButton.setImageResource(getResourceId(resources9, "add", "drawable"));
		}
		else
		{
			inquiryButton.setImageResource(getResourceId(resources9, "market_key_query", "drawable"));
		}
		super.setupViews(this);
		super.getTelImageView().setVisibility(View.GONE);//隐藏打手图标
		// Each resume starts with an empty field and table.
		searchEdit.setText("");
		TableLayout tableLayout = (TableLayout) this.findViewById(getResourceId(resources9, "Inquiry_TableLayout", "id"));
		tableLayout.removeAllViews();
		// The flag is set again before the new CursorBlinkRunnable thread starts.
		active = true;
		new Thread(new CursorBlinkRunnable(this)).start();
	}
	
	public final void search()
	{
		// The market filter is passed only when the US market option is on; otherwise an empty
		// filter is used.
		if (ServerConfigHelper.showUsStockMarket)
		performSearch(ServerConfigHelper.textAd);
		else
		performSearch("");
		
	}
}
