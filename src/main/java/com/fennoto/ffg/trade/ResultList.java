/*
 * Shows a result screen titled from trade_order_result, on which the Menu_Back view is handed a
 * FinishClickListener. All title, layout and listener setup happens in onResume rather than in
 * onCreate.
 */
package com.fennoto.ffg.trade;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TableRow;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.List;
import java.util.Map;

public class ResultList extends TradeBaseActivity {
	private Resources resources26;

	@SuppressWarnings("unused")
	public ResultList() {
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		@SuppressWarnings({ "unused", "unchecked" })
		List<Map<String, String>> orderList = (List<Map<String, String>>) extras
				.getSerializable("result");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The layout is inflated again on every resume, so the Menu_Back listener is attached to
		// the newly inflated view each time.
		resources26 = getResources();
		ServerConfigHelper.applyLocale(resources26);
		this.setTitle(ServerConfigHelper.getResourceId(resources26,
				"trade_order_result", "string"));
		setContentView(ServerConfigHelper.getResourceId(resources26,
				"ffg_trade_result", "layout"));

		MenuClickListener clickListener = new MenuClickListener(this);

		findViewById(
				ServerConfigHelper.getResourceId(resources26, "Menu_Back", "id"))
				.setOnClickListener(new FinishClickListener(this));
		SharedHandler.obtain(this);
		AlertDialogHandler.getInstance(this);

		super.setupViews(this);

	}

}
