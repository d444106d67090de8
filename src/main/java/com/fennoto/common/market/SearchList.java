/*
 * Shows the stocks of a Board passed in the intent as a two-column table of code and label, and on
 * a row tap routes to a screen named by the nextactivity extra. onResume reads the Board and the
 * next-activity name, builds the code list for the base template and marks the table for refresh.
 * getDataSource hands the template the Board, and buildRows turns it into rows, rewriting each
 * code through a blocking price search on the shared DataService singleton and
 * MarketUtils.toExchangeCode. getSelectedItem and getStockInfo map the table's selected row back
 * to its Ticket for the tap handlers.
 */
package com.fennoto.common.market;

import android.os.Bundle;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.Ticket;
import com.fennoto.common.market.model.Board;
import com.fennoto.common.market.service.DataService;

public class SearchList extends MarketDataTableUITemplate {

	/**
	 * Set from the stockcode extra on every onResume, so a new intent's Board replaces the old
	 * one.
	 */
	private Board stockList;
	private String[] codes;
	private String nextActivity;
	private DataService dataService;
	/**
	 * The price query of the row being built; each buildRows iteration replaces it with a new
	 * Attachment.
	 */
	private Attachment query;

	@Override
	protected final int getHeaderResId() {
		return com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "search_list_header", "array");
	}

	/**
	 * Title is the Board's name, a dash and the stock_list string; String.valueOf turns a null
	 * name into "null".
	 */
	@Override
	protected final String getTableTitle() {
		return new StringBuilder(String.valueOf(stockList.name)).append("-")
				.append(resources
						.getString(com.fennoto.common.market.service.ServerConfigHelper
								.getResourceId(resources, "stock_list",
										"string"))).toString();
	}

	/**
	 * A selected row of -1, meaning none, is treated as row 0, so with no selection the first
	 * stock is returned. Returns null when there is no data, when the data is not a Board, or when
	 * the lookup throws, for instance on an empty stock list.
	 */
	private Ticket getSelectedItem() {
		try {
			int row = getDataTable().getSelectedRowId();
			if (row == -1) {
				row = 0;
			}
			Object obj = getData();
			if (obj == null) {
				return null;
			}
			if (obj instanceof Board) {
				return (Ticket) ((Board) obj).stocks.get(row);
			}
		} catch (Exception e) {
			final String TAG = tag;
			final String s = "getSelectedItem():" + e;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final int getButtonIndex() {
		return com.fennoto.common.market.service.ServerConfigHelper.getResourceId(
				resources, "prev_back", "string");
	}

	@Override
	protected final String[] getStockInfo() {
		Ticket item = getSelectedItem();
		if (item != null) {
			return (new String[] { item.code, item.label });
		} else {
			return null;
		}
	}

	@Override
	protected final String[] getCodeList() {
		return codes;
	}

	/**
	 * Six tabs in fixed order, bottom_rank, bottom_choice, bottom_price, bottom_refresh,
	 * bottom_more and bottom_back, each with a string and two drawables; their positions are the
	 * ones SearchListBottomMenuListener receives, so the order must not change on its own.
	 */
	@Override
	protected final void setupToolBar(ToolBar toolBar) {
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_rank", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_paihangbang1",
								"drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_paihangbang2",
								"drawable")));
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_choice", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_zixuan1", "drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_zixuan2", "drawable")));
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_price", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_baojia1", "drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_baojia2", "drawable")));
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_refresh", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_shuanxin1", "drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_shuanxin2", "drawable")));
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_more", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_caidan1", "drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_caidan2", "drawable")));
		toolBar.addTab(new MenuItem2(
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "bottom_back", "string"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_fanhui1", "drawable"),
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "menu_fanhui2", "drawable")));
		toolBar.setmOnTabClickListener(new SearchListBottomMenuListener(this));
	}

	@Override
	public final boolean shouldRefresh() {
		return false;
	}

	@Override
	protected final void initColWidths(int widths[]) {
		// Every column gets nameWidth, so the code and label columns are the same width.
		for (int i = 0; i < widths.length; i++) {
			widths[i] = nameWidth;
		}

	}

	@Override
	protected final CharSequence[][] buildRows(Object data) {
		// Null data gives null rows; a non-Board object also stays null.
		CharSequence retval[][] = null;
		if (data == null) {
			return retval;
		}
		if ((data instanceof Board)) {
			Board quotes = (Board) data;
			// Two columns per stock: index 0 first holds the raw code and then the converted
			// search title, index 1 holds the label.
			retval = new CharSequence[quotes.stocks.size()][2];
			for (int i = 0; i < quotes.stocks.size(); i++) {
				Ticket stock = (Ticket) quotes.stocks.get(i);
				retval[i][0] = stock.code;

				// Each row runs a price search only while the shared DataService model is null.
				// Its reply is waited for, so that none comes after the model is cleared at the end
				// of the pass and sets it again, which would block the next query of any screen.
				query = new Attachment();
				query.title = String.valueOf(retval[i][0]);
				query.kind = 0;
				query.status = 0;
				dataService = DataService.getInstance(0);
				if (dataService.model == null) {
					dataService.searchPrice(query);
					try {
						MarketUtils.waitForModel(query);
					} catch (QueryTimeoutException e) {
						e.printStackTrace();
					}
				}
				// query.title still holds the raw code when the search was skipped because the
				// model was already set, or when the wait timed out, so that raw code is what gets
				// converted.
				retval[i][0] = MarketUtils.toExchangeCode(query.title);
				retval[i][1] = stock.label;

				dataService.model = null;
			}
		}
		return retval;
	}

	@Override
	protected final void onRowClicked2(int rowId) {
		try {
			// The nextactivity extra picks the action; an unknown or null name falls back to the
			// template's row handling. The teletext case passes the selected code without its
			// first character. Any exception an action throws is printed and swallowed.
			if ("PriceDetail".equals(nextActivity)) {
				openPriceDetail(true);
			} else if ("teletext".equals(nextActivity)) {
				new StockQuery().search(this, getStockInfo()[0].substring(1));
			} else if ("DetailList".equals(nextActivity)) {
				openKLine(true);
			} else if ("KLine".equals(nextActivity)) {
				// Needs an int periodtype extra; a missing one reads as 0 by Bundle's default.
				forwardToKLineActivity2(getIntent().getExtras().getInt(
						"periodtype"), true);
			} else if ("ChoiceInput".equals(nextActivity)) {
				toggleFavorite(); // adds the stock tapped to the watchlist
			} else {
				super.onRowClicked2(rowId);
			}
		} catch (Exception e) {
			final String TAG = tag;
			final String s = "onRowClicked():" + e;
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final Object getDataSource() {
		return stockList;
	}

	@Override
	protected void onResume() {
		// Reads the extras before super.onResume so that stockList, nextActivity and codes are
		// ready when the base class resumes; the stockcode extra must be a Board.
		Bundle bundle = getIntent().getExtras();
		stockList = (Board) bundle.getSerializable("stockcode");
		nextActivity = getIntent().getExtras().getString("nextactivity");
		// Each Ticket's raw code in list order, matching the row order buildRows produces.
		codes = new String[stockList.stocks.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((Ticket) stockList.stocks.get(i)).code;
		}
		markNeedsRefresh(); // the rows of the search in hand
		super.onResume();
	}

	@Override
	protected final void onDataLoaded() {
		// When onDataLoaded is called, this screen goes back with goBack(false) instead of staying
		// open.
		goBack(false);
	}

}
