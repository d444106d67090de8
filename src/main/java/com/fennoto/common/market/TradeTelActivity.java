/*
 * Shows a list of saved service phone entries (name and number) read from the tradetelinfo table
 * and lets the user add, import, edit and act on them. onCreate builds a fixed header table above
 * a scrolling row table; onResume adds the two toolbars once, redraws the header and calls
 * loadRecords to rebuild the rows from the database on every return to the screen. Toolbar,
 * menu-key and row taps open option dialogs whose listeners receive this activity, and from there
 * handleAddOption, showEditDialog and saveRecord do the work. The public fields keep the open edit
 * dialog, its inputs, the contact choices and the tapped row between those callbacks.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 友好服务电话
 *
 *
 */
public class TradeTelActivity extends BaseActivity implements OnClickListener,OnTouchListener{

	private TableLayout headerTable;	// 标题表格
	private TableLayout rowTable;	//数据表格
	/**
	 * Shared by both header cells; onResume sets its margins to 1,1,0,1 before the header is
	 * built.
	 */
	private final TableRow.LayoutParams headerParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * One instance reused for every data cell and row; onResume sets a 1-pixel bottom margin on it
	 * before loadRecords runs, so the rows pick that margin up.
	 */
	private final TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Row currently drawn with the selected background: loadRecords sets it to the first row, and
	 * onClick moves it to each tapped row.
	 */
	private TableRow lastSelectedRow;
	/**
	 * Resources used for every ServerConfigHelper.getResourceId lookup in this class.
	 */
	Resources resources22;
	/**
	 * Raw list of String[3] entries {tradetelid, name, tel}, rebuilt by loadRecords;
	 * handleAddOption refuses most additions once it holds 10.
	 */
	List records;
	/**
	 * Resources used to turn looked-up ids into the strings shown as dialog items.
	 */
	Resources textResources;
	/**
	 * The add/edit dialog created by showEditDialog, kept so code holding this activity can
	 * dismiss it.
	 */
	public AlertDialog editDialog;
	/**
	 * Error line inside the edit dialog, created hidden each time showEditDialog runs.
	 */
	public TextView errorView;
	public Handler handler = new TradeTelHandler(this);//处理器
	/**
	 * Phone-number field of the most recently shown edit dialog; replaced on each showEditDialog
	 * call.
	 */
	public EditText telInput;
	/**
	 * Name field of the most recently shown edit dialog; its view id holds the record id or -1.
	 */
	public EditText nameInput;
	/**
	 * Contact entries of the form "name:phone" offered in the import dialog.
	 */
	public String[] contactNames;
	/**
	 * Checked state for each entry of contactNames, index for index, filled in by the multi-choice
	 * dialog.
	 */
	public boolean[] checkedItems;
	/**
	 * The row the user last tapped, set in onClick before the row-actions dialog opens.
	 */
	public TableRow clickedRow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resources22 = getResources();
		setContentView(ServerConfigHelper.getResourceId(resources22,
				"market_tradetel", "layout"));
		textResources = getResources();
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		rowTable = new TableLayout(this);
		rowTable.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// Only the data rows sit inside the scroll view, so they scroll while the header table
		// stays put.
		scrollView.addView(rowTable);
		LinearLayout linearLayout=new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		TextView textView=new TextView(this);
		textView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView.setText(ServerConfigHelper.getResourceId(resources22,"trade_tel_clew","string"));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		textView.setTextColor(Color.RED);
		linearLayout.addView(textView);
		// Children are added as hint text, then header, then scroll view, which keeps the header
		// directly above the scrolling rows.
		headerTable = new TableLayout(this);
		headerTable.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		linearLayout.addView(headerTable);
		linearLayout.addView(scrollView);
		((LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources22,
				"tradetellinearLayout", "id"))).addView(linearLayout);
	}
	
	/**
	 * 处理菜单选择，记录已达10条时只允许choice为4的操作
	 * @param activity
	 * @param choice
	 */
	static void handleAddOption(TradeTelActivity activity, int choice)
	{
		// With 10 or more records every choice except 4 only shows the limit toast, e.g. size 10
		// with choice 3 shows the toast, while choice 4 passes through to the switch default and
		// does nothing; a null list skips the limit.
		if (activity.records != null && activity.records.size() >= 10 && choice != 4)
		{
			Toast.makeText(activity, ServerConfigHelper.getResourceId(activity.resources22,
					"trade_tel_clew_info", "string"), Toast.LENGTH_LONG).show();
		}
		else
		{
			// 1 opens ServiceActivity in add mode, 2 imports from the phone's contacts, 3 opens an
			// empty edit dialog; any other value does nothing.
			switch (choice)
			{
			case 2:
			{
				//读取通讯录中有电话号码的联系人
				Cursor contactCursor = activity.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
				String contacts = "";
				String[] empty = new String[0];
				if (contactCursor.moveToFirst())
				{
					int idIndex = contactCursor.getColumnIndex("_id");
					int nameIndex = contactCursor.getColumnIndex("display_name");
					do
					{
						String contactId = contactCursor.getString(idIndex);
						String contactName = contactCursor.getString(nameIndex);
						if (contactCursor.getInt(contactCursor.getColumnIndex("has_phone_number")) > 0)
						{
							Cursor phoneCursor = activity.getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									"contact_id = " + contactId, null, null);
							// Only the first phone row is read, so a contact with several numbers
							// contributes just one entry; "data1" is the number column of those
							// rows.
							if (phoneCursor.moveToFirst())
							{
								String phone = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
								// Each entry is prefixed with a comma, e.g. two contacts give
								// ",Ann:123,Bob:456", and the leading comma is removed before
								// splitting.
								contacts = contacts + "," + contactName + ":" + phone;
							}
							phoneCursor.close();
						}
					} while (contactCursor.moveToNext());
				}
				else
				{
					contacts = "";
				}
				contactCursor.close();
				// substring(1) drops the leading comma, so ",Ann:123,Bob:456" becomes ["Ann:123",
				// "Bob:456"]; an empty string yields the empty array instead, which leads to the
				// no-contacts toast.
				activity.contactNames = !"".equals(contacts) ? contacts.substring(1).split(",") : empty;
				if (activity.contactNames.length > 0)
				{
					// A fresh all-false array the same length as contactNames, so nothing starts
					// checked.
					activity.checkedItems = new boolean[activity.contactNames.length];
					new AlertDialog.Builder(activity)
					.setTitle(ServerConfigHelper.getResourceId(activity.resources22,
					"trade_tel_contact_select", "string"))
					.setMultiChoiceItems(activity.contactNames, activity.checkedItems,
							new TradeTelMultiChoiceListener(activity))
					.setPositiveButton(ServerConfigHelper.getResourceId(activity.resources22,
					"key_ok", "string"), new TradeTelBatchAddListener(activity))
					.setNegativeButton(ServerConfigHelper.getResourceId(activity.resources22,
					"key_cancel", "string"), null).show();
					// Leaving here skips the no-contacts toast below, which is reached only when
					// contactNames is empty.
					break;
				}
				Toast.makeText(activity, ServerConfigHelper.getResourceId(activity.resources22,
						"trade_tel_contact_isnull", "string"), Toast.LENGTH_LONG).show();
				break;
			}
			case 1:
			{
				Intent intent = new Intent(activity, ServiceActivity.class);
				intent.putExtra("isAdd", true);
				activity.startActivity(intent);
				break;
			}
			case 3:
				// -1 with blank fields opens the dialog in add mode.
				activity.showEditDialog(-1, "", "");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 显示新增或修改telephone对话框
	 * @param direction -1为新增，否则为要修改记录的id
	 * @param name
	 * @param telephone
	 */
	final void showEditDialog(int direction,String name,String telephone)
	{
		AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
		//设置窗口title
		dbuilder.setTitle(ServerConfigHelper.getResourceId(resources22,
		"trade_tel", "string"));
		
		TableLayout table1 = new TableLayout(this);
		// Column 1 holds the inputs, so they take the width left over after the labels.
		table1.setColumnStretchable(1, true);
		TableRow row1 = new TableRow(this);
		TextView textView =new TextView(this);
		textView.setTextSize(20);
		String nameText=getResources().getString(ServerConfigHelper.getResourceId(resources22,
		"trade_tel_label", "string"));
		textView.setText(nameText+":");
		textView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		row1.addView(textView,new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		nameInput = new EditText(this);
		// The dialog keeps direction only as this view id, reachable through the public nameInput
		// field.
		nameInput.setId(direction);
		nameInput.setText(name);
		nameInput.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		row1.addView(nameInput,new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		table1.addView(row1);
		
		TableRow row2 = new TableRow(this);
		TextView textView2 =new TextView(this);
		textView2.setTextSize(20);
		String telText=getResources().getString(ServerConfigHelper.getResourceId(resources22,
		"trade_tel_number", "string"));
		textView2.setText(telText+":");
		textView2.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		row2.addView(textView2,new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		telInput = new EditText(this);
		// Phone input type brings up a dial-pad keyboard.
		telInput.setInputType(InputType.TYPE_CLASS_PHONE);
		telInput.setText(telephone);
		telInput.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		row2.addView(telInput,new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		table1.addView(row2);
		table1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
    	LinearLayout layout = new LinearLayout(this);
    	layout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.addView(table1);
    	//创建窗口中错误信息
    	this.errorView = new TextView(this);
    	this.errorView.setText(ServerConfigHelper.getResourceId(resources22,
		"trade_tel_clew_error","string"));
    	this.errorView.setTextColor(Color.RED);
    	this.errorView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    	this.errorView.setGravity(Gravity.CENTER);
    	// Starts hidden; it only appears if something later sets its visibility through the public
    	// errorView field.
    	this.errorView.setVisibility(View.GONE);
    	layout.addView(this.errorView);
    	
    	//创建底部的保存和取消按钮
    	LinearLayout buttonsLayout = new LinearLayout(this);
    	buttonsLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
    	
    	Button saveButton = new Button(this);
    	// The button label follows the mode: add for -1, update for a record id.
    	if (direction == -1)
    	{
    		saveButton.setText(ServerConfigHelper.getResourceId(resources22,
    		"trade_tel_handle_add", "string"));
    	}
    	else
    	{
    		saveButton.setText(ServerConfigHelper.getResourceId(resources22,
    		"trade_tel_handle_update", "string"));
    	}
    	// The save listener receives this activity and so can reach nameInput, telInput and
    	// errorView.
    	saveButton.setOnClickListener(new TradeTelSaveListener(this));
    	// Weight 1 on both buttons splits the row into equal halves.
    	saveButton.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
    	buttonsLayout.addView(saveButton);
    	
    	Button cancelButton = new Button(this);
    	cancelButton.setText(ServerConfigHelper.getResourceId(resources22,
		"key_cancel", "string"));
    	cancelButton.setOnClickListener(new DismissClickListener(this));
    	cancelButton.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
    	buttonsLayout.addView(cancelButton);
    	
    	buttonsLayout.setGravity(Gravity.CENTER);
    	layout.addView(buttonsLayout);
    	layout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	dbuilder.setView(layout);
    	this.editDialog = dbuilder.create();
    	this.editDialog.show();
	
	}
	/**
	 * Clears rowTable and rebuilds it from every row of tradetelinfo, adding each data row
	 * followed by a divider line.
	 */
	final void loadRecords()
	{
		rowTable.removeAllViews();
		DbManager manager = new DbManager(this);
		String usercode ="";
		if(ServerConfigHelper.configName != null )
			usercode=ServerConfigHelper.configName;
		String querySql="select tradetelid,name,tel from tradetelinfo";
		Cursor cursors2 = DbManager.query(querySql);
		// On a fresh cursor moveToNext moves to the first row, so this is false for a null cursor
		// or an empty table.
		if ((cursors2 != null) && (cursors2.moveToNext()))
		{
			records = new ArrayList();
			do
			{
				// The id is turned into a string so all three values fit one String[].
				String[] values = { cursors2.getInt(0) + "",
						cursors2.getString(1) , cursors2.getString(2)
						};
				records.add(values);
			}while (cursors2.moveToNext());
		}
		else
		{
			// records is never left null after this method, so the limit check in handleAddOption
			// always sees a list once the screen has resumed.
			records = new ArrayList();
		}
		// Closes the cursor only when the query returned one.
		if (cursors2 != null)
			cursors2.close();
		if (this.records != null)
		{
			int length = this.records.size();
			for (int index = 0; index < length; index++)
			{
				String[] row = (String[])this.records.get(index);
				TableRow tablerow = new TableRow(this);
				// Row view ids are 1-based positions, e.g. the third record's row gets id 3.
				tablerow.setId(index + 1);
				// The first row is drawn as selected and becomes lastSelectedRow; every other row
				// gets a black background.
				if (index == 0) {
					tablerow.setBackgroundResource(
							ServerConfigHelper.getResourceId(resources22,
							"selectedbackground", "drawable"));
					lastSelectedRow = tablerow;
				}
				else {
					tablerow.setBackgroundColor(Color.BLACK);
				}
				TextView columns = new TextView(this);
				
				//获取该TextView的宽度和高度
				Paint strPaint = columns.getPaint();
				FontMetrics metrics = strPaint.getFontMetrics();
				// Line height from top to descent; padding is half of it, e.g. top -20 and descent
				// 5 give height 25 and padding 12.
				int textHeight = (int) Math.ceil(metrics.descent - metrics.top);
				// Width of nine "T" characters plus 2 pixels, the minimum width of both columns;
				// stretching can widen them further.
				int textWidth = (int)strPaint.measureText("TTTTTTTTT") + 2;
				int padding = textHeight >> 1;
				
				columns.setText(row[1]);
				columns.setTextColor(getResources().getColor(ServerConfigHelper.getResourceId(resources22,
				"white", "color")));
				columns.setPadding(0, padding, 0, padding);
				columns.setWidth(textWidth);
				tablerow.addView(columns,rowParams);
				TextView columns2 = new TextView(this);
				
				columns2.setText(row[2]);
				columns2.setTextColor(getResources().getColor(ServerConfigHelper.getResourceId(resources22,
				"white", "color")));
				columns2.setPadding(0, padding, 2, padding);
				columns2.setWidth(textWidth);
				// The number cell's view id is the database tradetelid, so the record key travels
				// with the row even though the row id is only its position.
				columns2.setId(Integer.valueOf(row[0]));
				tablerow.addView(columns2,rowParams);
				// Tapping a row goes to the TableRow branch of onClick.
				tablerow.setOnClickListener(this);
				rowTable.addView(tablerow,rowParams);	
				// A 1-pixel grey divider after each row, so rowTable holds two children per
				// record.
				View view = new View(this);
				view.setBackgroundColor(Color.parseColor("#666666"));
				view.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,1));
				rowTable.addView(view);
			}
			return;
		}
	}
	
	/**
	 * 保存记录
	 * @param direction -1为新增，否则为要修改记录的id
	 * @param name
	 * @param telephone
	 */
	public final void saveRecord(int direction,String name,String telephone)
	{
		String usercode ="";
		if(ServerConfigHelper.configName != null&&!"".equals(ServerConfigHelper.configName) )
		usercode=ServerConfigHelper.configName;
		DbManager manager = new DbManager(this);
		String sql = "";
		if (direction == -1)
		{
			//新增
			sql = "insert into  tradetelinfo(name,tel) values('"+escapeSql(name)+"','"+escapeSql(telephone)+"');" ;
		}
		else
		{
			// direction is an int, so it is appended to the WHERE clause as a number.
			sql = "update tradetelinfo set name='"+escapeSql(name)+"',tel='"+escapeSql(telephone)+"' where tradetelid="+direction;
		}
		DbManager.execute(sql);
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value)
	{
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, which SQL reads back as one
		// quote.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == ServerConfigHelper.getResourceId(resources22,
		"title_right", "id"))
		{
			// The four add choices (guest services, contacts, manual add, cancel) are handled by
			// TradeTelDialogClickListener.
			new AlertDialog.Builder(this)
			.setTitle(ServerConfigHelper.getResourceId(resources22,
			"trade_tel_handle_clew","string"))
			.setItems(
					
					new CharSequence[] {
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_guestservices", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_selectcontact", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_add", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_cancel", "string")) },
							
							new TradeTelDialogClickListener(this))
				.show();
		}
		else if (view instanceof TableRow)
		{
			this.clickedRow = ((TableRow)view);
			
			// The old highlight is cleared before the new row is painted, so at most one row looks
			// selected.
			this.lastSelectedRow.setBackgroundColor(Color.BLACK);
			this.clickedRow.setBackgroundResource(ServerConfigHelper
					.getResourceId(resources22,
							"selectedbackground", "drawable"));
			this.lastSelectedRow = this.clickedRow;
			// Row actions (phone, update, delete, cancel) go to TradeTelActionListener, which can
			// find the row through clickedRow.
			new AlertDialog.Builder(this)
			.setTitle(ServerConfigHelper.getResourceId(resources22,
			"trade_tel_handle_clew","string"))
			.setItems(
					new String[] {
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_handle_ophone", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_handle_update", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_handle_delete", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_handle_cancel", "string")) },
							
							new TradeTelActionListener(this)).show();
		}
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the same four add choices as the toolbar button, handled here by
		// TradeTelChoiceListener.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			new AlertDialog.Builder(this)
			.setTitle(ServerConfigHelper.getResourceId(resources22,
			"trade_tel_handle_clew","string"))
			.setItems(
					
					new CharSequence[] {
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_guestservices", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_selectcontact", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_add", "string")),
							textResources.getString(ServerConfigHelper
							.getResourceId(resources22,
							"trade_tel_cancel", "string")) },
							new TradeTelChoiceListener(this)).show();
		}
		// Every key, the menu key included, is also passed to the default handling, and its result
		// is returned.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu)
	{
		super.onOptionsMenuClosed(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LinearLayout linearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources22, "topLinearLayout", "id"));
		// Toolbars are added only while their containers are empty, so repeated resumes do not
		// stack duplicates.
		if (linearLayout.getChildCount() == 0){
			ToolBar toolBar = new ToolBar(this, 0,null);
			toolBar.setTitle(ServerConfigHelper.getResourceId(resources22,
			"trade_tel", "string"));
			toolBar.setButtonText(ServerConfigHelper.getResourceId(resources22,
			"trade_tel_handle_add", "string"));
			toolBar.setmOnTabClickListener(new TradeTelMenuListener(this));
			linearLayout.addView(toolBar);
		}
		LinearLayout linearLayout2 = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources22, "bottomLinearLayout", "id"));
		if (linearLayout2.getChildCount() == 0) {
			// Five bottom tabs are added in this order: choice, rank, index, inquiry, back;
			// TradeTelBottomMenuListener handles taps on them.
			ToolBar toolBar = new ToolBar(this, 1,null);
			linearLayout2.addView(toolBar);
			
			MenuItem2 item = new MenuItem2(ServerConfigHelper.getResourceId(
					resources22, "bottom_choice", "string"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_zixuan1", "drawable"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_zixuan2", "drawable"));
			toolBar.addTab(item);
			
			item = new MenuItem2(ServerConfigHelper.getResourceId(resources22,
					"bottom_rank", "string"), ServerConfigHelper.getResourceId(
					resources22, "menu_paihangbang1", "drawable"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_paihangbang2", "drawable"));
			
			toolBar.addTab(item);
			
			item = new MenuItem2(ServerConfigHelper.getResourceId(resources22,
					"bottom_index", "string"), ServerConfigHelper
					.getResourceId(resources22, "menu_zhishu1", "drawable"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_zhishu2", "drawable"));
			
			toolBar.addTab(item);
			
			item = new MenuItem2(ServerConfigHelper.getResourceId(resources22,
					"bottom_inquiry", "string"), ServerConfigHelper
					.getResourceId(resources22, "menu_geguziliao1", "drawable"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_geguziliao2", "drawable"));
			
			toolBar.addTab(item);
			
			item = new MenuItem2(ServerConfigHelper.getResourceId(resources22,
					"bottom_back", "string"), ServerConfigHelper.getResourceId(
					resources22, "menu_fanhui1", "drawable"),
					ServerConfigHelper.getResourceId(resources22,
							"menu_fanhui2", "drawable"));
			
			toolBar.addTab(item);
			toolBar.setmOnTabClickListener(new TradeTelBottomMenuListener(this));
		}
	
		//表格显示
		rowTable.setBackgroundColor(Color.parseColor("#3c3c3c"));
		rowTable.setStretchAllColumns(true);
		rowTable.removeAllViews();
		headerTable.setBackgroundColor(Color.parseColor("#3c3c3c"));
		headerTable.setStretchAllColumns(true);
		headerTable.removeAllViews();
		TableRow tablerow = new TableRow(this);
		TextView text=new TextView(this);
		Paint strPaint = text.getPaint();
		FontMetrics metrics = strPaint.getFontMetrics();
		int textHeight = (int) Math.ceil(metrics.descent - metrics.top);
		int textWidth = (int)strPaint.measureText("TTTTTTTTT") + 2;
		int padding = textHeight >> 1;
		// These margins leave 1-pixel gaps through which the #3c3c3c table background shows
		// between cells.
		headerParams.setMargins(1, 1, 0, 1);
		rowParams.setMargins(0, 0, 0, 1);	
		TextView columns1 = new TextView(this);
		columns1.setText(ServerConfigHelper.getResourceId(resources22,
				"trade_tel_label", "string"));
		columns1.setTextColor(getResources().getColor(ServerConfigHelper.getResourceId(resources22,
		"white", "color")));
		columns1.setPadding(0, padding, 0, padding);
		columns1.setWidth(textWidth);
		columns1.setBackgroundResource(ServerConfigHelper.getResourceId(resources22,
		"titlebackground", "drawable"));
		tablerow.addView(columns1,headerParams);
		TextView columns2 = new TextView(this);
		columns2.setText(ServerConfigHelper.getResourceId(resources22,
		"trade_tel_number", "string"));
		columns2.setTextColor(getResources().getColor(ServerConfigHelper.getResourceId(resources22,
		"white", "color")));
		columns2.setPadding(0, padding, 1, padding);
		columns2.setWidth(textWidth);
		columns2.setBackgroundResource(ServerConfigHelper.getResourceId(resources22,
		"titlebackground", "drawable"));
		tablerow.addView(columns2,headerParams);
		headerTable.addView(tablerow);
		// Runs after rowParams gets its margins, because every data row reuses that object.
		this.loadRecords();
		super.setupViews(this);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Toast.makeText(this, "Touch ! ", Toast.LENGTH_SHORT).show();
		// Returning true consumes the touch event.
		return true;
	}
}
