/*
 * Runs an Android screen for entering, modifying and cancelling stock orders, with markets taken
 * from TradeMessages and checked against "HKEX" and "US" throughout. onResume picks a mode from
 * the intent extras, or from pendingType when one is set: buy, sell, modify an existing
 * OrderDetail, or an update-data list. Leaving the code field starts loadStockInfo on a worker
 * thread, and the stockInfo and quote fields then drive tick sizes, the price picker, the maximum
 * quantity and the totals. The order button calls submitOrder, which checks input, tick alignment
 * and a price band. validateAndSubmit then shows an OrderConfirmDialog for step 1, or for step 2
 * starts run() on a new thread, which sends a request map through TradeService and posts to
 * orderHandler. Most state sits in mutable fields shared by UI callbacks and worker threads, so
 * orderPrice, orderVolume and orderTradeType must be set before run() starts.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.ChargeInfo;
import com.fennoto.ffg.trade.data.ExchangeRateInfo;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.ffg.trade.data.OrderDetail;
import com.fennoto.ffg.trade.data.OrderList;
import com.fennoto.ffg.trade.data.ReportList;
import com.fennoto.ffg.trade.data.SimpleItem;
import com.fennoto.ffg.trade.data.TradeList;
import com.fennoto.ffg.trade.data.OrderSummary;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownOrderActivity extends TradeBaseActivity implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener, Runnable
{

	/**
	 * Quote read by updatePriceLabel and updateQuoteButtons, which both skip its fields while it
	 * is null. onPause and the back key in modify mode reset it to null.
	 */
	IndicatorValues quote;

	TextView buyFirstText;

	TextView saleFirstText;

	private TextView diffText;

	private TextView lotText;

	String stockCode = null;

	OrderDetail orderInfo;

	/**
	 * Order chosen by loadSelectedOrder. It waits here because onResume first nulls orderInfo when
	 * pendingType is set, and only then copies this value across and clears it.
	 */
	private OrderDetail pendingOrderInfo;

	Spinner priceTypeSpinner;

	private ArrayAdapter tradeTypeAdapter;

	Button addPriceButton;

	Button subtractPriceButton;

	private TextView maxMoneyText;

	private OrderConfirmDialog confirmDialog;

	/**
	 * orderPrice, orderTradeType and orderVolume are captured from the form on each
	 * validateAndSubmit call. run() reads them later on the worker thread, so the request reflects
	 * the form as it was when confirmed.
	 */
	private String orderPrice;

	private String orderTradeType;

	private String orderVolume;

	Handler stockInfoHandler;

	ProgressDialog progressDialog;

	/**
	 * Result text of the last order request, written by run() before it posts to orderHandler.
	 * When the service returns -10, it holds the system_errInfo entry instead.
	 */
	String orderResult;

	TextView marketText;

	DataTable clickPriceTable;

	ProgressHelper loadingDialog;

	double pendingPrice;

	String amountStr;

	/**
	 * Length of the volume text just before its last edit, recorded by beforeTextChanged.
	 * afterTextChanged compares it with the new length to tell typing from deleting.
	 */
	private int lastInputLength;

	private LinearLayout orderSideLayout;

	private TextView orderSideText;

	TradeList orderList;

	TableLayout clickPriceLayout;

	private Button clickPriceUpdateButton;

	private Button clickPriceCloseButton;

	TextView clickPriceBalanceText;

	TextView clickPriceTimeText;

	TextView clickPriceScopeText;

	TextView clickPriceSumNumberText;

	TextView clickPriceSumPriceText;

	// 买一卖一
	Button clickPriceBuyFirstButton;

	Button clickPriceSaleFirstButton;

	//昨收 今开 最高 最低

	Button clickPriceHighButton;

	Button clickPriceLowButton;

	Button clickPriceCloseButtonPrice;

	Button clickPriceOpenButton;

	Button clickPriceNormalButton;

	/**
	 * Click-price quote and balance filled by loadClickPrice. A null snapshotQuote makes the
	 * click-price button fetch again, and leaving the code field resets both so the next stock
	 * does not show the old figures.
	 */
	IndicatorValues snapshotQuote;

	int snapshotPosition;

	/**
	 * marketCodes and marketNames are parallel arrays from TradeMessages, indexed by marketIndex;
	 * market is set from the code at that index.
	 */
	String[] marketCodes;

	String[] marketNames;

	protected int smallTextWidth;

	protected int mediumTextWidth;

	protected int largeTextWidth;

	/**
	 * EditText that the on-screen keypad in keyOnClick writes into. onFocusChange updates it
	 * whenever a field gains focus, and onCreate starts it at the code field.
	 */
	private EditText focusedEditText;

	EditText stockCodeEdit;

	EditText stockPriceEdit;

	EditText stockVolumeEdit;

	TextView stockNameText;

	TextView maxText;

	TextView totalText;

	Button priceButton;

	Resources res;

	private ToolBar topToolBar;

	/**
	 * Mode to switch to on the next onResume, overriding the intent's type extra. The back key
	 * sets it to the update-data mode and loadSelectedOrder sets it to modify; onResume clears it
	 * once applied.
	 */
	String pendingType;

	/**
	 * Compared against the four type strings below to choose the mode's texts, arrays and request
	 * fields.
	 */
	String currentType;

	/**
	 * Action code sent as OAT: onClick sets 1 for a new order and 2 for a modification. In modify
	 * mode the clear button sets 3 to cancel, and submitOrder and validateAndSubmit branch on 2
	 * and 3.
	 */
	private String orderAction;

	/**
	 * Stock found by loadStockInfo. While it is null, onClick ignores the price, volume, picker
	 * and clear buttons, and submitOrder refuses to go on. Its lotSize, high (used as the decimal
	 * count), dividendYield and pbRatio feed the lot, formatting and price-band logic.
	 */
	StockDetail stockInfo;

	DataService dataService;

	private TradeService tradeService;

	Attachment quoteResult;

	/**
	 * Mode codes compared against currentType; in run() buy and sell also choose the OS side
	 * value, 1 or 2.
	 */
	String buyType = "B";

	String saleType = "S";

	String updateType = "UPDATE";

	String updateDataType = "UPDATEDATA";

	/**
	 * upColor and downColor are swapped in onResume when ServerConfigHelper.retryCount is
	 * non-zero.
	 */
	String upColor = "#66ff00";

	String downColor = "#ff232d";

	private LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
			-1, -2);

	/**
	 * Texts for the price picker dialog, reloaded from a resource array by updateQuoteButtons,
	 * with "/price(volume)" appended to each entry in place.
	 */
	CharSequence[] priceOptions = null;

	/**
	 * tradeTypeCodes and tradeTypeLabels are built together by initTradeTypeSpinner from
	 * code:label entries, so index k of both matches spinner position k. isAuctionType tests the
	 * code at the selected position, and new orders send it as OTP.
	 */
	private CharSequence[] tradeTypeCodes = null;

	private CharSequence[] tradeTypeLabels = null;

	/**
	 * Grouping is switched off in onCreate, so quantities formatted here carry no thousands
	 * separators.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Index into marketCodes and marketNames; onResume and loadSelectedOrder reset it to 0 before
	 * loading a stock.
	 */
	int marketIndex = 0;

	String market = "HKEX";

	/**
	 * orderHandler gets message 0 after run() finishes, cancelHandler gets message 0 from
	 * showProgress, and submitHandler gets the click-price outcome from loadClickPrice.
	 */
	private Handler orderHandler = new OrderResultHandler(this);

	Handler quoteHandler = new PriceUpdateHandler(this);

	Handler cancelHandler = new DownOrderHandler(this);

	Handler submitHandler = new ClickPriceHandler(this);

	/**
	 * Dismisses the confirmation dialog, if one has been built, before a validation toast is
	 * shown.
	 */
	final void cancelOrderDialog()
	{
		if (confirmDialog != null)
		{
			confirmDialog.cancel();
		}
	}

	/**
	 * Fills the tick label as down/up around the typed price, and the lot label from stockInfo.
	 * Without a stock, three decimals are used and the lot shows --. Example: price 10 outside the
	 * US market gives the ticks 0.01 and 0.02, because the down table puts 10 in the 0.5 to 10
	 * band and the up table puts it in the 10 to 20 band.
	 */
	final void updateDiffAndLot()
	{
		String lotValue = "";
		int decimal = 3;
		if (stockInfo != null)
		{
			lotValue = String.valueOf(stockInfo.lotSize);
			decimal = stockInfo.high;
		}
		String priceStr = stockPriceEdit.getText().toString().replaceAll(
				",", "").trim();
		double price = a.a(priceStr, 0.0D);

		String diffValue = null;
		// Auction types carry no price, so no tick range is shown for them; a zero price is
		// treated the same way.
		if (isAuctionType(priceTypeSpinner.getSelectedItemPosition())
				|| price == 0)
		{
			diffValue = new StringBuilder(String.valueOf(""))
					.append("--/--").toString();
		}
		else
		{
			diffValue = new StringBuilder(String.valueOf(""))
					.append(a.a(getTickDown(price), decimal)).append("/")
					.append(a.a(getTickUp(price), decimal)).toString();
		}

		diffText.setText(diffValue);
		// lotValue is empty only when stockInfo is null, and it then becomes --.
		if (lotValue == null || lotValue.trim().equals(""))
			lotValue = (new StringBuilder(String.valueOf(lotValue)))
					.append("--").toString();
		lotText.setText(lotValue);
	}

	/*
	 * 显示加载框并加载改单数据
	 */

	final void showProgress()
	{
		// The helper is created once and reused on later calls.
		if (loadingDialog == null)
			loadingDialog = new ProgressHelper(this);
		loadingDialog.setMessage(res.getString(ServerConfigHelper
				.getResourceId(res, "progress_msg", "string")));
		loadingDialog.show();
		// The message to cancelHandler is sent after the dialog is shown, so the dialog is already
		// up while that handler works.
		cancelHandler.sendEmptyMessage(0);
	}

	/**
	 * Hides the soft keyboard for the view that has focus; flag 2 is HIDE_NOT_ALWAYS. Any
	 * exception, such as no focused view, is caught and ignored.
	 */
	private void hideKeyboard()
	{
		try
		{
			InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService("input_method");
			inputmethodmanager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 2);
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Asks the input method to show the keyboard for the code field, with no flags.
	 */
	final void showSoftKeyBoard()
	{
		InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService("input_method");
		inputmethodmanager.showSoftInput(stockCodeEdit, 0);
	}

	/**
	 * 查询点价行情及余额，结果交给点价handler
	 */
	static void loadClickPrice(DownOrderActivity activity)
	{
		// Status 0 marks success. errorCode 0 is what gets posted when a result object is missing
		// entirely.
		int errorCode = 0;
		activity.dataService = DataService.getInstance(0);
		// Both lookups use the account key brokerId.accountId, and the balance is queried only
		// after a usable quote arrives.
		Attachment priceResult = activity.dataService.searchClickPrice(
				activity.stockCode,
				new StringBuilder(String.valueOf(ServerConfigHelper.brokerId))
						.append(".")
						.append(TradeState.accountId)
						.toString());
		if (priceResult != null && priceResult.status == 0
				&& priceResult.payload != null)
		{
			Attachment balanceResult = activity.dataService
					.selectBlanceNum(new StringBuilder(String
							.valueOf(ServerConfigHelper.brokerId))
							.append(".")
							.append(TradeState.accountId)
							.toString());
			// On success the quote and balanceResult.version are stored before message 1 is
			// posted, so both fields are set when the handler reads them.
			if (balanceResult != null && balanceResult.status == 0)
			{
				activity.snapshotQuote = (IndicatorValues) priceResult.payload;
				activity.snapshotPosition = balanceResult.version;
				activity.submitHandler.sendEmptyMessage(1);
			}
			else
			{
				// Failures post the service status as the message code, or 0 when no result came
				// back.
				int code = balanceResult != null ? balanceResult.status
						: errorCode;
				activity.submitHandler.sendEmptyMessage(code);
			}
		}
		else
		{
			int code = priceResult != null ? priceResult.status : errorCode;
			activity.submitHandler.sendEmptyMessage(code);
		}
	}

	/**
	 * Three-way compare with an absolute tolerance: 0 when the gap is at most d3, -1 when d1 is
	 * lower, 1 when it is higher. Example with 1e-5: (10.000001, 10.0) gives 0 and (9.99, 10.0)
	 * gives -1. A NaN input fails every test and yields 0.
	 */
	private static int compareWithTolerance(double d1, double d2, double d3)
	{
		int i = 0;
		if (Math.abs(d1 - d2) <= d3)
			i = 0;
		else if (d1 < d2)
			i = -1;
		else
		{
			i = (d1 > d2) ? 1 : 0;
		}
		return i;
	}

	/**
	 * Returns the largest order quantity as text, chosen by mode. Buy uses calcMaxBuyable at
	 * stockPrice and sell uses the current holding. Modify does either by order side, then adds
	 * back the unfilled part of the order. With flag set the count is divided by multipleStock;
	 * otherwise it is also rounded down to whole lots. Returns 0 after a toast when no result
	 * exists, and also when flag is clear and stockInfo is null.
	 */
	final String calcMaxQuantity(String stockCode2, double stockPrice,
			int multipleStock, boolean flag)
	{
		SimpleItem simpleItem = null;
		if (buyType.equals(currentType))
			simpleItem = calcMaxBuyable(String.valueOf(stockPrice));
		else if (saleType.equals(currentType))
		{
			simpleItem = calcHoldingQuantity(stockCode2);
			simpleItem.key = simpleItem.value;

		}
		else if (updateType.equals(currentType))
		{
			// Modify mode reads orderInfo, treating side 1 as a buy and side 2 as a sell.
			if ("1".equals(orderInfo.orderSide))
			{
				simpleItem = calcMaxBuyable(String.valueOf(stockPrice));
			}
			else if ("2".equals(orderInfo.orderSide))
			{
				simpleItem = calcHoldingQuantity(stockCode2);
				simpleItem.key = simpleItem.value;
			}
			if (orderInfo != null)
			{
				// The order's unfilled quantity is added to the limit, so a modification may keep
				// at least what is still open. Example: limit 3000 and an order of 2000 with 500
				// filled give 3000 + 2000 - 500 = 4500.
				double d3 = a.a(simpleItem.key, 0.0D)
						+ a.a(orderInfo.orderQuantity, 0.0D)
						- a.a(orderInfo.filledQuantity, 0.0D);

				String s = numberFormat.format(d3);
				simpleItem.key = (new StringBuilder(String.valueOf(s))).toString();
			}
		}
		else
		{
			simpleItem = null;
		}
		if (simpleItem != null)
		{
			// 计算成功
			String maxQuantity = simpleItem.key;
			// Reformatted through numberFormat, then any fraction is cut at the dot and commas are
			// removed, leaving a whole-number string.
			maxQuantity = (new StringBuilder(String.valueOf(numberFormat
					.format(a.a(maxQuantity, 0.0D))))).toString();

			if (maxQuantity.indexOf(".") != -1)
			{
				maxQuantity = maxQuantity.substring(0, maxQuantity.indexOf("."));
			}
			simpleItem.key = maxQuantity.replaceAll(",", "");
			if (flag)
			{
				// Example: key 4500 with multipleStock 1 gives 4500. The call in onFocusChange
				// uses exactly these arguments.
				double maxStock = a.a(simpleItem.key, 0.0D) / multipleStock;
				return a.a(maxStock, false);
			}
			if (stockInfo != null)
			{
				// Integer division rounds down to whole lots: 2350 shares with multipleStock 1 and
				// lotSize 100 give 2350 / 100 * 100 = 2300. A lotSize of zero or less leaves the
				// count unrounded.
				int currentStock = a.a(simpleItem.key, 0, 10)
						/ multipleStock;

				double maxStock = stockInfo.lotSize > 0 ? currentStock
						/ stockInfo.lotSize * stockInfo.lotSize : currentStock;
				return a.a(maxStock, false);
			}
		}
		else
		{
			// 计算失败
			String errorInfo = simpleItem == null
					|| simpleItem.code == null ? res
					.getString(ServerConfigHelper.getResourceId(res,
							"unknown_error", "string")) : simpleItem.code;
			// Gravity 17 is CENTER and duration 0 is LENGTH_SHORT; the other toasts in this class
			// use the same values, or 1 for LENGTH_LONG.
			Toast toast = Toast.makeText(this, errorInfo, 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		}

		return "0";
	}

	/**
	 * Static bridge for helper classes. The flag argument is ignored and true is always passed on,
	 * so the label refreshes as if the price field had focus.
	 */
	static void refreshPriceLabel(DownOrderActivity activity, boolean flag,
			double stockPrice)
	{
		activity.updatePriceLabel(true, stockPrice);
	}

	/**
	 * Sets the price button to a label naming the picker row that matches stockPrice. From
	 * quote.indicatorUpperH it walks up one tick per step, for up to 20 steps; a hit on steps 1 to
	 * 10 gives the sale text plus that step's numeral. Otherwise a match with nominalPrice gives
	 * the nominal text, and prices at or below quote.indicatorN walk down the same way with the
	 * buy text. Anything else shows '...'. Does nothing unless flag is set and quote is present.
	 */
	final void updatePriceLabel(boolean flag, double stockPrice)
	{
		if (flag && quote != null)
		{
			String label = "...";
			// Anything but -1 means stockPrice is at or above indicatorUpperH within 1e-5, so the
			// upward walk can reach it.
			if (compareWithTolerance(stockPrice, quote.indicatorUpperH, 1.0E-05D) != -1)
			{
				double d = quote.indicatorUpperH;
				// Example with indicatorUpperH 10.00 and stockPrice 10.04: step 1 sees 10.00 as
				// lower and adds 0.02, step 2 sees 10.02 and adds 0.02, and step 3 matches 10.04,
				// giving the numeral for 3. Passing the price ends the walk and keeps '...'.
				for (int i = 1; i <= 20; i++)
				{
					int j = compareWithTolerance(d, stockPrice, 1.0E-05D);
					if (j == 0)
					{
						// Matches on steps 11 to 20 still stop the walk but keep the '...' label.
						if (i < 11)
							label = new StringBuilder(String.valueOf(res
									.getString(ServerConfigHelper.getResourceId(
											res, "trade_common_trade_sale_text",
											"string"))))
									.append(toChineseNumeral(new StringBuilder(
											String.valueOf(i)).toString()))
									.toString();
						break;
					}
					if (j == 1)
						break;
					d += getTickUp(d);

				}
			}
			else if (compareWithTolerance(stockPrice, quote.nominalPrice, 1.0E-05D) == 0)
			{
				label = res.getString(ServerConfigHelper.getResourceId(res,
						"trade_common_trade_nominal_text", "string"));
			}
			else if (compareWithTolerance(stockPrice, quote.indicatorN, 1.0E-05D) != 1)
			{
				double d1 = quote.indicatorN;
				for (int j = 1; j <= 20; j++)
				{
					int k = compareWithTolerance(d1, stockPrice, 1.0E-05D);
					if (k == 0)
					{
						if (j < 11)
							label = new StringBuilder(String.valueOf(res
									.getString(ServerConfigHelper.getResourceId(
											res, "trade_common_trade_buy_text",
											"string"))))
									.append(toChineseNumeral(new StringBuilder(
											String.valueOf(j)).toString()))
									.toString();
						break;
					}
					if (k == -1)
						break;
					// Mirror of the upward walk: from indicatorN down one down-tick per step,
					// stopping once the walk falls below the price.
					d1 -= getTickDown(d1);

				}
			}

			// The first character is kept, and the rest goes through toChineseNumeral, which
			// changes only text that parses as an integer from 1 to 10, so '...' stays '...'.
			String str = label.substring(0, 1);
			String chineseStr = label.substring(1, label.length());
			String buttonStr = (new StringBuilder(String.valueOf(str)))
					.append(toChineseNumeral(chineseStr)).toString();
			priceButton.setText(buttonStr);
		}
	}

	/**
	 * Static bridge to isAuctionType for helper classes.
	 */
	static boolean checkAuctionType(DownOrderActivity activity, int position)
	{
		return activity.isAuctionType(position);
	}

	/**
	 * Returns one colour per list item for the order table. Side 1 takes status colour 0, side 2
	 * colour 1 and any other side colour 2, for OrderDetail and OrderSummary rows alike; other
	 * items get -1, opaque white as an ARGB int. A row whose colour equals the green resource is
	 * shown in #00cc00 instead. A null list gives null.
	 */
	static int[] getOrderColors(DownOrderActivity activity, TradeList list)
	{
		if (list != null)
		{
			int size = list.getItems().size();
			int[] colors = new int[size];
			for (int i = 0; i < size; i++)
			{
				Object item = list.getItems().get(i);
				int color;
				if (item != null && item instanceof OrderDetail)
				{
					OrderDetail order = (OrderDetail) item;
					if ("1".equals(order.orderSide))
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 0);
					}
					else if ("2".equals(order.orderSide))
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 1);
					}
					else
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 2);
					}
				}
				else if (item != null && item instanceof OrderSummary)
				{
					OrderSummary record = (OrderSummary) item;
					if ("1".equals(record.side))
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 0);
					}
					else if ("2".equals(record.side))
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 1);
					}
					else
					{
						color = ServerConfigHelper.getStatusColor(activity.res,
								ServerConfigHelper.retryCount, 2);
					}
				}
				else
				{
					color = -1;
				}
				if (color == activity.res.getColor(ServerConfigHelper
						.getResourceId(activity.res, "green", "color")))
				{
					color = Color.parseColor("#00cc00");
				}
				colors[i] = color;
			}
			return colors;
		}
		return null;
	}

	/**
	 * Resets the form. If a stock is loaded and dataService still has a current activity, the
	 * stock's channel is released with requestItemChannel and both currActivity and stockInfo are
	 * cleared before the fields are blanked.
	 */
	static void clearOrderInput(DownOrderActivity activity)
	{
		if (activity.dataService != null
				&& activity.dataService.currActivity != null
				&& activity.stockInfo != null)
		{
			activity.dataService.requestItemChannel(activity.stockInfo.name, 0, 3);
			activity.dataService.currActivity = null;
			activity.stockInfo = null;
		}
		activity.stockPriceEdit.setText("");
		activity.stockCodeEdit.setText("");
		activity.stockVolumeEdit.setText("");
		activity.stockNameText.setText("--");
		activity.maxText.setText("--");
		activity.totalText.setText("--");
		activity.priceButton.setText(">");
		activity.clearPriceLabels();
	}

	/**
	 * Price step above price. Codes starting with 042 step 0.05, and US prices step 0.01 above 1
	 * and 0.0001 at or below it. Otherwise a band table applies in which each band includes its
	 * lower edge, so 10.00 steps up by 0.02 while 9.99 steps by 0.01.
	 */
	private double getTickUp(double price)
	{
		double ret = 0.0D;

		if (stockCode != null && stockCode.startsWith("042"))
		{
			ret = 0.05D;
			return ret;
		}
		else if (market.equals("US"))
		{
			if (price > 1)
			{
				ret = 0.01D;
				return ret;
			}
			else
			{
				ret = 0.0001D;
				return ret;
			}
		}
		else
		{
			if (price < 0.25D)
				ret = 0.001D;
			else if (price >= 0.25D && price < 0.5D)
				ret = 0.005D;
			else if (price >= 0.5D && price < 10D)
				ret = 0.01D;
			else if (price >= 10D && price < 20D)
				ret = 0.02D;
			else if (price >= 20D && price < 100D)
				ret = 0.05D;
			else if (price >= 100D && price < 200D)
				ret = 0.1D;
			else if (price >= 200D && price < 500D)
				ret = 0.2D;
			else if (price >= 500D && price < 1000D)
				ret = 0.5D;
			else if (price >= 1000D && price < 2000D)
				ret = 1.0D;
			else if (price >= 2000D && price < 5000D)
				ret = 2.0D;
			else if (price >= 5000D)
				ret = 5D;
		}

		return ret;
	}

	boolean isAuctionType(int i)
	{
		// Auction types are the entries whose code is A; the label is not checked. The position
		// must lie within tradeTypeCodes, so initTradeTypeSpinner must already have run.
		boolean flag = "A".equals(tradeTypeCodes[i]);
		return flag;
	}

	/**
	 * Gives every row the same colour, #ff7262, whatever the item; a null list gives null.
	 */
	static int[] getRowColors(DownOrderActivity activity, TradeList list)
	{
		int[] colors;
		if (list == null)
		{
			colors = null;
		}
		else
		{
			int size = list.getItems().size();
			colors = new int[size];
			for (int i = 0; i < size; i++)
			{
				list.getItems().get(i);
				colors[i] = Color.parseColor("#ff7262");
			}
		}
		return colors;
	}

	/**
	 * Price step below price, with the same rules as getTickUp, except each band includes its
	 * upper edge: 10.00 steps down by 0.01 and 10.02 by 0.02. Pressing add and then subtract
	 * therefore returns to the start: 9.99 goes up 0.01 to 10.00 and back down 0.01; 10.00 goes up
	 * 0.02 to 10.02 and back down 0.02.
	 */
	private double getTickDown(double price)
	{
		double ret = 0.0D;

		/**
		 * 排除e*042 开头的EFT行情
		 * */
		if (stockCode != null && stockCode.startsWith("042"))
		{
			ret = 0.05D;
			return ret;
		}
		else if (market.equals("US"))
		{
			if (price > 1)
			{
				ret = 0.01D;
				return ret;
			}
			else
			{
				ret = 0.0001D;
				return ret;
			}
		}

		else
		{
			if (price <= 0.25D)
				ret = 0.001D;
			else if (price > 0.25D && price <= 0.5D)
				ret = 0.005D;
			else if (price > 0.5D && price <= 10D)
				ret = 0.01D;
			else if (price > 10D && price <= 20D)
				ret = 0.02D;
			else if (price > 20D && price <= 100D)
				ret = 0.05D;
			else if (price > 100D && price <= 200D)
				ret = 0.1D;
			else if (price > 200D && price <= 500D)
				ret = 0.2D;
			else if (price > 500D && price <= 1000D)
				ret = 0.5D;
			else if (price > 1000D && price <= 2000D)
				ret = 1.0D;
			else if (price > 2000D && price <= 5000D)
				ret = 2.0D;
			else if (price > 5000D)
				ret = 5D;
		}

		return ret;
	}

	/**
	 * Static bridge to validateAndSubmit: step 1 shows the confirmation dialog and step 2 sends
	 * the order.
	 */
	static void confirmOrder(DownOrderActivity activity, int i)
	{
		activity.validateAndSubmit(i);
	}

	/**
	 * Creates a fresh StockDetail with this code and runs the lookup on a new thread. The results
	 * arrive through DownOrderHandler2 while the progress dialog shows.
	 */
	private void loadStockInfo(String stockInfo)
	{
		// A new StockDetail replaces any earlier one, so lot size and prices from the previous
		// stock are not carried into this lookup.
		DownOrderActivity.this.stockInfo = new StockDetail();
		DownOrderActivity.this.stockInfo.name = stockInfo;
		DownOrderActivity.this.stockInfo.open = 0;
		DownOrderActivity.this.stockInfo.status = 0;
		stockInfoHandler = new DownOrderHandler2(this);
		progressDialog.show();
		// The handler is set on dataService before the request is queued and before the thread
		// starts, so the reply goes to this screen's handler.
		dataService.setHandler(stockInfoHandler);
		dataService.searchStockInfo(DownOrderActivity.this.stockInfo);
		(new Thread(dataService)).start();

	}

	/**
	 * Maps the text 1 to 10 to fixed single characters. Any other number, or text that fails to
	 * parse, comes back unchanged, because the switch has no default and the parse error is
	 * caught.
	 */
	private static String toChineseNumeral(String numerals)
	{
		try
		{
			switch (Integer.parseInt(numerals))
			{
			case 1:
				numerals = "\u4E00";
				break;
			case 2:
				numerals = "\u4E8C";
				break;
			case 3:
				numerals = "\u4e09";
				break;
			case 4:
				numerals = "\u56DB";
				break;
			case 5:
				numerals = "\u4E94";
				break;
			case 6:
				numerals = "\u516D";
				break;
			case 7:
				numerals = "\u4E03";
				break;
			case 8:
				numerals = "\u516B";
				break;
			case 9:
				numerals = "\u4E5D";
				break;
			case 10:
				numerals = "\u5341";
				break;
			}
		}
		catch (Exception e)
		{

		}
		return numerals;
	}

	/**
	 * First stage for the order and cancel buttons. Rejects an unchanged modification, missing
	 * input, a volume of zero or less, or an unusable stock. For limit-type orders it then checks
	 * tick alignment and the price band. Auction types and cancellations go straight to the
	 * confirmation dialog, and prices outside the band first pass through showConfirmDialog.
	 */
	private void submitOrder(int i)
	{
		stockCode = stockCodeEdit.getText().toString().trim();
		String priceStr = "0";
		String volumeStr = stockVolumeEdit.getText().toString()
				.replaceAll(",", "").trim();
		int volume = a.a(volumeStr, 0, 10);

		// Auction-type orders keep the price "0", so the price field is not read.
		if (!isAuctionType(priceTypeSpinner.getSelectedItemPosition()))
			priceStr = stockPriceEdit.getText().toString().replaceAll(",", "")
					.trim();
		if (orderAction != null && "2".equals(orderAction) && orderInfo != null)
		{
			double d = a.a(priceStr, 0.0D);
			double d1 = a.a(volumeStr, 0.0D);
			// A modification that keeps both the price and the remaining quantity is refused.
			// Example: an order of 2000 at 10.00 with 500 filled, with the form showing 10.00 and
			// 1500, gives the no-change toast.
			if (d == a.a(orderInfo.orderPrice, 0.0D)
					&& d1 == a.a(orderInfo.orderQuantity, 0.0D)
							- a.a(orderInfo.filledQuantity, 0.0D))
			{

				Toast toast = Toast
						.makeText(
								this,
								ServerConfigHelper.getResourceId(res,
										"trade_common_trade_nochangeorder_alter",
										"string"), 0);
				toast.setGravity(17, 0, 0);
				toast.show();
				return;
			}
		}
		// Checks run in this order: basic input first, then stock status -1 or a lot size of zero
		// or less. Each failure closes any confirmation dialog and shows a toast.
		if (stockInfo == null || "".equals(stockCode) || "".equals(priceStr)
				|| "".equals(volumeStr) || volume <= 0)
		{
			cancelOrderDialog();
			Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(
					res, "trade_common_trade_input_alert", "string"), 0);
			toast.setGravity(17, 0, 0);
			toast.show();
			return;
		}
		if (stockInfo == null)
		{
			cancelOrderDialog();
			Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(
					res, "trade_common_trade_no_volumn", "string"), 0);
			toast.setGravity(17, 0, 0);
			toast.show();
			return;
		}
		if (stockInfo.status == -1 || stockInfo.lotSize <= 0)
		{
			cancelOrderDialog();
			Toast toast = Toast
					.makeText(this, ServerConfigHelper.getResourceId(res,
							"trade_common_trade_input_code_err", "string"), 1);
			toast.setGravity(17, 0, 0);
			toast.show();
			return;
		}

		// Action 3 is a cancel, which skips the tick and band checks.
		if (isAuctionType(priceTypeSpinner.getSelectedItemPosition())
				|| "3".equals(orderAction))
		{
			validateAndSubmit(1);
		}
		else
		{
			double price = a.a(priceStr, 0.0D);
			if (buyType.equals(currentType))
			{
				boolean off = false;
				double tick = getTickDown(price);

				// The price goes through Double.toString into BigDecimal so that multiplying by
				// 1000 is exact, and the remainder by tick*1000 must be 0. Example: 12.34 becomes
				// 12340 and the down tick there is 0.02, so 12340 % 20 = 0 passes; 12.35 leaves 10
				// and is refused. US prices skip this test, and a zero tick is refused.
				BigDecimal bdPrice = new BigDecimal(Double.toString(price))
						.multiply(new BigDecimal(Double.toString(1000D)));// 精度处理

				if ((tick == 0 || bdPrice.doubleValue() % (tick * 1000D) != 0)
						&& !market.equals("US"))
				{
					Toast toast = Toast.makeText(this, ServerConfigHelper
							.getResourceId(res,
									"trade_common_trade_price_diff_error",
									"string"), 1);
					toast.setGravity(17, 0, 0);
					toast.show();
					return;
				}
				else
				{
					// Buy band: ten up-ticks above the best ask (dividendYield) and twenty
					// down-ticks below the best bid (pbRatio). A price outside the band, including
					// one within 1e-5 of an edge, asks for confirmation before submitting.
					double upperBound = stockInfo.dividendYield;
					for (int step = 0; step < 10; step++)
						upperBound += getTickUp(upperBound);

					double lowerBound = stockInfo.pbRatio;
					for (int step = 0; step < 20; step++)
						lowerBound -= getTickDown(lowerBound);

					// Example for a buy with dividendYield 10.00 and pbRatio 9.98: ten up-ticks of
					// 0.02 give 10.20 and twenty down-ticks of 0.01 give 9.78. So 10.18 goes
					// straight to the dialog, while 10.20 or 9.78 asks first.
					if (price < upperBound - 1E-05D && price > lowerBound + 1E-05D)
						off = false;
					else
						off = true;
					if (off)
					{
						showConfirmDialog(1);
						return;
					}
					else
					{
						validateAndSubmit(1);
						return;
					}
				}
			}
			else
			{
				boolean off = false;
				double tick = getTickUp(price);
				// The sell path checks against the up tick, scaled through BigDecimal. At an
				// exact band edge this can disagree with the buy path's down-tick check.
				BigDecimal bdPrice = new BigDecimal(Double.toString(price))
						.multiply(new BigDecimal(Double.toString(1000D)));
				if ((tick == 0 || bdPrice.doubleValue() % (tick * 1000D) != 0)
						&& !market.equals("US"))
				{
					Toast toast = Toast.makeText(this, ServerConfigHelper
							.getResourceId(res,
									"trade_common_trade_price_diff_error",
									"string"), 1);
					toast.setGravity(17, 0, 0);
					toast.show();
					return;

				}
				else
				{
					// Sell band is the mirror of the buy band: twenty up-ticks above the ask and
					// ten down-ticks below the bid.
					double upperBound = stockInfo.dividendYield;
					for (int step = 0; step < 20; step++)
						upperBound += getTickUp(upperBound);

					double lowerBound = stockInfo.pbRatio;
					for (int step = 0; step < 10; step++)
						lowerBound -= getTickDown(lowerBound);

					// Example for a sell with the same quote: twenty up-ticks give 10.40 and ten
					// down-ticks give 9.88. So 9.88 asks first, while 9.90 goes straight on.
					if (price < upperBound - 1E-05D && price > lowerBound + 1E-05D)
						off = false;
					else
						off = true;
					if (off)
					{
						showConfirmDialog(1);
						return;
					}
					else
					{
						validateAndSubmit(1);
						return;
					}
				}
			}
		}
	}

	/**
	 * Largest buyable quantity at stockPrice for the cash balance. For HKEX it starts from cash
	 * divided by price, rounded down to whole lots, then trims by lots until price times quantity
	 * plus calcFee fits. For US it keeps back a fee allowance in USD and rounds down to lots.
	 * Other markets give 0, as does any result below one lot; the result goes into key with code
	 * 1.
	 */
	private SimpleItem calcMaxBuyable(String stockPrice)
	{
		// multipleStock and stockInfo.lotSize hold the same value here, so every rounding step
		// below is to whole lots.
		int multipleStock = stockInfo.lotSize;
		SimpleItem si = new SimpleItem();
		Double buyPrice = a.a(stockPrice, 0.0D);
		Double sum = buyPrice;
		Double fee = sum;
		// Cash comes from the default currency entry, and a missing or blank balance counts as 0.
		String cashStr = TradeState.currencyList.findCurrency(null).availableBalance;
		if (cashStr == null || "".equals(cashStr.trim()))
		{
			cashStr = "0";
		}
		Double cash = a.a(cashStr, 0.0D);
		double period = 0.0D;// 数量
		if ("HKEX".equals(market))
		{
			Double volumn = cash / a.a(stockPrice, 0.0D);
			// Example: cash 10,000 at price 9.80 with lot 100 gives 1020.4, floored to 1020 and
			// rounded down to 1000 shares.
			Double volumn2 = Math.floor((Math.floor(volumn) / multipleStock))
					* stockInfo.lotSize;
			fee = calcFee(buyPrice * volumn2);
			sum = buyPrice * volumn2 + fee;
			if ((fee > 10000 && volumn2 > 2000 * stockInfo.lotSize))
			{
				/**
				 * 佣金大于10000且超过2000手时，先按1000手递减，再逐手回补
				 * */
				while (sum > cash && volumn2 > 0)
				{
					volumn2 -= 1000 * stockInfo.lotSize;
					volumn2 = Math.floor(volumn2 / multipleStock)
							* stockInfo.lotSize;
					fee = calcFee(buyPrice * volumn2);
					sum = buyPrice * volumn2 + fee;
				}
				boolean m = false;
				while (sum < cash && volumn2 > 0)
				{
					m = true;
					volumn2 += multipleStock;
					volumn2 = Math.floor(volumn2 / multipleStock)
							* stockInfo.lotSize;
					fee = calcFee(buyPrice * volumn2);
					sum = buyPrice * volumn2 + fee;
				}
				// The upward loop stops only once the total has reached cash, so one lot is taken
				// back; m records that at least one lot was added.
				if (m)
				{
					volumn2 = Math.floor(volumn2 / multipleStock)
							* stockInfo.lotSize - multipleStock;
				}
			}
			else
			{
				// Continuing the example: if the fee on 9,800 pushes the total past 10,000, the
				// loop drops to 900 shares and recomputes. It stops once the total fits or the
				// quantity reaches 0.
				while (sum > cash)
				{
					if (volumn2 > 0)
					{
						volumn2 = volumn2 - stockInfo.lotSize;
						volumn2 = Math.floor(volumn2 / multipleStock)
								* stockInfo.lotSize;

						fee = calcFee(buyPrice * volumn2);
						sum = buyPrice * volumn2 + fee;
					}
					else
					{
						break;
					}
				}
			}

			period = volumn2;
		}
		else if ("US".equals(market))
		{
			// Cash is converted with the USD exchange-rate entry. The last USD entry wins, and the
			// rate stays 1 if there is none.
			double rate = 1;
			Double volumn = 0d;
			List<ExchangeRateInfo> l = TradeState.exchangeRateList.items;
			for (ExchangeRateInfo element : l)
			{
				if (element.currencyType.equals("USD"))
				{
					rate = a.a(element.rateType, 1.0D);
				}

			}
			Double cash2 = cash / rate;
			Double custiomerFee = cash2 * 0.003;
			Double volumn2 = 0d;
			// The fee allowance is 0.3% of USD cash with a floor of 20. Below about 6,666.67 USD a
			// flat 20 is kept back; above it 99.7% of the cash is used. Example: 5,000 USD at
			// price 25 keeps 20 back, and 4,980 / 25 = 199.2 gives 199 shares with lot 1.
			if (custiomerFee < 20)
			{
				custiomerFee = cash2 - 20;
				volumn = Math.floor(custiomerFee / a.a(stockPrice, 0.0D));
				volumn2 = Math.floor(volumn / multipleStock);
				volumn2 = volumn2 * stockInfo.lotSize;
			}
			else
			{
				custiomerFee = cash2 * 0.997;
				volumn = Math.floor(custiomerFee / a.a(stockPrice, 0.0D));
				volumn2 = Math.floor(volumn / multipleStock);
				volumn2 = volumn2 * stockInfo.lotSize;
			}
			period = volumn2;
		}
		// Anything below one lot is reported as 0, which also covers markets that reached neither
		// branch.
		if (period < multipleStock)
		{
			period = 0;
		}

		si.code = "1";
		si.key = numberFormat.format(period);
		return si;

	}

	/**
	 * Second stage of order entry; stockInfo must be set. The volume must be a whole multiple of a
	 * positive lot size. The form's price, volume and selected type code are then captured for
	 * run(). Step 1 shows an OrderConfirmDialog titled for the mode; step 2 shows progress and
	 * starts run() on a new thread. A bad volume closes any dialog and shows a toast.
	 */
	private void validateAndSubmit(int i)
	{
		stockCode = stockCodeEdit.getText().toString().trim();
		String priceStr = "0";
		String volumnStr = stockVolumeEdit.getText().toString()
				.replaceAll(",", "").trim();
		int volumn = a.a(volumnStr, 0, 10);

		if (!isAuctionType(priceTypeSpinner.getSelectedItemPosition()))
			priceStr = stockPriceEdit.getText().toString().replaceAll(",", "")
					.trim();
		// Example: lot 100 accepts 1500 but refuses 1550.
		if (stockInfo.lotSize > 0 && volumn % stockInfo.lotSize == 0)
		{
			orderPrice = priceStr;
			orderVolume = volumnStr;
			orderTradeType = tradeTypeCodes[priceTypeSpinner
					.getSelectedItemPosition()].toString();
			if (i == 1)
			{
				String stockCode2 = stockCodeEdit.getText().toString().trim();
				String stockSymbol;
				if (stockInfo != null)
					stockSymbol = stockInfo.market;
				else
					stockSymbol = stockCode2;
				int titleId = 0;
				int buttonTextId = 0;
				String orderId = null;
				if (buyType.equals(currentType))
				{
					buttonTextId = ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_buy", "string");
					titleId = ServerConfigHelper.getResourceId(res,
							"trade_common_trade_buy_alert_title", "string");
				}
				else if (saleType.equals(currentType))
				{
					buttonTextId = ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_sale", "string");
					titleId = ServerConfigHelper.getResourceId(res,
							"trade_common_trade_sale_alert_title", "string");
				}
				else if (updateType.equals(currentType))
				{
					// Modify and cancel pass the existing order number; new orders pass null.
					orderId = orderInfo.orderNo;
					if ("2".equals(orderAction))
					{
						buttonTextId = ServerConfigHelper.getResourceId(res,
								"trade_common_downorder_updateorder", "string");
						titleId = ServerConfigHelper.getResourceId(res,
								"trade_common_trade_modorder_alert_title",
								"string");
					}
					else if ("3".equals(orderAction))
					{
						buttonTextId = ServerConfigHelper.getResourceId(res,
								"trade_common_downorder_cancelorder", "string");
						titleId = ServerConfigHelper.getResourceId(res,
								"trade_common_trade_cancelorder_alert_title",
								"string");
					}
				}
				if (!isAuctionType(priceTypeSpinner.getSelectedItemPosition()))
				{
					String priceStr2 = stockPriceEdit.getText().toString()
							.trim();
					String volumnStr2 = stockVolumeEdit.getText().toString()
							.replaceAll(",", "").trim();
					// The amount shown is price times volume, with 2 passed as the decimal count.
					// Auction types show the market-price text and --- instead.
					String s5 = a.a(a.a(priceStr2, 0.0D)
							* a.a(volumnStr2, 0, 10), 2);
					confirmDialog = new OrderConfirmDialog(this, titleId,
							TradeState.accountId, orderId,
							stockCode2, stockSymbol, priceStr2, volumnStr2, s5,
							buttonTextId, null, progressDialog);
					confirmDialog.show();
				}
				else
				{
					String volumnStr2 = stockVolumeEdit.getText().toString()
							.replaceAll(",", "").trim();
					String str = res.getString(ServerConfigHelper.getResourceId(
							res, "trade_common_trade_market_price", "string"));
					confirmDialog = new OrderConfirmDialog(this, titleId,
							TradeState.accountId, orderId,
							stockCode2, stockSymbol, str, volumnStr2, "---",
							buttonTextId, null, progressDialog);
					confirmDialog.show();
				}
			}
			else if (i == 2)
			{
				// Step 2 shows the progress dialog and sends the order off the UI thread through
				// run().
				progressDialog.show();
				Thread thread = new Thread(this);
				thread.start();
			}
		}
		else
		{
			cancelOrderDialog();
			Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(
					res, "trade_common_trade_invalid_volumn", "string"), 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		}
	}

	/**
	 * 当前持仓数量
	 */

	private SimpleItem calcHoldingQuantity(String stockCode2)
	{
		// Both the requested code and each holding symbol go through formatStockCode, so they
		// compare in the same form.
		stockCode2 = formatStockCode(stockCode2);
		SimpleItem simpleItem = new SimpleItem();
		long sum = 0;
		// Holdings are queried from TradeService on every call.
		List stocks = ((ReportList) a.a(TradeService.getInstance(0)
				.queryFundsAndHoldingStock(null), ReportList.class)).items;
		for (int i = 0; i < stocks.size(); i++)
		{

			HoldingInfo stock = (HoldingInfo) stocks.get(i);
			String symbol = formatStockCode(stock.symbol);
			if (stockCode2.equals(symbol))
			{
				// The last matching holding wins; with no match the quantity stays 0.
				sum = stock.getVolumeChange();
			}
		}

		simpleItem.code = "1";
		simpleItem.value = String.valueOf(sum);
		return simpleItem;
	}

	/**
	 * Warning dialog for a price outside the band, with the sell text in sell mode and the buy
	 * text otherwise. OK hands step i to OrderConfirmListener, and cancel goes to
	 * NoOpClickListener.
	 */
	private void showConfirmDialog(int i)
	{
		int k = ServerConfigHelper.getResourceId(res,
				"trade_common_trade_buy_tips", "string");
		if (saleType.equals(currentType))
		{
			k = ServerConfigHelper.getResourceId(res,
					"trade_common_trade_sale_tips", "string");
		}

		(new AlertDialog.Builder(this))
				.setTitle(ServerConfigHelper.getResourceId(res, "alert_info",
						"string"))
				.setMessage(k)
				.setPositiveButton(
						ServerConfigHelper.getResourceId(res, "dialog_ok",
								"string"),
						new OrderConfirmListener(this, i))
				.setNegativeButton(
						ServerConfigHelper.getResourceId(res, "dialog_cancel",
								"string"),
						new NoOpClickListener(this)).create().show();
	}

	/**
	 * Puts a code into the form used by holdings. US codes get an N prefix. HKEX codes are
	 * left-padded with zeros to five characters and prefixed with E, so 5 becomes E00005; a
	 * six-character code makes i equal -1 and is left without the prefix. Other markets pass
	 * through.
	 */
	private String formatStockCode(String stockCode2)
	{
		String s;
		if (market.equals("US"))
		{
			s = "N" + stockCode2;
		}
		else
		{
			if (market.equals("HKEX"))
			{
				int i = 5 - stockCode2.length();
				for (int k = 0; k < i; k++)
					stockCode2 = "0" + stockCode2;

				if (i != -1)
					stockCode2 = "E" + stockCode2;
			}
			s = stockCode2;
		}

		return s;
	}

	/**
	 * Builds the price-picker texts as label/price(volume). Delayed quotes show only ask1 and
	 * bid1; otherwise there are 20 rows, from ask10 down to bid10. US prices use 4 decimals if the
	 * best bid or ask is under 1, else 2.
	 */
	final void updateQuoteButtons()
	{
		if (stockInfo != null)
		{
			// stockInfo.high serves as the number of decimals for prices, as in updateDiffAndLot.
			int i = stockInfo.high;
			if (market.equals("US"))
			{
				if (stockInfo.pbRatio < 1 || stockInfo.dividendYield < 1)
				{
					i = 4;
				}
				else
				{
					i = 2;
				}
			}
			// Delay mode uses a two-row array filled from indicatorUpperH and indicatorN. The full
			// array must have at least 20 entries, since rows 0 to 19 are written.
			if (ServerConfigHelper.delayMode)
			{
				priceOptions = res.getStringArray(ServerConfigHelper
						.getResourceId(res,
								"trade_common_trade_price_selection_delay",
								"array"));
				if (quote != null)
				{
					priceOptions[0] = (new StringBuilder(String
							.valueOf(priceOptions[0])))
							.append("/").append(a.a(quote.indicatorUpperH, i))
							.append("(").append(a.a(quote.indicatorUpperR, true))
							.append(")").toString();
					priceOptions[1] = (new StringBuilder(String
							.valueOf(priceOptions[1])))
							.append("/").append(a.a(quote.indicatorN, i))
							.append("(").append(a.a(quote.indicatorX, true))
							.append(")").toString();
				}
			}
			else
			{
				priceOptions = res.getStringArray(ServerConfigHelper
						.getResourceId(res,
								"trade_common_trade_price_selection", "array"));
				if (quote != null)
				{
					priceOptions[0] = (new StringBuilder(String
							.valueOf(priceOptions[0])))
							.append("/").append(a.a(quote.indicatorUpperQ, i))
							.append("(").append(a.a(quote.indicatorAa, true))
							.append(")").toString();
					priceOptions[1] = (new StringBuilder(String
							.valueOf(priceOptions[1])))
							.append("/").append(a.a(quote.indicatorUpperP, i))
							.append("(").append(a.a(quote.indicatorUpperZ, true))
							.append(")").toString();
					priceOptions[2] = (new StringBuilder(String
							.valueOf(priceOptions[2])))
							.append("/").append(a.a(quote.indicatorUpperO, i))
							.append("(").append(a.a(quote.indicatorUpperY, true))
							.append(")").toString();
					priceOptions[3] = (new StringBuilder(String
							.valueOf(priceOptions[3])))
							.append("/").append(a.a(quote.indicatorUpperN, i))
							.append("(").append(a.a(quote.indicatorUpperX, true))
							.append(")").toString();
					priceOptions[4] = (new StringBuilder(String
							.valueOf(priceOptions[4])))
							.append("/").append(a.a(quote.indicatorUpperM, i))
							.append("(").append(a.a(quote.indicatorUpperW, true))
							.append(")").toString();
					priceOptions[5] = (new StringBuilder(String
							.valueOf(priceOptions[5])))
							.append("/").append(a.a(quote.indicatorUpperL, i))
							.append("(").append(a.a(quote.indicatorUpperV, true))
							.append(")").toString();
					priceOptions[6] = (new StringBuilder(String
							.valueOf(priceOptions[6])))
							.append("/").append(a.a(quote.indicatorUpperK, i))
							.append("(").append(a.a(quote.indicatorUpperU, true))
							.append(")").toString();
					priceOptions[7] = (new StringBuilder(String
							.valueOf(priceOptions[7])))
							.append("/").append(a.a(quote.indicatorUpperJ, i))
							.append("(").append(a.a(quote.indicatorUpperT, true))
							.append(")").toString();
					priceOptions[8] = (new StringBuilder(String
							.valueOf(priceOptions[8])))
							.append("/").append(a.a(quote.indicatorUpperI, i))
							.append("(").append(a.a(quote.indicatorUpperS, true))
							.append(")").toString();
					// Rows 9 and 10 use the same fields as the delay rows and as the starting
					// points in updatePriceLabel, so the label and the picker agree on which price
					// is row 1 on each side.
					priceOptions[9] = (new StringBuilder(String
							.valueOf(priceOptions[9])))
							.append("/").append(a.a(quote.indicatorUpperH, i))
							.append("(").append(a.a(quote.indicatorUpperR, true))
							.append(")").toString();
					priceOptions[10] = (new StringBuilder(String
							.valueOf(priceOptions[10])))
							.append("/").append(a.a(quote.indicatorN, i))
							.append("(").append(a.a(quote.indicatorX, true))
							.append(")").toString();
					priceOptions[11] = (new StringBuilder(String
							.valueOf(priceOptions[11])))
							.append("/").append(a.a(quote.indicatorO, i))
							.append("(").append(a.a(quote.indicatorY, true))
							.append(")").toString();
					priceOptions[12] = (new StringBuilder(String
							.valueOf(priceOptions[12])))
							.append("/").append(a.a(quote.indicatorP, i))
							.append("(").append(a.a(quote.indicatorZ, true))
							.append(")").toString();
					priceOptions[13] = (new StringBuilder(String
							.valueOf(priceOptions[13])))
							.append("/").append(a.a(quote.indicatorQ, i))
							.append("(").append(a.a(quote.indicatorUpperA, true))
							.append(")").toString();
					priceOptions[14] = (new StringBuilder(String
							.valueOf(priceOptions[14])))
							.append("/").append(a.a(quote.indicatorR, i))
							.append("(").append(a.a(quote.indicatorUpperB, true))
							.append(")").toString();
					priceOptions[15] = (new StringBuilder(String
							.valueOf(priceOptions[15])))
							.append("/").append(a.a(quote.indicatorS, i))
							.append("(").append(a.a(quote.indicatorUpperC, true))
							.append(")").toString();
					priceOptions[16] = (new StringBuilder(String
							.valueOf(priceOptions[16])))
							.append("/").append(a.a(quote.indicatorT, i))
							.append("(").append(a.a(quote.indicatorUpperD, true))
							.append(")").toString();
					priceOptions[17] = (new StringBuilder(String
							.valueOf(priceOptions[17])))
							.append("/").append(a.a(quote.indicatorU, i))
							.append("(").append(a.a(quote.indicatorUpperE, true))
							.append(")").toString();
					priceOptions[18] = (new StringBuilder(String
							.valueOf(priceOptions[18])))
							.append("/").append(a.a(quote.indicatorV, i))
							.append("(").append(a.a(quote.indicatorUpperF, true))
							.append(")").toString();
					priceOptions[19] = (new StringBuilder(String
							.valueOf(priceOptions[19])))
							.append("/").append(a.a(quote.indicatorW, i))
							.append("(").append(a.a(quote.indicatorUpperG, true))
							.append(")").toString();
				}
			}
		}
	}

	/**
	 * Rebuilds the order-type spinner for the market and mode, and refreshes the balance text.
	 * HKEX shows the spinner, its label and the balance as stored. Other markets hide both with
	 * visibility 4, which keeps their space, and US shows the balance divided by the USD rate.
	 * Unless the market is US, the mode must be buy, sell, or modify with side 1 or 2, since
	 * otherwise no array is chosen.
	 */
	final void initTradeTypeSpinner()
	{

		priceTypeSpinner = (Spinner) findViewById(ServerConfigHelper
				.getResourceId(res, "PriceTypeList", "id"));
		String tradeTypeStr[];
		int i;
		int k;
		if ("HKEX".equals(market))
		{
			findViewById(
					ServerConfigHelper.getResourceId(
							res,
							"PriceTypeList",
							"id")).setVisibility(0);
			findViewById(
					ServerConfigHelper.getResourceId(
							res,
							"ordertype_text",
							"id")).setVisibility(0);
			if (maxMoneyText != null)
			{
				String s2 = TradeState.currencyList.findCurrency(null).availableBalance;
				s2 = a.a(s2, ServerConfigHelper.languageMode, true);
				maxMoneyText.setText(s2);
			}
		}
		else
		{
			findViewById(
					ServerConfigHelper.getResourceId(
							res,
							"PriceTypeList",
							"id")).setVisibility(4);
			findViewById(
					ServerConfigHelper.getResourceId(
							res,
							"ordertype_text",
							"id")).setVisibility(4);
			if (maxMoneyText != null && "US".equals(market))
			{
				double rate = 1;
				List<ExchangeRateInfo> l = TradeState.exchangeRateList.items;
				for (ExchangeRateInfo element : l)
				{
					if (element.currencyType.equals("USD"))
					{
						rate = a.a(element.rateType, 1.0D);
					}

				}
				String s2 = TradeState.currencyList.findCurrency(null).availableBalance;
				double temp = a.a(s2, 0.0D) / rate;
				String temp2 = String.valueOf(temp);
				s2 = a.a(temp2, ServerConfigHelper.languageMode, true);
				maxMoneyText.setText(s2);
			}
		}

		if ("US".equals(market))
		{

			tradeTypeStr = res
					.getStringArray(ServerConfigHelper.getResourceId(
							res,
							"iasia_trade_downorder_tradetypelist",
							"array"));

		}
		else if (buyType.equals(currentType))
		{
			tradeTypeStr = res
					.getStringArray(ServerConfigHelper.getResourceId(
							res,
							"ffg_trade_common_trade_buy_tradetypelist",
							"array"));

		}
		else if (saleType.equals(currentType))
		{
			tradeTypeStr = res
					.getStringArray(ServerConfigHelper.getResourceId(
							res,
							"ffg_trade_common_trade_sale_tradetypelist",
							"array"));

		}
		else if (updateType.equals(currentType))
		{
			if ("1".equals(orderInfo.orderSide))
			{
				tradeTypeStr = res
						.getStringArray(ServerConfigHelper.getResourceId(
								res,
								"ffg_trade_common_trade_buy_tradetypelist",
								"array"));

			}
			else if ("2".equals(orderInfo.orderSide))
			{
				tradeTypeStr = res
						.getStringArray(ServerConfigHelper.getResourceId(
								res,
								"ffg_trade_common_trade_sale_tradetypelist",
								"array"));
			}
			else
			{
				tradeTypeStr = null;
			}
		}
		else
		{
			tradeTypeStr = null;
		}
		i = tradeTypeStr.length;
		tradeTypeCodes = new CharSequence[i];
		tradeTypeLabels = new CharSequence[i];
		for (k = 0; k < i; k++)
		{
			String s3 = (new StringBuilder())
					.append(tradeTypeStr[k]).toString();
			// Each entry is split at its first colon: the code comes before it and the label after
			// it, so every entry needs a colon.
			tradeTypeCodes[k] = s3.subSequence(0, s3.indexOf(":"));
			tradeTypeLabels[k] = s3.subSequence(s3.indexOf(":") + 1, s3
					.length());
		}

		tradeTypeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, tradeTypeLabels);
		tradeTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceTypeSpinner.setAdapter(tradeTypeAdapter);
		// A new adapter and a new ItemSelectedListener are attached on every rebuild.
		priceTypeSpinner.setOnItemSelectedListener(new ItemSelectedListener(
				this));

	}

	/**
	 * 清空买一卖一、价差及每手数量
	 * */
	final void clearPriceLabels()
	{

		buyFirstText.setText("--");
		saleFirstText.setText("--");
		diffText.setText("--/--");
		lotText.setText("--");

	}

	/**
	 * Total charges on a trade amount d. Commission is commissionRate percent of d, with
	 * minCommission as a floor. Levy is levyRate percent, and stamp is the stored stamp rate
	 * divided by 10, used as a percent and rounded up. A further 0.02% of d is truncated and held
	 * between 2 and 100. Blank rates count as 0, d of 0 or less costs nothing, and sell mode
	 * returns the total negated.
	 */
	public final double calcFee(double d)
	{
		if (d <= 0.0D)
		{
			return 0.0D;
		}
		String commissionRate = "0";
		String minCommission = "0";
		String levyRate = "0";
		String stampRate = "0";
		ChargeInfo chargeinfo = TradeState.chargeInfo;
		if (chargeinfo != null)
		{
			commissionRate = chargeinfo.commissionRate;
			if (commissionRate == null || "".equals(commissionRate.trim()))
				commissionRate = "0";
			minCommission = chargeinfo.minCommission;
			if (minCommission == null || "".equals(minCommission.trim()))
				minCommission = "0";
			levyRate = chargeinfo.levyRate;
			if (levyRate == null || "".equals(levyRate.trim()))
				levyRate = "0";
			String rawStampRate = chargeinfo.stampRate;
			if (rawStampRate == null || "".equals(rawStampRate.trim()))
				rawStampRate = "0";
			stampRate = String.valueOf(a.a(rawStampRate, 0.0D) / 10D);
		}
		Double commission = a.a(commissionRate, 0.0D) * d / 100D;
		if (commission < a.a(minCommission, 0.0D))
			commission = a.a(minCommission, 0.0D);
		Double levy = a.a(levyRate, 0.0D) * d / 100D;
		Double stamp = Math.ceil(a.a(stampRate, 0.0D) * d / 100D);
		Double levyAndStamp = levy + stamp;
		int i = (int) (0.02D * d / 100D);
		if (i < 2)
			i = 2;
		if (i > 100)
			i = 100;
		// Example: d of 100,000, commission 0.25 with minimum 100, levy 0.0027 and stamp rate 1
		// give 250 + 2.7 + 100 + 20 = 372.7; a sell returns -372.7.
		double d1 = levyAndStamp + commission + (double) i;
		if (saleType.equals(currentType))
			return 0.0D - d1;
		else
			return d1;
	}

	/**
	 * EditView改变事件
	 */

	public void afterTextChanged(Editable editable)
	{
		int i;
		int j;
		int k;
		int i1;
		char char1;
		// Volume shortcuts apply only while that field has focus and the cursor is past at least
		// one character. They look only at the character just before the cursor.
		if (stockVolumeEdit.isFocused())
		{
			i = stockVolumeEdit.getSelectionStart();
			j = stockVolumeEdit.getSelectionEnd();
			if (i > 0 && j >= i)
			{
				k = editable.length();
				i1 = i - 1;
				if (i1 >= 0 && i1 < k)
				{
					char1 = editable.charAt(i1);
					// Allowed characters are digits, comma, k/K and m/M, and anything else is
					// deleted at once. A lone non-digit making up the whole text is deleted too.
					if ((char1 >= '0' && char1 <= '9') || char1 == ','
							|| char1 == 'k' || char1 == 'K' || char1 == 'm'
							|| char1 == 'M')
					{
						if (editable.length() == 1
								&& ((char1 < '0') || (char1 > '9')))
						{
							editable.delete(i1, j);
						}
						else
						{
							if (char1 != ',' && char1 != 'k' && char1 != 'K')
							{
								if (char1 != 'm' && char1 != 'M')
								{

								}
								else if (k > lastInputLength)
								{
									// Typing m or M while the text grows replaces it with six
									// zeros and rewrites the whole text from the resulting
									// integer, so 12 then m gives 12000000. The rewrite edits this
									// Editable, so this watcher runs again on the new text.
									editable.delete(i1, j);
									editable.insert(i1, "000000");
									String s46 = editable.toString().replaceAll(
											",", "");
									String s47 = a.a(a.a(s46, 0, 10), false);
									editable.delete(0, editable.length());
									editable.append(s47);
								}
								else if (k < lastInputLength && i1 > 0)
								{
									// When the text shrank and the character before the cursor is
									// m or M, the character before that one is removed.
									editable.delete(i1 - 1, i1);
								}
							}
							else if (k > lastInputLength)
							{
								// Typing k, K or a comma adds three zeros the same way: 12 then k
								// gives 12000.
								editable.delete(i1, j);
								editable.insert(i1, "000");
								String s46 = editable.toString().replaceAll(
										",", "");
								String s47 = a.a(a.a(s46, 0, 10), false);
								editable.delete(0, editable.length());
								editable.append(s47);
							}
							else if (k < lastInputLength && i1 > 0)
							{
								// On deletion, a comma or k left before the cursor is removed as
								// well, so a backspace next to a separator takes the separator
								// with it.
								editable.delete(i1, j);
							}
						}
					}
					else
					{

						editable.delete(i1, j);

					}
				}
			}
		}
		String stockPrice = stockPriceEdit.getText().toString()
				.replaceAll(",", "").trim();
		String stockVolumn = stockVolumeEdit.getText().toString().replaceAll(
				",", "").trim();

		// The total is price times volume, plus calcFee outside the US market. For a sell calcFee
		// is negative, so the total is net of charges. Empty fields or an auction type show - -
		// instead.
		if (!"".equals(stockPrice) && !"".equals(stockVolumn)
				&& !isAuctionType(priceTypeSpinner.getSelectedItemPosition()))
		{
			double t_stockPrice = a.a(stockPrice, 0.0D);
			int temp = a.a(stockVolumn, 0, 10);
			if (market.endsWith("US"))
			{
				totalText.setText(a.a(temp * t_stockPrice, 2));
			}
			else
			{
				totalText.setText(a.a(temp * t_stockPrice
						+ calcFee(temp * t_stockPrice), 2));
			}
			// The price label updates only while the price field has focus, so volume edits leave
			// it alone.
			updatePriceLabel(stockPriceEdit.isFocused(), t_stockPrice);
			updateDiffAndLot();

		}
		else
		{

			totalText.setText("- -");
			updateDiffAndLot();

		}
		return;

	}

	/**
	 * 在edittext自动加样式前存入edittext的文本长度
	 */
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		// Records the length only for the volume field, the one afterTextChanged rewrites.
		if (stockVolumeEdit.isFocused())
			lastInputLength = charsequence.length();
	}

	/**
	 * On Enter, a filled code field moves focus to price and a filled price field moves it to
	 * volume, hiding the keyboard each time. A filled volume field only hides the keyboard, and an
	 * empty code field takes focus back. The event always goes on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			if (!stockCodeEdit.getText().toString().equals("")
					&& stockCodeEdit.isFocused())
			{
				stockPriceEdit.requestFocus();
				hideKeyboard();
			}
			else if (!stockPriceEdit.getText().toString().equals("")
					&& stockPriceEdit.isFocused())
			{
				stockVolumeEdit.requestFocus();
				hideKeyboard();
			}
			else if (!stockVolumeEdit.getText().toString().equals("")
					&& stockVolumeEdit.isFocused())
			{
				hideKeyboard();
			}
			else if (stockCodeEdit.getText().toString().equals(""))
			{
				stockCodeEdit.requestFocus();
			}
		}
		return super.dispatchKeyEvent(event);
	}


	/**
	 * Handles the on-screen keypad, and any key first hides the click-price panel. keyClearAll
	 * empties the focused field and keyClear deletes the selection or one character. keyOK hides
	 * the keypad and moves on from code or price, and keyGone only hides it. Any other button
	 * inserts its own text at the cursor.
	 */
	public void keyOnClick(View v)
	{
		clickPriceLayout.setVisibility(View.GONE);
		if (v.getId() == ServerConfigHelper.getResourceId(res,
				"keyClearAll", "id"))
		{
			focusedEditText.setText("");
		}
		else if (v.getId() == ServerConfigHelper.getResourceId(res,
				"keyClear", "id"))
		{
			int selectionEnd;
			int selectionStart;
			selectionStart = focusedEditText.getSelectionStart();
			selectionEnd = focusedEditText.getSelectionEnd();
			// The swap makes selectionStart the larger end. Equal ends mean no selection, so one
			// character before the cursor is deleted instead.
			if (selectionStart <= selectionEnd)
			{
				int temp = selectionEnd;
				selectionEnd = selectionStart;
				selectionStart = temp;
			}
			StringBuffer sbf = new StringBuffer(focusedEditText.getText());
			if (selectionStart > selectionEnd)
			{
				sbf.delete(selectionEnd, selectionStart);
				focusedEditText.setText(sbf);
				focusedEditText.setSelection(selectionEnd);
			}
			else
			{
				if (selectionEnd > 0)
				{
					sbf.delete(selectionEnd - 1, selectionStart);
					focusedEditText.setText(sbf);
					focusedEditText.setSelection(selectionEnd - 1);
				}
			}
		}
		else if (v.getId() == ServerConfigHelper.getResourceId(res,
				"keyOK", "id"))
		{
			findViewById(
					ServerConfigHelper.getResourceId(res,
							"keyTableLayout", "id")).setVisibility(View.GONE);
			if (focusedEditText.getId() == ServerConfigHelper
					.getResourceId(res, "stockCodeEditText", "id"))

			{
				stockPriceEdit.requestFocus();
			}
			else if (focusedEditText.getId() == ServerConfigHelper
					.getResourceId(res, "stockPriceEditText", "id"))
			{
				stockVolumeEdit.requestFocus();
			}
		}
		else if (v.getId() == ServerConfigHelper.getResourceId(res,
				"keyGone", "id"))
		{
			findViewById(
					ServerConfigHelper.getResourceId(res,
							"keyTableLayout", "id")).setVisibility(View.GONE);
		}
		else if (v instanceof Button)
		{
			String s2 = ((Button) v).getText().toString();
			int startIndex = focusedEditText.getSelectionStart();
			int endIndex = focusedEditText.getSelectionEnd();
			// Same swap: a selection is replaced, otherwise the text goes in at the cursor.
			// Example: 123 with the cursor at 3 and key 00 gives 12300, with the cursor at 5.
			if (startIndex <= endIndex)
			{
				int temp = endIndex;
				endIndex = startIndex;
				startIndex = temp;
			}
			StringBuffer buffer = new StringBuffer(focusedEditText.getText());
			if (startIndex > endIndex)
			{
				buffer.delete(endIndex, startIndex);
			}
			if (endIndex < buffer.length())
			{
				buffer.insert(endIndex, s2);
			}
			else
			{
				buffer.append(s2);
			}
			int cursor = s2.length() + endIndex;

			// The length check uses the text before the insert, so a field with 10 characters
			// ignores keys, while one with 9 can still grow past 10.
			if (focusedEditText.getText().length() < 10)
			{
				focusedEditText.setText(buffer);
				focusedEditText.setSelection(cursor);
			}
		}
	}

	/**
	 * 下单按钮 Action
	 */

	public void onClick(View view)
	{
		// While the click-price panel is open, any click only closes it.
		if (clickPriceLayout.getVisibility() == View.VISIBLE)
		{
			clickPriceLayout.setVisibility(View.GONE);
			return;
		}
		TableLayout layout = (TableLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "keyTableLayout", "id"));
		// The market label opens a single-choice dialog at the current marketIndex, handled by
		// ExchangeSelectListener.
		if (view.getId() == ServerConfigHelper.getResourceId(res,
				"stockCodeEditText", "id"))
		{
			layout.getVisibility();
		}
		else if (view.getId() == ServerConfigHelper.getResourceId(res,
				"stockPriceEditText", "id"))
		{
			layout.getVisibility();
		}
		else if (view.getId() == ServerConfigHelper.getResourceId(res,
				"stockNumberEditText", "id"))
		{
			layout.getVisibility();
		}
		else if (view.getId() == ServerConfigHelper.getResourceId(res,
				"MarketList", "id"))
		{
			(new AlertDialog.Builder(this))
					.setTitle(ServerConfigHelper.getResourceId(res,
							"select_market", "string"))
					.setSingleChoiceItems(marketNames, marketIndex,
							new ExchangeSelectListener(this)).show();
		}
		// Order button: action 2 in modify mode and 1 otherwise, then the checks in submitOrder.
		if (view.getId() == ServerConfigHelper.getResourceId(res,
				"buyButton", "id"))
		{
			if (updateType.equals(currentType))
				orderAction = "2";
			else
				orderAction = "1";
			submitOrder(1);
		}

		else if (view.getId() == ServerConfigHelper.getResourceId(res,
				"webPriceButton", "id"))
		{
			// 区分美港两市进行点价
			if (!market.equals("HKEX"))
			{
				// The click-price panel is offered only for HKEX; other markets get a toast.
				Toast.makeText(
						this,
						ServerConfigHelper.getResourceId(res,
								"thismarket_noclickprice", "string"),
						Toast.LENGTH_LONG).show();
				return;
			}

			TableLayout keyboard = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "keyTableLayout", "id"));
			if (keyboard.getVisibility() == View.VISIBLE)
				keyboard.setVisibility(View.GONE);
			String clickPriceStockCode = stockCodeEdit.getText().toString();

			if (clickPriceStockCode == null
					|| "".equals(clickPriceStockCode.trim()))
			{
				Toast.makeText(
						this,
						ServerConfigHelper.getResourceId(res,
								"trade_stock_isnull", "string"),
								Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				stockCode = clickPriceStockCode;
				clickPriceLayout.setVisibility(View.VISIBLE);

				//请求点价
				if (null == snapshotQuote)
				{
					// A fetch starts only when no snapshot is cached. Leaving the code field
					// clears the cache, so reopening the panel for the same stock shows the
					// figures already loaded.
					progressDialog.show();
					new Thread(new DownOrderRefreshRunnable(this)).start();
				}

			}

		}


		// Everything below needs a loaded stock, and without one the click ends here. The order
		// and click-price branches above also end here, since their ids match nothing below.
		if (stockInfo == null)
		{

			return;
		}
		else
		{
			if (view.getId() == ServerConfigHelper.getResourceId(res,
					"ButtonPrice", "id"))
			{
				System.out.println("~~~~~~~~~~~~~in~~~~~~~~~~~~~~```");
				if (stockInfo != null)
				{
					(new AlertDialog.Builder(this)).setItems(
							priceOptions, new PriceSelectListener(this)).show();
				}
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "ButtonAdd", "id"))
			{
				String stockPriceStr = stockPriceEdit.getText().toString()
						.replaceAll(",", "").trim();
				double price = a.a(stockPriceStr, 0.0D);
				// See getTickDown for why add then subtract returns to the starting price.
				price += getTickUp(price);
				stockPriceEdit.setText(a.a(price, stockInfo.high));
				stockPriceEdit.requestFocus();
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "ButtonSubtract", "id"))
			{
				String stockPriceStr = stockPriceEdit.getText().toString()
						.replaceAll(",", "").trim();
				double price = a.a(stockPriceStr, 0.0D);
				// Subtracting never goes below 0.
				price -= getTickDown(price);
				if (price < 0.0D)
				{
					price = 0.0D;
				}
				stockPriceEdit.setText(a.a(price, stockInfo.high));
				stockPriceEdit.requestFocus();
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "ButtonMore", "id"))
			{
				// Volume presets come from the buy or sell array, chosen by mode or by the order's
				// side; with neither, resId stays 0.
				int resId = 0;
				if (buyType.equals(currentType))
				{
					resId = ServerConfigHelper.getResourceId(res,
							"trade_common_trade_buy_volumes", "array");
				}
				else if (saleType.equals(currentType))
				{
					resId = ServerConfigHelper.getResourceId(res,
							"trade_common_trade_sell_volumes", "array");
				}
				else if (updateType.equals(currentType))
				{
					if ("1".equals(orderInfo.orderSide))
					{
						resId = ServerConfigHelper.getResourceId(res,
								"trade_common_trade_buy_volumes", "array");
					}
					else if ("2".equals(orderInfo.orderSide))
					{
						resId = ServerConfigHelper.getResourceId(res,
								"trade_common_trade_sell_volumes", "array");
					}
				}
				(new AlertDialog.Builder(this)).setItems(resId,
						new PrecisionSelectListener(this)).show();
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "ButtonVolumnAdd", "id"))
			{

				if (stockInfo != null)
				{
					String stockVolumnStr = stockVolumeEdit.getText()
							.toString().replaceAll(",", "").trim();
					int volumn = a.a(stockVolumnStr, 0, 10);
					int k = stockInfo.lotSize;
					if (k > 0)
					{
						// Rounds down to whole lots and adds one lot: 250 with lot 100 gives 300.
						// The subtract button below turns 250 into 100 and stops at 0.
						volumn = volumn / k * k + k;
					}
					else
					{
						volumn = volumn + k;
					}

					stockVolumeEdit.setText(a.a(volumn, false));
					stockVolumeEdit.requestFocus();
				}
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "ButtonVolumnSubtract", "id"))
			{

				if (stockInfo != null)
				{
					String stockVolumnStr = stockVolumeEdit.getText()
							.toString().replaceAll(",", "").trim();
					int volumn = a.a(stockVolumnStr, 0, 10);
					int k = stockInfo.lotSize;
					if (k > 0)
					{
						volumn = volumn / k * k - k;
					}
					else
					{
						volumn = volumn - k;
					}
					if (volumn < 0)
						volumn = 0;
					stockVolumeEdit.setText(a.a(volumn, false));
					stockVolumeEdit.requestFocus();
				}
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "clearButton", "id"))
			{
				// In modify mode this button cancels the order through submitOrder with action 3;
				// otherwise it blanks the form.
				if (updateType.equals(currentType))
				{
					orderAction = "3";
					submitOrder(1);
				}
				else
				{
					String initStr = "";
					stockPriceEdit.setText(initStr);
					stockCodeEdit.setText(initStr);
					stockVolumeEdit.setText(initStr);
					stockNameText.setText("--");
					maxText.setText("--");
					totalText.setText("--");
					priceButton.setText(">");
					clearPriceLabels();// 清空买一卖一
				}
			}
			return;
		}
	}

	/**
	 * 下单主界面
	 * */
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Feature 1 is FEATURE_NO_TITLE, which has to be requested before setContentView.
		requestWindowFeature(1);
		requestWindowFeature(1);
		TextView mx = new TextView(this);
		Paint p = mx.getPaint();
		// Pixel widths of sample texts in a default TextView paint, stored in the width fields;
		// the other measureText results are discarded.
		smallTextWidth = (int) p.measureText("123456789");
		p.measureText("1234567890");
		mediumTextWidth = (int) p.measureText("123456789000");
		p.measureText("12345678900000");
		p.measureText("\u80A1\u7968\u80A1\u7968\u80A1\u7968\u80A1\u7968");
		largeTextWidth = (int) p
				.measureText("\u80A1\u7968\u80A1\u7968\u80A1\u7968\u80A1\u7968\u80A1\u7968");
		res = getResources();
		// Runs before setContentView and before any string is read from res.
		ServerConfigHelper.applyLocale(res);
		setContentView(ServerConfigHelper.getResourceId(res,
				"ffg_trade_common_downorder_template", "layout"));
		// Buy is the starting mode; onResume may replace it from the intent.
		currentType = buyType;
		Resources resources = getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(ServerConfigHelper
				.getResourceId(resources, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		// The progress dialog cannot be dismissed by the user. dimAmount 0.001 with flag 2
		// (FLAG_DIM_BEHIND) leaves the screen behind it almost undimmed, and key presses go to
		// BackKeyListener.
		progressDialog.setCancelable(false);
		WindowManager.LayoutParams layoutParams = progressDialog.getWindow()
				.getAttributes();
		layoutParams.dimAmount = 0.001F;
		progressDialog.getWindow().setAttributes(layoutParams);
		progressDialog.getWindow().addFlags(2);
		progressDialog.setOnKeyListener(new BackKeyListener(this));

		// Must be set before any quantity is formatted; see numberFormat.
		numberFormat.setGroupingUsed(false);
		marketCodes = TradeMessages.getMarketCodes(res);
		marketNames = TradeMessages.getMarketNames(res);
		marketText = (TextView) findViewById(ServerConfigHelper.getResourceId(
				res, "MarketList", "id"));
		marketText.setOnClickListener(this);
		// Starts on the first market in the list.
		market = marketCodes[marketIndex];
		marketText.setText(marketNames[marketIndex]);
		stockCodeEdit = (EditText) findViewById(ServerConfigHelper
				.getResourceId(res, "stockCodeEditText", "id"));
		// Input type 2 is TYPE_CLASS_NUMBER, for numeric codes. onResume switches to 1,
		// TYPE_CLASS_TEXT, for markets other than HKEX.
		stockCodeEdit.setInputType(2);
		stockPriceEdit = (EditText) findViewById(ServerConfigHelper
				.getResourceId(res, "stockPriceEditText", "id"));
		stockVolumeEdit = (EditText) findViewById(ServerConfigHelper
				.getResourceId(res, "stockNumberEditText", "id"));
		stockNameText = (TextView) findViewById(ServerConfigHelper
				.getResourceId(res, "stockNameTextView", "id"));
		maxText = (TextView) findViewById(ServerConfigHelper.getResourceId(
				res, "maxTextView", "id"));
		totalText = (TextView) findViewById(ServerConfigHelper.getResourceId(
				res, "totalTextView", "id"));
		priceButton = (Button) findViewById(ServerConfigHelper.getResourceId(
				res, "ButtonPrice", "id"));
		buyFirstText = (TextView) findViewById(ServerConfigHelper
				.getResourceId(res, "buyfristTextView", "id"));
		saleFirstText = (TextView) findViewById(ServerConfigHelper
				.getResourceId(res, "salefristTextView", "id"));

		diffText = (TextView) findViewById(ServerConfigHelper.getResourceId(
				res, "diffTextView", "id"));
		lotText = (TextView) findViewById(ServerConfigHelper.getResourceId(
				res, "lotTextView", "id"));
		orderSideLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "orderSideLinearLayout", "id"));
		orderSideText = (TextView) findViewById(ServerConfigHelper
				.getResourceId(res, "orderSideTextView", "id"));

		stockCodeEdit.setOnFocusChangeListener(this);
		stockPriceEdit.setOnFocusChangeListener(this);
		stockVolumeEdit.setOnFocusChangeListener(this);
		stockCodeEdit.setOnClickListener(this);
		stockPriceEdit.setOnClickListener(this);
		stockVolumeEdit.setOnClickListener(this);
		// The keypad needs a target before any field has taken focus.
		focusedEditText = stockCodeEdit;
		LinearLayout linearlayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "switchmenu", "id"));
		// Three tabs, buy, sell and modify, with clicks handled by OrderTypeListener; buy starts
		// selected.
		topToolBar = new ToolBar(this, 2, new OrderTypeListener(this));
		topToolBar.setBackgroundColor(Color.parseColor("#DCDCDC"));
		linearlayout.addView(topToolBar);
		topToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				res, "trade_common_downorder_buy", "string"), 0, 0));
		topToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				res, "trade_common_downorder_sale", "string"), 0, 0));
		topToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
				res, "trade_common_downorder_update", "string"), 0, 0));

		topToolBar.setSelectResourceID(ServerConfigHelper.getResourceId(
				res, "trade_common_downorder_buy", "string"));
		// One shared listener serves every click-price button.
		DownOrderClickListener clickPriceListener = new DownOrderClickListener(this);

		clickPriceLayout=(TableLayout)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceTableLayout", "id"));
		//更新
		clickPriceUpdateButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceUpdate", "id"));
		//关闭
		clickPriceCloseButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceClose", "id"));
		clickPriceBalanceText=(TextView)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceBalance", "id"));
		clickPriceTimeText=(TextView)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceTime", "id"));
		clickPriceScopeText=(TextView)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceScope", "id"));
		clickPriceSumNumberText=(TextView)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceSumNumber", "id"));
		clickPriceSumPriceText=(TextView)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceSumPrice", "id"));
		//买一卖一
		clickPriceBuyFirstButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceBuyFirst", "id"));
		clickPriceSaleFirstButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceSaleFirst", "id"));

		clickPriceHighButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceHighPrice", "id"));
		clickPriceLowButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceLowPrice", "id"));
		clickPriceCloseButtonPrice=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceClosePrice", "id"));
		clickPriceOpenButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceOpenPrice", "id"));
		clickPriceNormalButton=(Button)findViewById(ServerConfigHelper.getResourceId(res, "clickPriceNormalPrice", "id"));
		clickPriceUpdateButton.setOnClickListener(clickPriceListener);
		clickPriceCloseButton.setOnClickListener(clickPriceListener);
		clickPriceBuyFirstButton.setOnClickListener(clickPriceListener);
		clickPriceSaleFirstButton.setOnClickListener(clickPriceListener);
		clickPriceHighButton.setOnClickListener(clickPriceListener);
		clickPriceLowButton.setOnClickListener(clickPriceListener);
		clickPriceCloseButtonPrice.setOnClickListener(clickPriceListener);
		clickPriceOpenButton.setOnClickListener(clickPriceListener);
		clickPriceNormalButton.setOnClickListener(clickPriceListener);


	}

	/**
	 * 输入框获取焦点时  点击货币键盘事件 选项事件
	 */

	public void onFocusChange(View view, boolean flag)
	{
		// While the click-price panel is open, a focus change only closes it, and the field's own
		// gain or loss handling is skipped.
		if (clickPriceLayout.getVisibility() == View.VISIBLE)
		{
			clickPriceLayout.setVisibility(View.GONE);
			return;
		}
		if (flag)
		{
			Button button = (Button) findViewById(ServerConfigHelper
					.getResourceId(res, "keyType", "id"));
			// The keypad's spare key shows 00 for the code, a dot for the price and 000 for the
			// volume.
			String s2 = "00";
			if (view.getId() == ServerConfigHelper.getResourceId(res,
					"stockCodeEditText", "id"))
				s2 = "00";
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "stockPriceEditText", "id"))
				s2 = ".";
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "stockNumberEditText", "id"))
				s2 = "000";
			button.setText(s2);
			focusedEditText = (EditText) view;
			TableLayout layout = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "keyTableLayout", "id"));
			layout.getVisibility();

		}
		if (!flag)
		{

			if (view.getId() == ServerConfigHelper.getResourceId(res,
					"stockCodeEditText", "id"))
			{

				// Leaving the code field clears everything tied to the old stock before the new
				// one is looked up.
				stockPriceEdit.setText("");
				stockVolumeEdit.setText("");
				stockNameText.setText("--");
				totalText.setText("--");
				priceButton.setText(">");
				clearPriceLabels();// 清空
				String stockCode2 = stockCodeEdit.getText().toString().trim();
				if (!"".equals(stockCode2.trim()))
				{
					stockCode = stockCode2;
					// HKEX codes must parse as an integer and are left-padded to five digits, so 5
					// becomes 00005. US codes must not parse as an integer and are upper-cased, so
					// abc becomes ABC. A bad code empties the field and stops here.
					if (market.endsWith("HKEX"))
					{
						try
						{
							Integer.parseInt(stockCode2);
							int i1 = 5 - stockCode2.length();
							for (int j1 = 0; j1 < i1; j1++)
								stockCode2 = (new StringBuilder("0")).append(
										stockCode2).toString();

						}
						catch (NumberFormatException numberformatexception)
						{
							Toast.makeText(
									this,
									ServerConfigHelper.getResourceId(res,
											"trade_stockcode_errorinfo",
											"string"), 0).show();
							stockCodeEdit.setText("");
							return;
						}
					}
					else if (market.endsWith("US"))
					{
						try
						{
							Integer.parseInt(stockCode2);
							Toast.makeText(
									this,
									ServerConfigHelper.getResourceId(res,
											"trade_stockcode_errorinfo",
											"string"), 0).show();
							stockCodeEdit.setText("");
							return;
						}
						catch (NumberFormatException numberformatexception)
						{
							stockCode2 = stockCode2.toUpperCase();
						}
					}

					// 关闭实时推送
					if (stockInfo != null)
						dataService.requestItemChannel(stockInfo.name, 0, 3);
					// Cached click-price data belongs to the previous stock.
					snapshotQuote = null;
					snapshotPosition = 0;


					//clickprice
					clickPriceBalanceText.setText("--");
					clickPriceTimeText.setText("--");
					clickPriceScopeText.setText("--");
					clickPriceSumNumberText.setText("--");
					clickPriceSumPriceText.setText("--");
					//买一卖一
					clickPriceBuyFirstButton.setText("--");
					clickPriceSaleFirstButton.setText("--");
					//昨收 今开 最高 最低
					clickPriceHighButton.setText("--");
					clickPriceLowButton.setText("--");
					clickPriceCloseButtonPrice.setText("--");
					clickPriceOpenButton.setText("--");
					clickPriceNormalButton.setText("--");

					// The lookup key is the market's exchange code followed by the padded code.
					String s43 = TradeState.getExchangeCode(market);
					loadStockInfo((new StringBuilder(String.valueOf(s43)))
							.append(stockCode2).toString());

				}
				else
				{
					if (stockInfo != null)
						dataService.requestItemChannel(stockInfo.name, 0, 3);
					// An empty code releases the old stock and leaves none loaded.
					stockInfo = null;
				}
			}
			else if (view.getId() == ServerConfigHelper.getResourceId(
					res, "stockPriceEditText", "id"))
			{
				// Leaving the price field refreshes the tick labels, the maximum quantity and the
				// total.
				stockCode = stockCodeEdit.getText().toString().trim();
				String stockPriceStr = stockPriceEdit.getText().toString()
						.replaceAll(",", "").trim();

				if ("".equals(stockCode.trim())
						|| "".equals(stockPriceStr.trim()))
				{
					stockPriceEdit.setText("");
					stockVolumeEdit.setText("");
					stockNameText.setText("--");
					totalText.setText("--");
					priceButton.setText(">");
					clearPriceLabels();// 清空
				}
				if (!"".equals(stockCode) && !"".equals(stockPriceStr))
				{

					double stockPrice = a.a(stockPriceStr, 0.0D);
					this.updateDiffAndLot();
					// The volume defaults to 0 only when no stock is loaded.
					if ("".equals(stockVolumeEdit.getText().toString()
							.replaceAll(",", "").trim()) && stockInfo == null)
						stockVolumeEdit.setText("0");
					if (!isAuctionType(priceTypeSpinner
							.getSelectedItemPosition()))
					{
						// multipleStock 1 with the flag set gives the raw maximum, not rounded to
						// lots.
						String maxQuantity = calcMaxQuantity(stockCode, stockPrice,
								1, true);
						maxText.setText(maxQuantity);
						int volumn = a.a(stockVolumeEdit.getText().toString()
								.replaceAll(",", "").trim(), 0, 10);
						if (market.equals("US"))
						{
							totalText.setText(a.a(stockPrice * volumn, 2));
						}
						else
						{
							totalText.setText(a.a(calcFee(stockPrice * volumn)
									+ volumn * stockPrice, 2));
						}

					}
				}
				else if (!isAuctionType(priceTypeSpinner
						.getSelectedItemPosition()))
				{
					// An empty code or price also clears the volume for non-auction types.
					stockVolumeEdit.setText("");
				}

				return;
			}
		}
	}


	/**
	 * 返回或者点击下单类型后 动作
	 * */

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean back = false;
		// Back is handled in order: close the keypad, then the click-price panel, then leave
		// modify mode for the update-data list. Only otherwise does the activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			TableLayout layout = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "keyTableLayout", "id"));
			if (layout.getVisibility() == 0)
			{
				layout.setVisibility(8);
				back = true;

			}
			else if (clickPriceLayout.getVisibility() == View.VISIBLE)
			{
				clickPriceLayout.setVisibility(View.GONE);
				back = true;

			}
			else if (updateType.equals(currentType))
			{
				// pendingType makes the onResume call below switch to the update-data list, even
				// though the intent still holds the old type.
				pendingType = updateDataType;
				stockCodeEdit.setText("");
				stockVolumeEdit.setText("");
				stockPriceEdit.setText("");
				stockNameText.setText("- -");
				maxText.setText("- -");
				totalText.setText("- -");
				priceButton.setText(">");
				clearPriceLabels();
				if (stockInfo != null)
				{
					dataService.requestItemChannel(stockInfo.name, 0, 3);
					stockInfo = null;
				}
				quote = null;
				quoteResult = null;
				// Calling onResume directly rebuilds the screen in place without leaving the
				// activity.
				onResume();
				back = true;
			}
			else
			{
				back = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	/**
	 * 判断是否点击键盘动作
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if (stockCodeEdit.isFocused())
			{
				// Auction types skip the price field, which they do not use.
				if (isAuctionType(priceTypeSpinner.getSelectedItemPosition()))
					stockVolumeEdit.requestFocus();
				else
					stockPriceEdit.requestFocus();
			}
			else if (stockPriceEdit.isFocused())
				stockVolumeEdit.requestFocus();

		}
		back = super.onKeyUp(keyCode, event);
		return back;
	}

	/**
	 * Releases the live channel for a loaded stock and clears the form and quote, so returning to
	 * the screen starts empty.
	 */
	protected void onPause()
	{

		if (dataService.currActivity != null && stockInfo != null)
		{
			dataService.currActivity = null;
			dataService.requestItemChannel(stockInfo.name, 0, 3);
			stockInfo = null;
		}

		stockCodeEdit.setText("");
		stockPriceEdit.setText("");
		stockVolumeEdit.setText("");
		stockNameText.setText("--");
		maxText.setText("--");
		totalText.setText("--");
		priceButton.setText(">");

		clearPriceLabels();
		quote = null;
		quoteResult = null;
		super.onPause();
	}

	/**
	 * 一进入这个界面，
	 * 刷新stockpricesEdit,stockVolumesEdit,maxText,totalText,stockNameText,buttonPrice
	 * 也就是输入框的数据  Layout传入
	 * */
	public void onResume()
	{
		super.onResume();
		tradeService = TradeService.getInstance(0);
		// Extras are read on every resume, so a pendingType set inside this activity has to
		// override them afterwards.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			currentType = bundle.getString("type");
			stockCode = bundle.getString("stockCode");
			if (stockCode == null)
			{
				// The code may arrive under stockCode or under code.
				stockCode = bundle.getString("code");
			}
			orderInfo = (OrderDetail) bundle.get("orderInfo");
		}
		if (pendingType != null)
		{
			currentType = pendingType;
			stockCode = null;
			orderInfo = null;
			pendingType = null;
		}
		// Runs after the pendingType reset, which nulls orderInfo, so an order picked by
		// loadSelectedOrder survives.
		if (orderInfo == null && pendingOrderInfo != null)
		{
			orderInfo = pendingOrderInfo;
			pendingOrderInfo = null;
		}

		if (buyType.equals(currentType))
		{
			topToolBar.setSelectResourceID(ServerConfigHelper.getResourceId(
					res, "trade_common_downorder_buy", "string"));
		}
		else if (saleType.equals(currentType))
		{
			topToolBar.setSelectResourceID(ServerConfigHelper.getResourceId(
					res, "trade_common_downorder_sale", "string"));
		}
		else if (updateType.equals(currentType)
				|| updateDataType.equals(currentType))
		{
			topToolBar.setSelectResourceID(ServerConfigHelper.getResourceId(
					res, "trade_common_downorder_update", "string"));
		}
		String s47 = "";
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "downOrderRelativeLayout", "id"));
		LinearLayout updateDataLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(res, "updateDataLinearLayout", "id"));
		// Update-data mode hides the order form, shows the list layout and starts loading through
		// showProgress.
		if (currentType != null && currentType.equals(updateDataType))
		{
			//更改数据
			updateDataLayout.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.GONE);
			s47 = res.getString(ServerConfigHelper.getResourceId(
					res, "trade_common_downorder_update", "string"));
			ToolBar mToolBar = (ToolBar) findViewById(ServerConfigHelper
					.getResourceId(res, "topToolBar", "id"));
			mToolBar
					.setTitleText((new StringBuilder(String.valueOf(s47)))
							.append("[")
							.append(TradeState.accountId).append(
									"]").toString());

			mToolBar.setButtonText(ServerConfigHelper.getResourceId(
					res, "inquiry_text", "string"));

			mToolBar
					.setmOnTabClickListener(new InquiryMenuListener(
							DownOrderActivity.this));
			showProgress();
		}

		else
		{
			//下单数据
			updateDataLayout.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);
			orderSideLayout.setVisibility(View.GONE);
			// Built early so the spinner exists for the code below, and built again further down.
			initTradeTypeSpinner();
			TextView textview1 = (TextView) findViewById(ServerConfigHelper
					.getResourceId(res, "maxBuyOrSale", "id"));
			TextView textview2 = (TextView) findViewById(ServerConfigHelper
					.getResourceId(res, "BuyMoneyTextView", "id"));
			if (buyType.equals(currentType) || saleType.equals(currentType))
			{
				stockCodeEdit.setEnabled(true);
				priceTypeSpinner.setEnabled(true);
			}
			if (buyType.equals(currentType))
			{
				stockCodeEdit.requestFocus();
				s47 = res.getString(ServerConfigHelper.getResourceId(
						res, "trade_common_downorder_buy", "string"));
				textview1.setText(ServerConfigHelper.getResourceId(res,
						"trade_common_downorder_canbuy", "string"));
				textview2.setText(ServerConfigHelper.getResourceId(res,
						"trade_common_downorder_need", "string"));
			}
			else if (saleType.equals(currentType))
			{
				stockCodeEdit.requestFocus();
				s47 = res.getString(ServerConfigHelper.getResourceId(
						res, "trade_common_downorder_sale", "string"));
				textview1.setText(ServerConfigHelper.getResourceId(res,
						"trade_common_downorder_cansale", "string"));
				textview2.setText(ServerConfigHelper.getResourceId(res,
						"trade_common_downorder_get", "string"));
			}
			else if ("UPDATE".equals(currentType))
			{
				// Modify mode fills in the order's price and unfilled quantity, locks the code and
				// type, and shows the side in red for a buy and green for a sell. Example: 2000
				// ordered with 500 filled puts 1500 in the volume field.
				orderSideLayout.setVisibility(View.VISIBLE);
				stockPriceEdit.requestFocus();
				s47 = res.getString(ServerConfigHelper.getResourceId(
						res, "trade_common_downorder_update", "string"));
				if ("1".equals(orderInfo.orderSide))
				{
					textview1.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_canbuy",
							"string"));
					textview2.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_need", "string"));
					orderSideText.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_buy", "string"));
					orderSideText.setTextColor(Color.RED);
				}
				else if ("2".equals(orderInfo.orderSide))
				{
					textview1.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_cansale",
							"string"));
					textview2.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_get", "string"));
					orderSideText.setText(ServerConfigHelper.getResourceId(
							res, "trade_common_downorder_sale", "string"));
					orderSideText.setTextColor(Color.GREEN);
				}
				stockPriceEdit.setText(a.a(a.a(
						orderInfo.orderPrice, 0.0D), 3));
				double d2 = a.a(
						orderInfo.orderQuantity, 0.0D)
						- a.a(orderInfo.filledQuantity, 0.0D);
				stockVolumeEdit.setText(a.a(d2, false));
				stockCode = orderInfo.stockCode;
				stockCodeEdit.setText(stockCode);
				stockCodeEdit.setEnabled(false);
				priceTypeSpinner.setEnabled(false);
				// Selects the order's type by matching the code before the colon in the matching
				// resource array.
				if ("US".equals(market))
				{
					String tradeTypeStr[] = res
							.getStringArray(ServerConfigHelper.getResourceId(
									res,
									"iasia_trade_downorder_tradetypelist",
									"array"));
					for (int i2 = 0; i2 < tradeTypeStr.length; i2++)
					{
						String typeStr = (new StringBuilder()).append(
								tradeTypeStr[i2]).toString();
						if (typeStr.substring(0, typeStr.indexOf(":")).equals(
								orderInfo.orderType))
						{
							priceTypeSpinner.setSelection(i2);
							break;
						}
					}
				}
				else if (buyType.equals(currentType)
						|| "UPDATE".equals(currentType)
						&& "1".equals(orderInfo.orderSide))
				{
					String tradeTypeStr[] = res
							.getStringArray(ServerConfigHelper.getResourceId(
									res,
									"ffg_trade_common_trade_buy_tradetypelist",
									"array"));
					for (int j2 = 0; j2 < tradeTypeStr.length; j2++)
					{
						String typeStr = (new StringBuilder()).append(tradeTypeStr[j2])
								.toString();
						if (typeStr.substring(0, typeStr.indexOf(":")).equals(
								orderInfo.orderType))
						{
							priceTypeSpinner.setSelection(j2);
							break;
						}
					}
				}
				else if (saleType.equals(currentType)
						|| "UPDATE".equals(currentType)
						&& "2".equals(orderInfo.orderSide))
				{
					String tradeTypeStr[] = res
							.getStringArray(ServerConfigHelper.getResourceId(
									res,
									"ffg_trade_common_trade_sale_tradetypelist",
									"array"));
					for (int k2 = 0; k2 < tradeTypeStr.length; k2++)
					{
						String typeStr = (new StringBuilder()).append(tradeTypeStr[k2])
								.toString();
						if (typeStr.substring(0, typeStr.indexOf(":")).equals(
								orderInfo.orderType))
						{
							priceTypeSpinner.setSelection(k2);
							break;
						}
					}
				}
			}

			ToolBar mToolBar = (ToolBar) findViewById(ServerConfigHelper
					.getResourceId(res, "topToolBar", "id"));
			mToolBar
					.setTitleText((new StringBuilder(String.valueOf(s47)))
							.append("[")
							.append(TradeState.accountId)
							.append("]").toString());

			mToolBar.setButtonText(ServerConfigHelper.getResourceId(
					res, "inquiry_text", "string"));
			mToolBar
					.setmOnTabClickListener(new InquiryClickListener(
							DownOrderActivity.this));
			ToolBar bottomMenu = (ToolBar) findViewById(ServerConfigHelper
					.getResourceId(res, "bottomToolBar", "id"));
			// The bottom menu is built only once; later resumes find its tabs and skip this.
			if (bottomMenu.getmTabMembers().size() == 0)
			{
				String label = "bottom_menu_position";
				int image = ServerConfigHelper.getResourceId(res,
						"menu_chicang1", "drawable");
				int selectedImage = ServerConfigHelper.getResourceId(res,
						"menu_chicang2", "drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				label = "bottom_menu_order";
				image = ServerConfigHelper.getResourceId(res, "menu_xiadan2",
						"drawable");
				selectedImage = ServerConfigHelper.getResourceId(res, "menu_xiadan2",
						"drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				label = "bottom_menu_query";
				image = ServerConfigHelper.getResourceId(res, "menu_chaxun1",
						"drawable");
				selectedImage = ServerConfigHelper.getResourceId(res, "menu_chaxun2",
						"drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				label = "bottom_menu_setting";
				image = ServerConfigHelper.getResourceId(res, "menu_shezhi1",
						"drawable");
				selectedImage = ServerConfigHelper.getResourceId(res, "menu_shezhi2",
						"drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				label = "bottom_menu_refresh";
				image = ServerConfigHelper.getResourceId(res, "menu_shuanxin1",
						"drawable");
				selectedImage = ServerConfigHelper.getResourceId(res, "menu_shuanxin2",
						"drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				label = "bottom_menu_back";
				image = ServerConfigHelper.getResourceId(res, "menu_fanhui1",
						"drawable");
				selectedImage = ServerConfigHelper.getResourceId(res, "menu_fanhui2",
						"drawable");
				bottomMenu.addTab(new MenuItem2(ServerConfigHelper
						.getResourceId(res, label, "string"), image, selectedImage));
				bottomMenu
						.setmOnTabClickListener(new BottomMenuListener(
								DownOrderActivity.this));
			}
			rowLayoutParams.weight = 1.0F;

			// retryCount 0 keeps up in green and down in red, and any other value swaps them.
			if (ServerConfigHelper.retryCount == 0)
			{
				upColor = "#66ff00";
				downColor = "#ff232d";
			}
			else
			{
				upColor = "#ff232d";
				downColor = "#66ff00";

			}
			// A text listener is added to the price field here and to the volume field below, on
			// every resume.
			stockPriceEdit.addTextChangedListener(this);

			addPriceButton = (Button) findViewById(ServerConfigHelper
					.getResourceId(res, "ButtonAdd", "id"));
			addPriceButton.setOnClickListener(this);

			subtractPriceButton = (Button) findViewById(ServerConfigHelper
					.getResourceId(res, "ButtonSubtract", "id"));
			subtractPriceButton.setOnClickListener(this);
			priceButton = (Button) findViewById(ServerConfigHelper
					.getResourceId(res, "ButtonPrice", "id"));
			priceButton.setOnClickListener(this);

			((Button) findViewById(ServerConfigHelper.getResourceId(res,
					"ButtonVolumnAdd", "id"))).setOnClickListener(this);

			((Button) findViewById(ServerConfigHelper.getResourceId(res,
					"ButtonVolumnSubtract", "id"))).setOnClickListener(this);

			findViewById(ServerConfigHelper.getResourceId(res,
					"ButtonMore", "id")).setOnClickListener(this);
			dataService = DataService.getInstance(0);
			stockVolumeEdit.addTextChangedListener(this);
			maxText = (TextView) findViewById(ServerConfigHelper.getResourceId(
					res, "maxTextView", "id"));
			totalText = (TextView) findViewById(ServerConfigHelper
					.getResourceId(res, "totalTextView", "id"));
			maxMoneyText = (TextView) findViewById(ServerConfigHelper
					.getResourceId(res, "BuyMaxMoney", "id"));
			String s2 = TradeState.currencyList.findCurrency(null).availableBalance;
			s2 = a.a(s2, ServerConfigHelper.languageMode, true);
			maxMoneyText.setText(s2);

			diffText = (TextView) findViewById(ServerConfigHelper.getResourceId(
					res, "diffTextView", "id"));
			lotText = (TextView) findViewById(ServerConfigHelper.getResourceId(
					res, "lotTextView", "id"));
			Paint.FontMetrics fontMetrics = (priceButton.getPaint())
					.getFontMetrics();

			Math.ceil(fontMetrics.descent - fontMetrics.top);

			// Delay mode shows the click-price button and other modes hide it. The order and clear
			// buttons get mode-specific texts either way.
			if (ServerConfigHelper.delayMode)
			{
				Button buyButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "buyButton", "id"));
				if (buyType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_buy", "string"));
				}
				else if (saleType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_sale", "string"));
				}
				else if (updateType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_updateorder", "string"));
				}
				buyButton.setOnClickListener(this);
				Button clearButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "clearButton", "id"));

				if (updateType.equals(currentType))
				{
					clearButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_cancelorder", "string"));
				}
				else
				{
					clearButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_clear", "string"));
				}

				clearButton.setOnClickListener(this);
				Button clickPriceButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "webPriceButton", "id"));
				clickPriceButton.setVisibility(View.VISIBLE);
				clickPriceButton.setText(ServerConfigHelper.getResourceId(res,
						"trade_common_downorder_clickprice", "string"));
				clickPriceButton.setOnClickListener(this);
			}
			else
			{
				Button buyButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "buyButton", "id"));
				if (buyType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_buy", "string"));
				}
				else if (saleType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_sale", "string"));
				}
				else if (updateType.equals(currentType))
				{
					buyButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_updateorder", "string"));
				}

				buyButton.setOnClickListener(this);
				Button clearButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "clearButton", "id"));

				if (updateType.equals(currentType))
				{
					clearButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_cancelorder", "string"));
				}
				else
				{
					clearButton.setText(ServerConfigHelper.getResourceId(res,
							"trade_common_downorder_clear", "string"));
				}
				clearButton.setOnClickListener(this);
				Button clickPriceButton = (Button) findViewById(ServerConfigHelper
						.getResourceId(res, "webPriceButton", "id"));
				clickPriceButton.setVisibility(View.GONE);
			}
			updateQuoteButtons();
			// A code from the intent or the order is padded to five digits and prefixed with E
			// when it parses as an integer, so 700 becomes E00700; other codes are left as they
			// are. The market resets to the first entry before the lookup.
			if (stockCode != null && !stockCode.trim().equals(""))
			{
				int k2 = stockCode.length();
				try
				{
					int l2 = 5 - k2;
					Integer.parseInt(stockCode);

					for (int k5 = 0; k5 < l2; k5++)
					{
						stockCode = (new StringBuilder("0")).append(stockCode)
								.toString();
					}
					stockCode = (new StringBuilder("E")).append(stockCode)
							.toString();
				}
				catch (NumberFormatException nfe)
				{
					nfe.printStackTrace();
				}
				marketIndex = 0;
				market = marketCodes[marketIndex];
				marketText.setText(marketNames[marketIndex]);
				if (market.equals("HKEX"))
					stockCodeEdit.setInputType(2);
				else
				{
					stockCodeEdit.setInputType(1);
				}
				loadStockInfo(stockCode);
			}
			// Built again after the stock setup. The new adapter replaces the old one, so in
			// modify mode the order's type is matched again below against the fresh codes.
			initTradeTypeSpinner();
			if ("UPDATE".equals(currentType))
			{
				for (int t = 0; t < tradeTypeCodes.length; t++)
				{
					if (tradeTypeCodes[t].toString().equals(orderInfo.orderType))
					{
						priceTypeSpinner.setSelection(t);
						break;
					}
				}
			}
			// The tick and lot labels are blanked at the end of the setup.
			clearPriceLabels();
			super.setupViews(this);
			super.getTelImageView().setVisibility(8);
			TableLayout layout = (TableLayout) findViewById(ServerConfigHelper
					.getResourceId(res, "keyTableLayout", "id"));
			// Visibility 0 is VISIBLE and 8 is GONE, so the keypad starts hidden.
			if (layout.getVisibility() == 0)
			{
				layout.setVisibility(8);
			}
		}
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	/**
	 * Runs on the thread started by step 2 of validateAndSubmit. Modify and cancel take the side,
	 * number, type, code and exchange from orderInfo, along with the captured price and volume.
	 * New orders use side 1 for buy or 2 for sell, the typed code, the captured type and the
	 * market. The map goes to tradeService.handleOrder, the result text to orderResult, and
	 * message 0 to orderHandler.
	 */
	public void run()
	{
		String s = "";
		Map<String, String> request = new HashMap<String, String>();
		Map<String, Object> response = new HashMap<String, Object>();
		if (updateType.equals(currentType))
		{
			String s3 = orderInfo.orderSide;
			request.put("OAT", orderAction);
			request.put("OID", orderInfo.orderNo);
			request.put("AID", TradeState.accountId);
			request.put("SC", orderInfo.stockCode);
			request.put("OS", orderInfo.orderSide);
			request.put("OP", orderPrice);
			request.put("OQ", orderVolume);
			request.put("TPW", TradeState.tradePassword);
			request.put("OTP", orderInfo.orderType);
			request.put("EC", orderInfo.exchange);
		}
		else
		{
			if (buyType.equals(currentType))
			{
				s = "1";
			}
			else if (saleType.equals(currentType))
			{
				s = "2";
			}
			request.put("OAT", orderAction);
			request.put("OID", "");
			request.put("AID", TradeState.accountId);
			request.put("SC", stockCode);
			request.put("OS", s);
			request.put("OP", orderPrice);
			request.put("OQ", orderVolume);
			request.put("TPW", TradeState.tradePassword);
			request.put("OTP", orderTradeType);
			request.put("EC", market);
		}
		System.out.println("发送内容：");
		// 交易密码不写入日志
		for (String key : request.keySet())
			System.out.println("key:\t" + key + "\tvalue:\t"
					+ ("TPW".equals(key) ? "******" : (String) request.get(key)));
		response = tradeService.handleOrder(request);
		orderResult = (new StringBuilder()).append(response.get("result"))
				.toString();
		// A result of -10 is replaced by the system_errInfo text from the same response.
		if (orderResult != null && "-10".equals(orderResult.trim()))
			orderResult = (new StringBuilder()).append(
					response.get("system_errInfo")).toString();
		System.out.println((new StringBuilder("下单结果：")).append(orderResult)
				.toString());
		System.out.println("接收内容：");
		for (String key : response.keySet())
			System.out.println("key:\t" + key + "\tvalue:\t"
					+ response.get(key));
		// orderResult is written before the message is posted, so it is in place when the handler
		// runs.
		orderHandler.sendEmptyMessage(0);
	}

	/**
	 * Opens the order selected in clickPriceTable, taken from orderList, in modify mode. An
	 * OrderDetail row goes into pendingOrderInfo with pendingType set to UPDATE, the market resets
	 * to the first entry, and onResume rebuilds the form. Other rows, no selection or an exception
	 * leave the screen as it is, and exceptions are printed.
	 */
	protected final void loadSelectedOrder()
	{
		Object selectedItem = null;
		try
		{
			if (clickPriceTable != null && orderList != null)
			{
				int m = clickPriceTable.getSelectedRowId();
				List calList = orderList.getItems();
				if (calList != null && m >= 0)
					selectedItem = calList.get(m);
			}
			if (selectedItem != null && (selectedItem instanceof OrderDetail))
			{
				pendingType = updateType;
				pendingOrderInfo = (OrderDetail) selectedItem;
				marketIndex = 0;
				market = marketCodes[marketIndex];
				marketText.setText(marketNames[marketIndex]);
				stockCode = "";
				onResume();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

	}

}
