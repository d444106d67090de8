/*
 * Fills a ranking table for the market table template: getDataSource queries a TradeSession
 * ranking from the shared DataService, buildRows turns its slots into four-column rows with a
 * styled third column, and buildRowColorsDown colors each row by the sign of a computed value. The
 * ranking parameters (market letter, group and sort type) come from the intent in onResume and
 * default to 'E', 'A' and 0; the sort type also selects the header array. Selection helpers map
 * the table's selected row back to a slot to give its code and symbol.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.a;

import com.fennoto.common.common.component.CellPosition;
import com.fennoto.common.common.component.CellStyle;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.OrderRecord;
import com.fennoto.common.market.model.TradeSession;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.HashMap;
import java.util.Map;

public class RankList extends MarketDataTableUITemplate
{

	private DataService dataService17;

	private TradeSession rankModel;

	private char stockCode;
	private char group;
	private int sortType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final Object getDataSource()
	{
		dataService17 = DataService.getInstance(0);
		// A query is issued only when the service's shared model field is null; otherwise the last
		// ranking held here is returned unchanged, which may be null.
		if (dataService17.model == null)
		{
			if (rankModel == null)
			{
				rankModel = new TradeSession();
			}

			// Copies the intent parameters into the request and uses the poll interval as
			// endMinute, with status zeroed before the search.
			rankModel.startFlag = stockCode;
			rankModel.endFlag = group;
			rankModel.startMinute = sortType;
			rankModel.endMinute = ServerConfigHelper.pollSeconds;
			rankModel.status = 0;
			ServerConfigHelper.flagT = false;

			dataService17.searchRank(rankModel);
			try
			{
				MarketUtils.waitForModel(rankModel);
			}
			catch (QueryTimeoutException e)
			{
				// On timeout the partial model is pushed to onDataChanged and returned; the
				// finally block still clears the shared model before the return completes.
				onDataChanged(rankModel);
				return rankModel;
			}
			finally
			{
				dataService17.model = null;
			}
		}
		return rankModel;
	}

	@Override
	protected final String getTableTitle()
	{
		return this.resources.getString(ServerConfigHelper.getResourceId(resources, "rank_title", "string"));
	}

	@Override
	protected final int getButtonIndex()
	{

		return ServerConfigHelper.getResourceId(resources, "menu_systemsetting", "string");
	}

	@Override
	protected final void onDataLoaded()
	{
		Intent intent = new Intent();
		intent.setClass(this, RankSpinner.class);
		// REORDER_TO_FRONT brings an existing spinner activity forward instead of stacking a new
		// one; the table is then marked for refresh.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.startActivity(intent);
		this.markNeedsRefresh();
	}

	@Override
	protected final String[] getStockInfo()
	{
		OrderRecord selectedItem = null;
		selectedItem = this.getSelectedRecord();

		if (selectedItem != null)
		{
			// Returns the selected slot's order number and symbol, or null when no slot can be
			// resolved.
			return new String[] { selectedItem.orderNo, selectedItem.symbol };
		}

		return null;
	}

	private OrderRecord getSelectedRecord()
	{
		Object o;
		OrderRecord selectedItem = null;
		try
		{
			int selectedRowId = this.getDataTable().getSelectedRowId();
			// With no selection the first row is used; an empty slot list makes get(0) throw,
			// which is caught and yields null.
			if (selectedRowId == -1)
			{
				selectedRowId = 0;
			}
			o = this.getData();
			if (o != null && o instanceof TradeSession)
			{
				selectedItem = ((TradeSession) o).slots.get(selectedRowId);
			}
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
		return selectedItem;
	}

	@Override
	protected void onDestroy()
	{
		// References are dropped before the base teardown, then a garbage collection is requested.
		this.dataService17 = null;
		this.rankModel = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	protected final String[] getCodeList()
	{
		Object o = this.getData();
		if (o != null && o instanceof TradeSession)
		{
			TradeSession model = (TradeSession) o;
			// One code per slot, in row order; an empty ranking gives an empty array and
			// non-TradeSession data gives null.
			String[] codes = new String[model.slots.size()];
			for (int i = 0; i < codes.length; i++)
			{
				codes[i] = model.slots.get(i).orderNo;
			}
			return codes;
		}
		return null;
	}

	@Override
	protected void onResume()
	{
		// Defaults apply when the intent has no extras; if extras exist but lack a key, Bundle
		// returns (char) 0 or 0 instead of these defaults. They are assigned before the base
		// resume runs.
		this.stockCode = 'E';
		this.group = 'A';
		this.sortType = 0;
		Bundle extra = this.getIntent().getExtras();
		if (extra != null)
		{
			this.stockCode = extra.getChar("code");
			this.group = extra.getChar("group");
			this.sortType = extra.getInt("sort");
		}

		super.onResume();
	}

	@Override
	protected final void setupToolBar(ToolBar toolBar)
	{
		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_zixuan2", "drawable")));

		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_index", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_zhishu1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_zhishu2", "drawable")));

		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_price", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_baojia1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_baojia2", "drawable")));

		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_refresh", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_shuanxin2", "drawable")));

		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_more", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_caidan2", "drawable")));

		toolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_back", "string"),
				ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"), ServerConfigHelper
						.getResourceId(resources, "menu_fanhui2", "drawable")));
		// add onTabClickListener
		toolBar.setmOnTabClickListener(new RankListBottomMenuListener(RankList.this));
	}

	@Override
	protected final int getHeaderResId()
	{
		int resId;
		// Sort types share headers in pairs: 0 and 1, 2 and 5, 3 and 4; 6, 7 and 8 have their own,
		// and any other value uses the default array.
		switch (sortType)
		{
		case 8:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_totalValue", "array");
			break;
		case 3:
		case 4:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_downExtent", "array");
			break;
		case 0:
		case 1:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_upExtent", "array");
			break;

		case 2:
		case 5:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_commission", "array");
			break;
		case 6:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_amplitude", "array");
			break;
		case 7:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_volumeRatio", "array");
			break;
		default:
			resId = ServerConfigHelper.getResourceId(resources, "rank_titles_default", "array");
			break;
		}
		return resId;
	}

	@Override
	protected final void initColWidths(int[] widths)
	{
		for (int i = 0; i < widths.length; i++)
		{
			// Column 0 holds the name and gets the name width; every other column gets the digit
			// width.
			if (i == 0)
			{
				widths[i] = nameWidth;
			}
			else
			{
				widths[i] = digitWidth;
			}
		}
	}

	@Override
	protected final CharSequence[][] buildRows(Object dataObject)
	{
		CharSequence[][] d = null;
		if (dataObject != null && dataObject instanceof TradeSession)
		{
			TradeSession marketData = (TradeSession) dataObject;
			CellPosition cp;
			CellStyle cs;
			Map<CellPosition, CellStyle> specialCellRenderMap = new HashMap<CellPosition, CellStyle>();
			// Each row has four cells: symbol, a value from fee and side, the formatted amount,
			// and the code.
			d = new CharSequence[marketData.slots.size()][4];
			for (int i = 0; i < marketData.slots.size(); i++)
			{
				OrderRecord record = marketData.slots.get(i);
				d[i][0] = record.symbol;

				d[i][1] = a.a(record.fee, record.side);

				switch (sortType)
				{
				// Sort type 8 formats the amount through the boolean overload; all other sort
				// types pass 2.
				case 8:

					d[i][2] = a.a(record.amount, true);
					break;

				default:
					d[i][2] = a.a(record.amount, 2);
					break;
				}

				String recordId = record.orderNo;

				// One leading E is removed, then one leading N, so "EN123" becomes "N123" and then
				// "123".
				if (recordId != null && recordId.startsWith("E"))
				{
					recordId = recordId.substring(1);
				}

				if (recordId != null && recordId.startsWith("N"))
				{
					recordId = recordId.substring(1);
				}
				d[i][3] = recordId;

				// The third column's style depends on whether its formatted text starts with "-";
				// only those cells get an entry in the style map.
				boolean isPositive = d[i][2].toString().startsWith("-") ? false : true;
				cs = new CellStyle(getButtonDrawable(ServerConfigHelper.retryCount, isPositive, false),
						getButtonDrawable(ServerConfigHelper.retryCount, isPositive, true), -1, -1);
				cp = new CellPosition(i, 2);
				specialCellRenderMap.put(cp, cs);

			}

			this.getDataTable().setCellStyleMap(specialCellRenderMap);

		}
		return d;
	}

	@Override
	protected final int[] buildRowColorsDown(Object dataObject)
	{
		int[] rowColorsDown = super.buildRowColorsDown(dataObject);
		// Starts from the base colors and replaces them with one color per slot when the data is a
		// TradeSession.
		if (dataObject != null && dataObject instanceof TradeSession)
		{
			TradeSession marketData = (TradeSession) dataObject;
			rowColorsDown = new int[marketData.slots.size()];
			for (int i = 0; i < rowColorsDown.length; i++)
			{
				OrderRecord record = marketData.slots.get(i);
				double nMargin = a.a(record.fee, record.price);
				// A positive value picks status color index 0, a negative one index 1, and zero
				// index 2.
				if (nMargin > 0)
				{
					rowColorsDown[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 0);
				}
				else if (nMargin < 0)
				{
					rowColorsDown[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 1);
				}
				else
				{
					rowColorsDown[i] = ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 2);
				}
			}
		}
		return rowColorsDown;
	}
}
