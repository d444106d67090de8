/*
 * Trade entry screen. On each resume it measures text height with a new TextView's paint, starts a
 * DataService stock search on a new thread, and wires the Menu_Back button to TradeClickListener.
 */
package com.fennoto.ffg.trade;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

public class TradeActivity extends TradeBaseActivity {

	private  int textHeight;
	private  Paint paint;
	private DataService dataService;
	private Resources resources;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		Bundle b = getIntent().getExtras();
		b.getSerializable("trade");

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		resources = getResources();
		resources.getTextArray(ServerConfigHelper.getResourceId(resources, "trade_orderside_keys", "array"));
		resources.getTextArray(ServerConfigHelper.getResourceId(resources, "trade_orderside_values", "array"));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
		
		public void onResume() {
		super.onResume();
		// applyLocale runs on every resume, not only at creation.
		ServerConfigHelper.applyLocale(resources);
		View titleLeft = findViewById(ServerConfigHelper.getResourceId(resources, "title_left", "id"));
		TextView textView = new TextView(this);
		paint = textView.getPaint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Text height is descent minus top, rounded up. top is negative, so top -14.2 with descent
		// 3.1 gives ceil(17.3) = 18 pixels.
		textHeight = (int) Math.ceil(fm.descent - fm.top);
		paint.measureText("2");
		paint.setColor(resources.getColor(ServerConfigHelper.getResourceId(resources, "white", "color")));
		// DataService instance 0 gets a null search and is then run on its own thread. A new
		// thread is started on every resume.
		dataService = DataService.getInstance(0);
		dataService.searchStockInfo(null);
		Thread dataThread = new Thread(dataService);
		dataThread.start();

		int titleWidth = textHeight;
		int leftWidth = textHeight;
		MenuClickListener menuClicker = new MenuClickListener(TradeActivity.this);
		View backButton = findViewById(ServerConfigHelper.getResourceId(resources, "Menu_Back", "id"));
		backButton.setOnClickListener(new TradeClickListener(TradeActivity.this));
		
		SharedHandler.obtain(this);
		AlertDialogHandler.getInstance(this)
				;

		super.setCurrentActivity(this);
	}

}
