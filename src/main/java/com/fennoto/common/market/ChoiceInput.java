/*
 * Lets the user pick a security and add it to a personal choice list, using an on-screen keyboard
 * of buttons next to a text box whose input type is TYPE_NULL. Every key and view is looked up by
 * resource name through ServerConfigHelper with resources3, and all keys share one
 * ChoiceInputKeyListener; inputMode records whether the digit, lowercase or uppercase layout is
 * active. refreshList matches the typed text against ServerConfigHelper.indexMap and nameMap and
 * rebuilds a table whose row ids index the parallel codes and names lists. onClick maps a tapped
 * row back through those lists and passes its code to MarketUtils.addUserChoice, while the search
 * button starts a DataService query plus a background ChoiceInputTask. onCreate must run before
 * anything else, because every lookup and key binding depends on the resources3 and keyListener
 * fields it sets.
 */
package com.fennoto.common.market;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * The activity is the click listener for only two kinds of view, the search button and each result
 * row, so onClick tells them apart by view id.
 */
public class ChoiceInput extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Text box read by refreshList and search; onCreate sets it to TYPE_NULL, which stops the
	 * system soft keyboard from opening for it.
	 */
	EditText inputEdit;
	TableLayout table;
	LayoutInflater inflater;
	
	/**
	 * Code of the most recently chosen entry. It starts empty, so no row is highlighted until
	 * search or a row tap sets it; refreshList compares each row's stored code against it to paint
	 * the selected_color background.
	 */
	String selectedCode = "";
	/**
	 * Codes of the rows now shown, in the order they were added. A row's view id is its index
	 * here, so row i maps to codes.get(i). It holds fullCode for indexMap rows and the raw key for
	 * nameMap rows, and refreshList replaces it on every call.
	 */
	private ArrayList codes; 
	/**
	 * Display names kept parallel to codes, so each row's code and name share one index.
	 */
	private ArrayList names;
	/**
	 * Time in milliseconds of the last accepted row tap. It starts at 0, so the first tap always
	 * passes the 2000 ms gap check in onClick.
	 */
	private long lastClickTime;
	
	RelativeLayout listLayout;
	
	/**
	 * One listener shared by every key button. It must exist before bindDigitKeys or
	 * bindLetterKeys runs, because they register this reference; if it were still null, the keys
	 * would be left with no listener.
	 */
	ChoiceInputKeyListener keyListener;
	/** 键盘输入状态：0 数字，1 小写字母，2 大写字母 */
	int inputMode;
	
	int pendingIndex;
	
	/**
	 * Resources fetched in onCreate and passed to ServerConfigHelper.applyLocale there. Every
	 * name-to-id lookup in this class uses it, so none of the helpers may run before onCreate
	 * assigns it.
	 */
	Resources resources3;
	
	boolean submitted;
	
	/** 列表行布局参数 */
	private final LayoutParams rowParams = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	
	/**
	 * 设置数字键盘按键的可见性
	 */
	static void setDigitKeysVisibility(ChoiceInput input, int visibility) {
		// Applies one View visibility constant to 16 views: the 15 digit-area keys plus del.
		// setLetterKeysVisibility also toggles del, so when both are called during a layout
		// switch, the call made last decides whether del shows. Each lookup expects the view to
		// exist in the inflated layout; if it is absent, findViewById returns null and the call
		// throws.
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n600", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n1", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n2", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n3", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n601", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n4", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n5", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n6", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n000", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n7", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n8", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n9", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n300", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n002", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n0", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "del", "id")).setVisibility(visibility);
	}
	
	/**
	 * 设置字母键盘按键的可见性
	 */
	static void setLetterKeysVisibility(ChoiceInput input, int visibility) {
		// Applies one visibility constant to 28 views: the 26 letter keys plus del and caps. It is
		// called with the same view-existence expectation as the digit version.
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "a", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "b", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "c", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "d", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "e", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "f", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "g", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "h", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "i", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "j", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "k", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "l", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "m", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "o", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "p", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "q", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "r", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "s", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "t", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "u", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "v", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "w", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "x", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "y", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "z", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "del", "id")).setVisibility(visibility);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "caps", "id")).setVisibility(visibility);
	}
	
	/**
	 * 字母键盘切换为大写
	 */
	static void showUpperCaseLetters(ChoiceInput input) {
		// Sets inputMode to 2 first, resets the ok button's label to the key_ok string, and then
		// gives each of the 26 letter buttons its capital. Only the labels change; visibility and
		// listeners stay as they were.
		input.inputMode = 2;
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "ok", "id")))
				.setText(ServerConfigHelper.getResourceId(input.resources3, "key_ok", "string"));
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "a", "id"))).setText("A");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "b", "id"))).setText("B");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "c", "id"))).setText("C");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "d", "id"))).setText("D");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "e", "id"))).setText("E");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "f", "id"))).setText("F");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "g", "id"))).setText("G");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "h", "id"))).setText("H");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "i", "id"))).setText("I");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "j", "id"))).setText("J");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "k", "id"))).setText("K");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "l", "id"))).setText("L");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "m", "id"))).setText("M");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n", "id"))).setText("N");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "o", "id"))).setText("O");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "p", "id"))).setText("P");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "q", "id"))).setText("Q");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "r", "id"))).setText("R");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "s", "id"))).setText("S");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "t", "id"))).setText("T");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "u", "id"))).setText("U");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "v", "id"))).setText("V");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "w", "id"))).setText("W");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "x", "id"))).setText("X");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "y", "id"))).setText("Y");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "z", "id"))).setText("Z");
	}
	
	/**
	 * 字母键盘切换为小写
	 */
	static void showLowerCaseLetters(ChoiceInput input) {
		// Mirrors showUpperCaseLetters with inputMode 1 and lowercase labels. Calling the two in
		// turn flips the letter labels in place without touching visibility or listeners.
		input.inputMode = 1;
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "ok", "id")))
				.setText(ServerConfigHelper.getResourceId(input.resources3, "key_ok", "string"));
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "a", "id"))).setText("a");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "b", "id"))).setText("b");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "c", "id"))).setText("c");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "d", "id"))).setText("d");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "e", "id"))).setText("e");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "f", "id"))).setText("f");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "g", "id"))).setText("g");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "h", "id"))).setText("h");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "i", "id"))).setText("i");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "j", "id"))).setText("j");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "k", "id"))).setText("k");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "l", "id"))).setText("l");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "m", "id"))).setText("m");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n", "id"))).setText("n");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "o", "id"))).setText("o");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "p", "id"))).setText("p");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "q", "id"))).setText("q");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "r", "id"))).setText("r");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "s", "id"))).setText("s");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "t", "id"))).setText("t");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "u", "id"))).setText("u");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "v", "id"))).setText("v");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "w", "id"))).setText("w");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "x", "id"))).setText("x");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "y", "id"))).setText("y");
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "z", "id"))).setText("z");
	}
	
	/**
	 * 自选添加页面字母输入状态初始化
	 */
	static void bindLetterKeys(ChoiceInput input) {
		// Sets lowercase mode and registers keyListener on the 26 letters and on the control keys
		// del, caps, s123, display, ok and cancel. onCreate binds only the digit layout, so the
		// letter keys have no listener until this runs.
		input.inputMode = 1;
		((Button) input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "ok", "id")))
				.setText(ServerConfigHelper.getResourceId(input.resources3, "key_ok", "string"));
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "a", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "b", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "c", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "d", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "e", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "f", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "g", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "h", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "i", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "j", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "k", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "l", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "m", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "n", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "o", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "p", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "q", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "r", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "s", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "t", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "u", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "v", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "w", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "x", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "y", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "z", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "del", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "caps", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "s123", "id")).setOnClickListener(input.keyListener);
		// display, ok and cancel are bound here and in bindDigitKeys. setOnClickListener replaces
		// any earlier listener, so binding them twice still leaves a single registration.
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "display", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "ok", "id")).setOnClickListener(input.keyListener);
		input.findViewById(ServerConfigHelper.getResourceId(input.resources3, "cancel", "id")).setOnClickListener(input.keyListener);
	}
	
	/**
	 * 自选添加页面数字输入状态初始化
	 */
	final void bindDigitKeys() {
		
		// Digit mode is 0. onCreate calls this once, after creating keyListener, so the screen
		// opens in digit mode.
		inputMode = 0;
		
		// Every mode setter in this class resets the ok button's label to key_ok, so the label is
		// the same in all three modes.
		Button btnOk = (Button)findViewById(ServerConfigHelper.getResourceId(resources3, "ok", "id"));
		btnOk.setText(ServerConfigHelper.getResourceId(resources3, "key_ok", "string"));
		
		findViewById(ServerConfigHelper.getResourceId(resources3, "n600", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n1", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n2", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n3", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n601", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n4", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n5", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n6", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n000", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n7", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n8", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n9", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n300", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n002", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "n0", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "del", "id")).setOnClickListener(this.keyListener);
		// abc is bound only here and s123 only in bindLetterKeys; each of these keys is registered
		// by just one of the two layout binders.
		findViewById(ServerConfigHelper.getResourceId(resources3, "abc", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "display", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "ok", "id")).setOnClickListener(this.keyListener);
		findViewById(ServerConfigHelper.getResourceId(resources3, "cancel", "id")).setOnClickListener(this.keyListener);

	}
	
	/**
	 * 刷新自选添加页面列表
	 */
	final void refreshList() {
		// Fresh lists on each call, so row ids restart at 0 and stay aligned with the rows added
		// below. An index from an earlier refresh is meaningless afterwards.
		codes = new ArrayList();
		names = new ArrayList();
		
		// The table is looked up by id on each call and kept in a local variable; the table field
		// is not used.
		TableLayout table = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources3, "Add_TableLayout", "id"));
		// The table is cleared before any matching, so an empty key leaves an empty table rather
		// than stale rows.
		table.removeAllViews();
		table.setStretchAllColumns(true);
		
		// A throwaway TextView supplies the default text paint, so the row padding follows the
		// current font size.
		TextView temp = new TextView(this);
		// The padding is a quarter of the text height. For example, descent minus top of 18.3
		// gives ceil 19, and 19 >> 2 = 4 pixels above and below each cell.
		FontMetrics fm = temp.getPaint().getFontMetrics();
		
		// 动态计算行高
		int padding = ((int)Math.ceil(fm.descent - fm.top)) >> 2;
		
		// The key is uppercased once, and the searched text below is uppercased as well, so those
		// contains matches ignore case. The code part tested with startsWith is not uppercased.
		String key = inputEdit.getText().toString().toUpperCase();
		TableRow row;
		TextView tv;
		
		// With an empty key neither map is scanned.
		if (!"".equals(key)) {
			
			LOOP : {
				
				// 查股票代码表，代码以关键字开头的标红显示
				for (Map.Entry entry : (Set<Map.Entry>) ServerConfigHelper.indexMap.entrySet()) {
					
					// Each indexMap key is split around its first "|". The part before it is the
					// code tested with startsWith, and the part after it is fullCode, which is
					// what goes into codes.
					String v = (String) entry.getKey();
					int pos = v.indexOf("|");
					String code = a.b(v, 0, pos);
					String fullCode = a.b(v, pos + 1, v.length());
					
					// v is rebuilt from fullCode through a.b with start 1 and then uppercased. It
					// is the text searched for the key when the code prefix does not match.
					v = a.b(fullCode, 1, fullCode.length());
					v = v.toUpperCase();
					
					// Each entry gives one of two results. A code that starts with the key yields
					// a red row showing the raw code; otherwise a row is added only if v contains
					// the key, showing the exchange form of fullCode in the default color. An
					// entry that matches neither adds nothing.
					if (!code.startsWith(key)) {
						// 如果包含关键字，则不必是开头，此时股票代码需要加上市场
						if (v.indexOf(key) >= 0) {
							
							code = MarketUtils.toExchangeCode(fullCode);
							
							// The name is taken from the entry's value, from the part after its
							// first "|".
							v = (String) entry.getValue();
							int pos2 = v.indexOf("|");
							String name = a.b(v, pos2 + 1, v.length());
							
							row = new TableRow(this);
							tv = new TextView(this);
							tv.setText(code);
							tv.setPadding(0, padding, 0, padding);
							row.addView(tv);
							
							tv = new TextView(this);
							tv.setText(name);
							tv.setPadding(0, padding, 0, padding);
							row.addView(tv);
					
							// The row id is set before the add, so it equals the index the code is
							// about to take. For example, with 3 rows already listed the id is 3,
							// and codes.get(3) returns this fullCode.
							row.setId(codes.size());
							codes.add(fullCode);
							names.add(name);
							
							// The highlight compares against the stored fullCode, which is the
							// value onClick writes into selectedCode, so the tapped row shows as
							// selected after the rebuild.
							if (fullCode.equals(selectedCode)) {
								row.setBackgroundColor(resources3.getColor(
										ServerConfigHelper.getResourceId(resources3, "selected_color", "color")));
							}
							
							// Every row shares this activity as its listener; onClick reads the
							// row id to find the entry.
							row.setOnClickListener(this);
							table.addView(row, rowParams);
						}
						// continue skips the red-row branch below, so one entry never produces two
						// rows in this loop.
						continue;
					}
					
					v = (String) entry.getValue();
					int pos2 = v.indexOf("|");
					String name = a.b(v, pos2 + 1, v.length());
					
					row = new TableRow(this);
					tv = new TextView(this);
					tv.setText(code);
					tv.setTextColor(Color.RED);
					tv.setPadding(0, padding, 0, padding);
					row.addView(tv);
					
					tv = new TextView(this);
					tv.setText(name);
					tv.setTextColor(Color.RED);
					tv.setPadding(0, padding, 0, padding);
					row.addView(tv);
					
					// Same id rule as the other branch, and the two branches share one counter, so
					// ids stay consecutive whichever branch adds the row.
					row.setId(codes.size());
					codes.add(fullCode);
					names.add(name);
					
					if (fullCode.equals(selectedCode)) {
						row.setBackgroundColor(resources3.getColor(
								ServerConfigHelper.getResourceId(resources3, "selected_color", "color")));
					}

					row.setOnClickListener(this);
					table.addView(row, rowParams);
					
				}
			}	
			
			// 再查名称表，按代码包含关键字匹配
			LOOP2 : {
				// Second pass, over nameMap. Nothing here checks for codes already listed by the
				// first loop, so a code present in both maps can get two rows.
				for (Map.Entry entry : (Set<Map.Entry>) ServerConfigHelper.nameMap.entrySet()) {
					
					// The searched text is the key taken through a.b from index 1 and uppercased.
					// nameMap rows are added only on a contains match and are drawn in white.
					String v = (String) entry.getKey();
					v = a.b(v, 1, v.length());
					v = v.toUpperCase();
					
					if ((v.indexOf(key)) >= 0) {
						
						// 取股票名称，取不到时用代码代替
						v = (String) entry.getValue();
	
						// If the value is null or empty, the key text prepared the same way serves
						// as the name.
						if (v == null || "".equals(v)) {
							v = (String) entry.getKey();
							v = a.b(v, 1, v.length());
							v = v.toUpperCase();
						}
						
						// If the value contains "|", the name is the part after it, and an empty
						// remainder falls back to the key text again. Without "|", the whole value
						// is the name.
						int pos = v.indexOf("|");
						if (pos >= 0) {
							v = a.b(v, pos + 1, v.length());
							if ("".equals(v)) {
								v = (String) entry.getKey();
								v = a.b(v, 1, v.length());
								v = v.toUpperCase();
							}
						} 
						
						String name = v;
						// The displayed code is toExchangeCode applied to the whole key, while
						// codes stores the raw key, which onClick and the highlight check both
						// use.
						String code = MarketUtils.toExchangeCode((String) entry.getKey());
						
						row = new TableRow(this);
						tv = new TextView(this);
						tv.setText(code);
						tv.setTextColor(Color.WHITE);
						tv.setPadding(0, padding, 0, padding);
						row.addView(tv);
						
						tv = new TextView(this);
						tv.setText(name);
						tv.setTextColor(Color.WHITE);
						tv.setPadding(0, padding, 0, padding);
						row.addView(tv);
		
						row.setId(codes.size());
						codes.add(entry.getKey());
						names.add(name);
						
						if (((String) entry.getKey()).equals(selectedCode)) {
							row.setBackgroundColor(resources3.getColor(
									ServerConfigHelper.getResourceId(resources3, "selected_color", "color")));
						}
						
						row.setOnClickListener(this);
						table.addView(row, rowParams);
					}		
				}
			}		
		}
		return;
	}
	
	/**
	 * Starts a lookup for the trimmed input, which becomes both selectedCode and the Board name.
	 * Blank input returns before any service or thread is touched, leaving handler, dataService2
	 * and query unchanged.
	 */
	final void search() {
		
		selectedCode = inputEdit.getText().toString().trim();
		if ("".equals(selectedCode)) {
			return;
		}
		
		query = new Board();
		query.name = selectedCode;
		query.pageSize = ServerConfigHelper.pollSeconds;
		query.status = 0;
		
		// handler and dataService2 are assigned before searchCode is called and before the thread
		// starts, so both are set by the time ChoiceInputTask runs.
		dataService2 = DataService.getInstance(0);
		handler = new ChoiceInputHandler(this);
		dataService2.searchCode(query);
		
		// Each call starts a new thread, so repeated searches run side by side.
		Thread t = new Thread(new ChoiceInputTask(this));
		t.start();

	}
	
	Handler handler;
	
	DataService dataService2;
	Board query;
	
	/**
	 * The search button's id is checked first, before the id is treated as a row index. A row tap
	 * counts only when its id is within codes and more than 2000 ms have passed since the last
	 * accepted tap. For example, after a tap accepted at 10000, a tap at 11500 is ignored and one
	 * at 12100 goes through. Any other click does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ServerConfigHelper.getResourceId(resources3, "ButtonOk", "id")) {
			// 处理确认逻辑
			search();
			
		} else if (v.getId() < codes.size() && System.currentTimeMillis() - lastClickTime > 2000L){
			//添加至自选，同时重置列表为新增后的列表效果
			selectedCode = (String) codes.get(v.getId());
			// Rebuilds the list with the new selectedCode so the chosen row gets selected_color.
			// This happens before the entry is added to the user's choice list.
			refreshList();
			
			String[] newItems = new String[codes.size()];
			for (int i=0; i<newItems.length; i++) {
				newItems[i] = (String)codes.get(i);
			}
			
			// 添加至用户自选表
			MarketUtils.addUserChoice(this, selectedCode);
			
			// The timestamp changes only for accepted taps, so ignored taps do not extend the
			// waiting period.
			lastClickTime = System.currentTimeMillis();
		}
		
	}

	/**
	 * 【Android框架】 创建【自选添加】活页，主布局为 market_choice_input
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**隐藏标题栏*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// resources3 is set before any lookup. ServerConfigHelper.applyLocale receives it before
		// setContentView, so whatever it changes is in place when the layout inflates. The Android
		// framework also requires requestWindowFeature to come before setContentView.
		resources3 = getResources();
		ServerConfigHelper.applyLocale(resources3);
		setContentView(ServerConfigHelper.getResourceId(resources3, "market_choice_input", "layout"));
		
		// 【输入框】
		inputEdit = (EditText)findViewById(ServerConfigHelper.getResourceId(resources3, "StockCode", "id"));
		// TYPE_NULL stops the system soft keyboard from opening for this box.
		inputEdit.setInputType(InputType.TYPE_NULL);
		
		// 【搜索按钮】
		Button btnOk = (Button)findViewById(ServerConfigHelper.getResourceId(resources3, "ButtonOk", "id"));
		// Only the search button and the result rows route to this activity's onClick.
		btnOk.setOnClickListener(this);
		
		inflater = LayoutInflater.from(this);
		
		// 【顶部工具条】
		ToolBar bar3 = new ToolBar(this, 0, null);
		// Title and button text are given as string resource ids resolved through resources3, as
		// everywhere else in this class.
		bar3.setTitle(ServerConfigHelper.getResourceId(resources3, "choice_add", "string"));
		bar3.setButtonText(ServerConfigHelper.getResourceId(resources3, "prev_back", "string"));
		bar3.setmOnTabClickListener(new ChoiceInputPrevListener(this));
		LinearLayout top = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources3, "topLinearLayout", "id"));
		// A new top toolbar is added to topLinearLayout on every onCreate.
		top.addView(bar3);
		
		// The bottom toolbar is built only while its container is empty, which keeps a second bar
		// from being added.
		LinearLayout bottom = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources3, "bottomLinearLayout", "id"));
		// 【底部工具条】
		if (bottom.getChildCount() == 0) {
			ToolBar bar4 = new ToolBar(this, 1, null);
			bottom.addView(bar4);
			// The five tabs are added in a fixed order, and each is given a label string plus two
			// drawables looked up by name.
			bar4.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources3, "bottom_choice", "string"), ServerConfigHelper.getResourceId(resources3, "menu_zixuan1", "drawable"), ServerConfigHelper.getResourceId(resources3, "menu_zixuan2", "drawable")));
			bar4.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources3, "bottom_rank", "string"), ServerConfigHelper.getResourceId(resources3, "menu_paihangbang1", "drawable"), ServerConfigHelper.getResourceId(resources3, "menu_paihangbang2", "drawable")));
			bar4.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources3, "bottom_index", "string"), ServerConfigHelper.getResourceId(resources3, "menu_zhishu1", "drawable"), ServerConfigHelper.getResourceId(resources3, "menu_zhishu2", "drawable")));
			bar4.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources3, "bottom_inquiry", "string"), ServerConfigHelper.getResourceId(resources3, "menu_geguziliao1", "drawable"), ServerConfigHelper.getResourceId(resources3, "menu_geguziliao2", "drawable")));
			bar4.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources3, "bottom_back", "string"), ServerConfigHelper.getResourceId(resources3, "menu_fanhui1", "drawable"), ServerConfigHelper.getResourceId(resources3, "menu_fanhui2", "drawable")));
			// Taps on the bottom tabs go to ChoiceInputBottomListener, which holds a reference to
			// this activity.
			bar4.setmOnTabClickListener(new ChoiceInputBottomListener(this));
		}
		
		// 【列表区】
		listLayout = (RelativeLayout)findViewById(ServerConfigHelper.getResourceId(resources3, "Lst_LinearLayout", "id"));
		
		// keyListener is created before bindDigitKeys because that method registers this reference
		// on each key.
		keyListener = new ChoiceInputKeyListener(this);
		bindDigitKeys();
		
		ExitHandler.getInstance(this);
		UpdateHandler.getInstance(this);
	}
	
	/**
	 * onPause adds nothing beyond the superclass behavior.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// setupViews from the superclass runs on every resume, after super.onResume.
		super.setupViews(this);
	}
}
