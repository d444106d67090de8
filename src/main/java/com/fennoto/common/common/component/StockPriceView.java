/*
 * Paints a quote panel onto a TextView's canvas: an optional header with a board label, recent
 * trade rows, two prices on coloured halves and a buy/sell ratio bar, then buy and sell columns of
 * up to ten rows each. Callers pass in an Attachment and a SectorBoard through the setters. onDraw
 * reads both, caches the view size once, and walks one Point down the canvas, then hands that
 * Point to drawDetails, which keeps moving it. Colours, a text size and strings are read once in
 * the constructor. A touch flips the expanded flag outside delay mode, which changes how many rows
 * are shown and whether the header is drawn.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.IndexList;
import com.fennoto.common.market.model.AdjustedDay;
import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.PriceDetail2;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.model.TradeRecord;
import com.fennoto.common.market.service.ServerConfigHelper;

public final class StockPriceView extends TextView {

	private Paint paint;
	/**
	 * Starts true in the constructor and is flipped only by onTouchEvent; onDraw uses it to decide
	 * whether the header is drawn, and drawDetails uses it to choose the row count and whether the
	 * half-width colour blocks appear.
	 */
	private boolean expanded;
	/**
	 * Width and height stay 0 until the first onDraw copies the measured size into them. After
	 * that they are non-zero, so later draws keep the first size even if the view is laid out
	 * again.
	 */
	private int width;
	private int height;
public StockPriceView(Context context) {
		super(context);
		paint = getPaint();
		expanded = true;
		// Kept in a field because compareColor, toContrastColor and onDraw look up more colours
		// while drawing.
		resources = getResources();

		int nResourceId;

		// Runs before every lookup below, so each colour, dimension and string is read after this
		// call.
		ServerConfigHelper.applyLocale(resources);

		// colors
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_buy", "color");
		buyColor = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_sell", "color");
		sellColor = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_unchanged", "color");
		unchangedColor = resources.getColor(nResourceId);

		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_label_trade_records_bg", "color");
		tradeLabelBg = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_label_trade_records_fg", "color");
		tradeLabelFg = resources.getColor(nResourceId);

		// RED/GREEN Background with WHITE/BLACK Foreground
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_red_contrast_bg", "color");
		redContrastBg = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_green_contrast_bg", "color");
		greenContrastBg = resources.getColor(nResourceId);

		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_redbg_fg", "color");
		redBgFg = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_greenbg_fg", "color");
		greenBgFg = resources.getColor(nResourceId);
		blackColor = -16777216;

		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_buy_commissionratio_bg", "color");
		buyRatioBg = resources.getColor(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_sell_commissionratio_bg", "color");
		sellRatioBg = resources.getColor(nResourceId);

		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_delay_tip_fg", "color");
		delayTipFg = resources.getColor(nResourceId);

		// In delay mode the broker-name colour is a fixed int rather than a resource colour.
		// textColor copies it, so the buy and sale labels and both order columns share one
		// foreground.
		if ( ServerConfigHelper.delayMode ) {
			brokerNameFg = -1;
		}
		else {
			nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_brokers_name_fg", "color");
			brokerNameFg = resources.getColor(nResourceId);
		}
		textColor = brokerNameFg;
		
		
		// text sizes
		nResourceId = ServerConfigHelper.getResourceId(resources, "sp16", "dimen");
		// Used only by the copied Paint that draws the two large prices; the shared paint keeps
		// the TextView's own size.
		textSize = resources.getDimension(nResourceId);
		
		// strings
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_trade_recordes", "string");
		tradeRecordsLabel = resources.getString(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "buy_label", "string");
		buyLabel = resources.getString(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "sale_label", "string");
		saleLabel = resources.getString(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_delay_tip1", "string");
		delayTip1 = resources.getString(nResourceId);
		nResourceId = ServerConfigHelper.getResourceId(resources, "teletext_price_delay_tip2", "string");
		delayTip2 = resources.getString(nResourceId);
	}

	/**
	 * The payload's runtime type picks what gets drawn: a TradeRecord changes the trade row count
	 * and forces the header, and an IndicatorValues enables the price, ratio and order-level
	 * sections.
	 */
	private Attachment stockPrice;
	/**
	 * Board whose name and items fill the trade rows in the header; when it is null, the header
	 * shows the quote title instead.
	 */
	private SectorBoard trade;
	
	private int buyColor;
	private int sellColor;
	private int unchangedColor;
	
	private int tradeLabelBg;		// label - trade records
	private int tradeLabelFg;
	private int redContrastBg;
	private int greenContrastBg;
	private int redBgFg;
	private int greenBgFg;
	private int blackColor;
	
	private int buyRatioBg;
	private int sellRatioBg;
	private int brokerNameFg;
	private int textColor;			// buy/sell label
	private int delayTipFg;
	
	private float textSize;
	
	private String tradeRecordsLabel;
	private String buyLabel;
	private String saleLabel;
	private String delayTip1;
	private String delayTip2;
		
	private Resources resources;

	public final Attachment getStockPrice() {
		return stockPrice;
	}

	public final SectorBoard getTrade() {
		return this.trade;
	}
	
	/**
	 * Uses postInvalidate rather than invalidate, so the standard View contract lets this be
	 * called from a thread other than the UI thread.
	 */
	public final void refreshTrade(SectorBoard trade) {
		this.trade = trade;
		postInvalidate();
	}

	/**
	 * Stores the quote without requesting a redraw; the value shows on the next draw that
	 * something else triggers.
	 */
	public final void setStockPrice(final Attachment stockPrice) {
		this.stockPrice = stockPrice;
	}

	/**
	 * Like setStockPrice, this does not redraw; refreshTrade is the variant that also schedules
	 * one.
	 */
	public final void setTrade(SectorBoard trade) {
		this.trade = trade;
	}
	
	/**
	 * Returns unchangedColor when the two values are equal. Otherwise it asks ServerConfigHelper
	 * for status colour index 0 when n1 is greater and index 1 when n1 is smaller, both keyed by
	 * the current retryCount. Example: n1 = 10.2 and n2 = 10.0 gives index 0.
	 */
	private int compareColor(double n1, double n2) {
		
		int compareColor = this.unchangedColor;
		if (n1 > n2) {
			compareColor = ServerConfigHelper.getStatusColor(	resources, ServerConfigHelper.retryCount, 0);
		} else if (n1 < n2) {
			compareColor = ServerConfigHelper.getStatusColor(	resources, ServerConfigHelper.retryCount, 1);
		}
		return compareColor;
	}
	
	/**
	 * Chooses a foreground for a background colour. It gives greenBgFg when the colour equals the
	 * "green" resource or unchangedColor, redBgFg when it equals the "red" resource, and white for
	 * any other colour, such as a status colour that matches neither resource.
	 */
	private int toContrastColor(int color) {
		
		int contrastColor = Color.WHITE;
		
		int nResourceId = ServerConfigHelper.getResourceId(resources, "green", "color");
		if ( color == resources.getColor(nResourceId) || color == this.unchangedColor) {
			contrastColor = this.greenBgFg;
		}
		else {
			nResourceId = ServerConfigHelper.getResourceId(resources, "red", "color");
			if ( color == resources.getColor(nResourceId) ) {
				contrastColor = this.redBgFg;
			}
		}
		
		return contrastColor;
	}

	/**
	 * Draws the buy/sell section starting at point.y and moves the caller's Point down as it goes,
	 * so onDraw must set point.y to where this section should begin. textHeight is the same row
	 * height onDraw computed.
	 */
	private void drawDetails(final Canvas c, final Attachment stockPrice, final boolean expanded,
			final Point point, final int textHeight) {
		
		// draw delimiters
		if ((expanded && !ServerConfigHelper.delayMode) || !expanded) {
			// This condition works out to !expanded || !delayMode: the buy and sell halves are
			// filled down to the bottom of the view unless the view is expanded in delay mode.
			paint.setColor(this.buyColor);
			c.drawRect(0.0f, point.y, (this.width / 2.0f),
					(this.height), paint);
			paint.setColor(this.sellColor);
			c.drawRect((this.width / 2.0f), point.y, (this.width),
					(this.height), paint);
		}
		
		
		// draw buysale texts
		point.y += textHeight;
		// Bold may still be on from the header, so it is cleared before the two labels and set
		// again only for the level rows.
		paint.setFakeBoldText(false);
		paint.setColor(brokerNameFg);
		c.drawText(buyLabel, 0, point.y, paint);
		paint.setColor(this.textColor);
		c.drawText(saleLabel, (this.width / 2.0f), point.y, paint);

		// The title's first character is read below, so an IndicatorValues quote needs a non-empty
		// title here.
		if (stockPrice != null && (stockPrice.payload instanceof IndicatorValues)) {
			final IndicatorValues indicators = (IndicatorValues) stockPrice.payload;

			// The same test as the colour blocks. Expanded in delay mode, the level rows are
			// replaced by the two delay tips.
			if ((expanded && !ServerConfigHelper.delayMode) || !expanded) {
				paint.setFakeBoldText(true);

				// A zero level gives an empty number, so that row shows only the bracketed count,
				// for example "( 0)".
				final String buy1 = ((indicators.indicatorX == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorX, true)));
				final String buy2 = ((indicators.indicatorY == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorY, true)));
				final String buy3 = ((indicators.indicatorZ == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorZ, true)));
				final String buy4 = ((indicators.indicatorUpperA == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperA, true)));
				final String buy5 = ((indicators.indicatorUpperB == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperB, true)));
				final String buy6 = ((indicators.indicatorUpperC == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperC, true)));
				final String buy7 = ((indicators.indicatorUpperD == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperD, true)));
				final String buy8 = ((indicators.indicatorUpperE == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperE, true)));
				final String buy9 = ((indicators.indicatorUpperF == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperF, true)));
				final String buy10 = ((indicators.indicatorUpperG == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperG, true)));

				// Each buy row is the level text followed by its paired indicator in brackets.
				// indicatorX pairs with indicatorAd, and so on through indicatorUpperG with
				// indicatorAm.
				final String buyText01 = new StringBuilder(String.valueOf(buy1)).append("( ").append(indicators.indicatorAd).append(")").toString();
				final String buyText02 = new StringBuilder(String.valueOf(buy2)).append("( ").append(indicators.indicatorAe).append(")").toString();
				final String buyText03 = new StringBuilder(String.valueOf(buy3)).append("( ").append(indicators.indicatorAf).append(")").toString();
				final String buyText04 = new StringBuilder(String.valueOf(buy4)).append("( ").append(indicators.indicatorAg).append(")").toString();
				final String buyText05 = new StringBuilder(String.valueOf(buy5)).append("( ").append(indicators.indicatorAh).append(")").toString();
				final String buyText06 = new StringBuilder(String.valueOf(buy6)).append("( ").append(indicators.indicatorAi).append(")").toString();
				final String buyText07 = new StringBuilder(String.valueOf(buy7)).append("( ").append(indicators.indicatorAj).append(")").toString();
				final String buyText08 = new StringBuilder(String.valueOf(buy8)).append("( ").append(indicators.indicatorAk).append(")").toString();
				final String buyText09 = new StringBuilder(String.valueOf(buy9)).append("( ").append(indicators.indicatorAl).append(")").toString();
				final String buyText10 = new StringBuilder(String.valueOf(buy10)).append("( ").append(indicators.indicatorAm).append(")").toString();

				// buy name
				final float buy01_len = paint.measureText(buyText01);
				final float buy02_len = paint.measureText(buyText02);
				final float buy03_len = paint.measureText(buyText03);
				final float buy04_len = paint.measureText(buyText04);
				final float buy05_len = paint.measureText(buyText05);
				final float buy06_len = paint.measureText(buyText06);
				final float buy07_len = paint.measureText(buyText07);
				final float buy08_len = paint.measureText(buyText08);
				final float buy09_len = paint.measureText(buyText09);
				final float buy10_len = paint.measureText(buyText10);

				// foreground
				int compareY = point.y;
				// Buy rows are right-aligned 5 px left of the centre line. Example: width 400 and
				// text width 80 put the text at x = 200 - 80 - 5 = 115.
				paint.setColor(this.brokerNameFg);

				// The buy column uses compareY plus multiples of textHeight and leaves point.y
				// alone, so the sale column below starts on the same first row.
				c.drawText(buyText01,
						(this.width / 2.0f) - buy01_len - 5.0f, compareY, paint);

				// A title starting with 'N' shows only the first level. Other titles show five,
				// and ten when collapsed with a title starting with 'E'.
				if ('N' != stockPrice.title.charAt(0)) {
					c.drawText(buyText02,
							(this.width / 2.0f) - buy02_len - 5.0f, compareY + textHeight,
							paint);
					c.drawText(buyText03,
							(this.width / 2.0f) - buy03_len - 5.0f, compareY + 2 * textHeight,
							paint);
					c.drawText(buyText04,
							(this.width / 2.0f) - buy04_len - 5.0f, compareY + 3 * textHeight,
							paint);
					c.drawText(buyText05,
							(this.width / 2.0f) - buy05_len - 5.0f, compareY + 4 * textHeight,
							paint);
					// The extra five buy rows need both conditions; the sale block below uses the
					// same test so the two columns stay the same length.
					if (!expanded && 'E' == stockPrice.title.charAt(0)) {
						c.drawText(buyText06,
								(this.width / 2.0f) - buy06_len - 5.0f, compareY + 5 * textHeight,
								paint);
						c.drawText(buyText07,
								(this.width / 2.0f) - buy07_len - 5.0f, compareY + 6 * textHeight,
								paint);
						c.drawText(buyText08,
								(this.width / 2.0f) - buy08_len - 5.0f, compareY + 7 * textHeight,
								paint);
						c.drawText(buyText09,
								(this.width / 2.0f) - buy09_len - 5.0f, compareY + 8 * textHeight,
								paint);
						c.drawText(buyText10,
								(this.width / 2.0f) - buy10_len - 5.0f, compareY + 9 * textHeight,
								paint);

					}
				}
				// sale name
				final String sale1 = ((indicators.indicatorUpperR == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperR, true)));
				final String sale2 = ((indicators.indicatorUpperS == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperS, true)));
				final String sale3 = ((indicators.indicatorUpperT == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperT, true)));
				final String sale4 = ((indicators.indicatorUpperU == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperU, true)));
				final String sale5 = ((indicators.indicatorUpperV == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperV, true)));
				final String sale6 = ((indicators.indicatorUpperW == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperW, true)));
				final String sale7 = ((indicators.indicatorUpperX == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperX, true)));
				final String sale8 = ((indicators.indicatorUpperY == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperY, true)));
				final String sale9 = ((indicators.indicatorUpperZ == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorUpperZ, true)));
				final String sale10 = ((indicators.indicatorAa == 0.0f) ? ""
						: android.support.v4.a.a.a(android.support.v4.a.a.a(
										indicators.indicatorAa, true)));

				// Sale rows pair indicatorUpperR through indicatorAa with indicatorAn through
				// indicatorAw, in the same "( n)" form as the buy side.
				final String saleText01 = new StringBuilder(String.valueOf(sale1)).append("( ")
						.append(indicators.indicatorAn).append(")")
						.toString();
				final String saleText02 = new StringBuilder(String.valueOf(sale2)).append("( ")
						.append(indicators.indicatorAo).append(")")
						.toString();
				final String saleText03 = new StringBuilder(String.valueOf(sale3)).append("( ")
						.append(indicators.indicatorAp).append(")")
						.toString();
				final String saleText04 = new StringBuilder(String.valueOf(sale4)).append("( ")
						.append(indicators.indicatorAq).append(")")
						.toString();
				final String saleText05 = new StringBuilder(String.valueOf(sale5)).append("( ")
						.append(indicators.indicatorAr).append(")")
						.toString();
				final String saleText06 = new StringBuilder(String.valueOf(sale6)).append("( ")
						.append(indicators.indicatorAs).append(")")
						.toString();
				final String saleText07 = new StringBuilder(String.valueOf(sale7)).append("( ")
						.append(indicators.indicatorAt).append(")")
						.toString();
				final String saleText08 = new StringBuilder(String.valueOf(sale8)).append("( ")
						.append(indicators.indicatorAu).append(")")
						.toString();
				final String saleText09 = new StringBuilder(String.valueOf(sale9)).append("( ")
						.append(indicators.indicatorAv).append(")")
						.toString();
				final String saleText10 = new StringBuilder(String.valueOf(sale10)).append("( ")
						.append(indicators.indicatorAw).append(")")
						.toString();

				final float sale01_len = paint.measureText(saleText01);
				final float sale02_len = paint.measureText(saleText02);
				final float sale03_len = paint.measureText(saleText03);
				final float sale04_len = paint.measureText(saleText04);
				final float sale05_len = paint.measureText(saleText05);
				final float sale06_len = paint.measureText(saleText06);
				final float sale07_len = paint.measureText(saleText07);
				final float sale08_len = paint.measureText(saleText08);
				final float sale09_len = paint.measureText(saleText09);
				final float sale10_len = paint.measureText(saleText10);

				// foreground
				paint.setColor(this.textColor);
				// Sale rows are right-aligned to the view's edge. Unlike the buy rows, each later
				// row advances point.y itself, so after this block point.y sits on the last sale
				// row drawn.
				c.drawText(saleText01, this.width - sale01_len, point.y, paint);

				if ('N' != stockPrice.title.charAt(0)) {
					c.drawText(saleText02,
							this.width - sale02_len, point.y += textHeight,
							paint);
					c.drawText(saleText03,
							this.width - sale03_len, point.y += textHeight,
							paint);
					c.drawText(saleText04,
							this.width - sale04_len, point.y += textHeight,
							paint);
					c.drawText(saleText05,
							this.width - sale05_len, point.y += textHeight,
							paint);
					if (!expanded && 'E' == stockPrice.title.charAt(0)) {
						c.drawText(
								saleText06,	this.width - sale06_len, 
								point.y += textHeight, paint);
						c.drawText(
								saleText07,	this.width - sale07_len, 
								point.y += textHeight, paint);
						c.drawText(
								saleText08, this.width - sale08_len,
								point.y += textHeight, paint);
						c.drawText(
								saleText09,	this.width - sale09_len,
								point.y += textHeight,	paint);
						c.drawText(
								saleText10, this.width - sale10_len,
								point.y += textHeight,	paint);

					}
				}
			}
			else {	// mobile delay text
				// The tips start two rows below the labels and are centred horizontally. Example:
				// width 400 and tip width 120 give x = (400 - 120) / 2 = 140.
				point.y += 2 * textHeight;
				paint.setFakeBoldText(false);
				paint.setColor(delayTipFg);
				final float length = paint.measureText(delayTip1);
				final float length2 = paint.measureText(delayTip2);
				c.drawText(delayTip1, (this.width - length) / 2.0f, point.y, paint);
				point.y += textHeight;
				c.drawText(delayTip2, (this.width - length2) / 2.0f, point.y, paint);
			}
		} else if (stockPrice == null) {
			final String clasName = this.getClass().getSimpleName();
			new StringBuilder(String.valueOf(clasName)).append(": Stock Price Data is null!!!").toString();
		}

	}

	/**
	 * Draws in a fixed order: header, trade rows, prices, ratio bar, divider, then details. Each
	 * part places itself from point.y, so reordering blocks shifts everything below them.
	 */
	@Override
	protected final void onDraw(final Canvas c) {
		
		super.onDraw(c);

		// Size is taken from the measured dimensions only while the fields are still 0.
		if (this.width == 0) {
			this.width = this.getMeasuredWidth();
		}
		if (this.height == 0) {
			this.height = this.getMeasuredHeight();
		}

		final android.graphics.Paint.FontMetrics fontMetricsInt = this.paint
				.getFontMetrics();
		// top is negative and descent positive, so the difference is the full line height.
		// Example: top -18.5 and descent 4.2 give ceil(22.7) = 23.
		final int textHeight = (int) Math.ceil(fontMetricsInt.descent
				- fontMetricsInt.top);

		// This Point is the only cursor for the whole draw; its x is reused for column positions
		// and then reset, and its y only grows.
		final Point point = new Point(0, 0);
		
		boolean inFutures = false;
		boolean isTradeRecord = false;
		if (stockPrice != null) {
			if (stockPrice.payload != null) {
				isTradeRecord = stockPrice.payload instanceof TradeRecord;
			}

			// Exact string match of the title against the futures code list; a match forces the
			// header even when collapsed.
			for (String futureCode : IndexList.futuresCodes) {
				if (futureCode.equals(stockPrice.title)) {
					inFutures = true;
					break;
				}
			}
		}

		// When collapsed, outside delay mode, with neither a futures title nor a TradeRecord
		// payload, the header is skipped and details start at the top with point.y = 0.
		if (this.expanded || ServerConfigHelper.delayMode || inFutures || isTradeRecord ) {
			
			point.y = textHeight;
			
			// trade - records
			int tradeItemCount = 3;
			// The row count also reserves vertical space below, whether or not that many trades
			// exist: 3 by default, and for a TradeRecord payload 4 in delay mode or 10 otherwise.
			if ( stockPrice != null && stockPrice.payload instanceof TradeRecord ) {
				if (ServerConfigHelper.delayMode) {
					tradeItemCount = 4;
				} else {
					tradeItemCount = 10;
				}
			}
			
			if (this.trade != null) {
				
				String str = MarketUtils.toExchangeCode(this.trade.name);
				int tradeListWidth = (int) Math.ceil(paint.measureText(str));
				
				paint.setColor(tradeLabelBg);
				// The label background runs from a quarter-row below the baseline up to
				// three-quarters of a row above it. Example: textHeight 20 and y 20 give a rect
				// from 5 to 25.
				c.drawRect(point.x, point.y - textHeight + (textHeight >> 2), point.x + tradeListWidth, 
						point.y + (textHeight >> 2), paint);
				paint.setColor(tradeLabelFg);
				c.drawText(str, point.x , point.y, paint);
				
				// label
				String labelTradeRecords = this.tradeRecordsLabel;
				// Only IndicatorValues quotes add indicatorAx in brackets after the label; other
				// payloads keep the bare label.
				if ( stockPrice != null && stockPrice.payload instanceof IndicatorValues ) {
					IndicatorValues values = (IndicatorValues) stockPrice.payload;
					final int time = values.indicatorAx;
					
					labelTradeRecords = new StringBuilder(String.valueOf(labelTradeRecords)).append("(").append(time).append(")").toString();
				}
				paint.setColor(Color.WHITE);
				paint.setFakeBoldText(false);
				c.drawText(labelTradeRecords, point.x + tradeListWidth + 10, point.y, paint);
				point.y += textHeight;
				
				// trade items
				int itemHeight;
				
				paint.setFakeBoldText(true);
				int y = point.y;
				
				// Draws at most tradeItemCount rows, and fewer when the board has fewer items; an
				// empty list draws none.
				if (this.trade.items.size() > tradeItemCount) {
					itemHeight = tradeItemCount;
				} 
				else {
					itemHeight = this.trade.items.size();
				}
				// Rows use the local y, so point.y is unchanged by the loop; the fixed reserve
				// further down sets where the prices go.
				for (int j = 0; j < itemHeight; ++j) {
							
					// Every item in the board's list must be an AdjustedDay, or this cast fails.
					final AdjustedDay trade = (AdjustedDay) this.trade.items.get(j);

					// time of day
					paint.setColor(Color.WHITE);
					int date = trade.date;
					// The value is an HHmmss integer, drawn as HH:mm.
					String timeStr = android.support.v4.a.a.a(date);
					// The time is followed by trade.time cast to a single character.
					c.drawText(new StringBuilder(String.valueOf(timeStr)).append(" ").append((char) trade.time).toString(),
							point.x, y, paint);

					// middle
					paint.setColor(Color.YELLOW);
					double d = trade.close;
					String closeStr = android.support.v4.a.a.a(android.support.v4.a.a.a(d, true));
					int len = (int) Math.ceil(paint.measureText(closeStr));
					// Centres the close in the full width with integer division. Example: width
					// 400 and text width 61 give x = 169.
					point.x = ((this.width - len) / 2);
					c.drawText(closeStr, point.x, y, paint);

					// The plain open value is kept when there is no payload. A TradeRecord payload
					// rounds it to a whole number for the "EHSI" board, and any other non-null
					// payload is cast to PriceDetail2, so it must be that type here.
					String trendStr = new StringBuilder(String.valueOf(trade.open)).toString();
					if (stockPrice != null && stockPrice.payload != null) {
						if (stockPrice.payload instanceof TradeRecord) {
							if ("EHSI".equals(this.trade.name)) {
								trendStr = new StringBuilder(String.valueOf(
										Math.round(trade.open))).toString();
							} else {
								trendStr = android.support.v4.a.a.a(trade.open, 1);
							}
						} else {
							trendStr = android.support.v4.a.a.a(trade.open,
									((PriceDetail2) stockPrice.payload).decimals);
						}
					}
					
					String trendStr2;
					// A count of 1 gets a down arrow in status colour 1; any other count gets an
					// up arrow in status colour 0.
					if (trade.count == 1) {
						trendStr2 = new StringBuilder(String.valueOf("")).append(" \u2193").toString();
					} else {
						trendStr2 = new StringBuilder(String.valueOf("")).append(" \u2191").toString();
					}

					int leng2 = (int) Math.ceil(paint.measureText(trendStr));
					int leng3 = (int) Math.ceil(paint.measureText(trendStr2));	
					
					// The open value and arrow are right-aligned together. Example: width 400,
					// value 50 px and arrow 12 px give x = 338, and the arrow is drawn at 388.
					point.x = this.width - (leng3 + leng2);
					// The open value is coloured by comparing it with the board's change value.
					paint.setColor(compareColor(trade.open, this.trade.change));
					c.drawText(trendStr, point.x, y, paint);

					if (trade.count == 1) {
						paint.setColor(ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 1));
					} else {
						paint.setColor(ServerConfigHelper.getStatusColor(resources, ServerConfigHelper.retryCount, 0));
					}

					c.drawText(trendStr2, point.x + leng2, y, paint);
					
					// Resets x because the time column for the next row is drawn at point.x.
					point.x = 0;
					y += textHeight;
					// Stops once the next baseline would fall below the view, even if rows remain.
					if (y > this.height)
						break;
				}
			}
			else {
				paint.setColor(Color.WHITE);
				// With no board, the header shows the quote title's exchange code, or the code of
				// an empty title when there is none.
				String str = MarketUtils.toExchangeCode(stockPrice != null && stockPrice.title != null ? stockPrice.title : "");
				int tradeListWidth = 0;
				if (str != null) {
					tradeListWidth = (int) Math.ceil((paint.measureText(str)));
					c.drawText(str, point.x, point.y, paint);
				}
				
				String labelTradeRecords = this.tradeRecordsLabel;
				if ( stockPrice != null && stockPrice.payload instanceof IndicatorValues ) {
					// The count is always shown as "(0)" here, since there is no board to take a
					// time from.
					labelTradeRecords = new StringBuilder(String.valueOf(this.tradeRecordsLabel)).append("(0").append(")").toString();
				}
				
				c.drawText(labelTradeRecords, tradeListWidth + point.x + 10, point.y, paint);
				point.y += textHeight;
			}
			
			// Reserves tradeItemCount rows whatever was drawn. Example: textHeight 20 and count 3
			// move point.y from 40 to 100.
			point.y += tradeItemCount * textHeight;

			// Without IndicatorValues, the prices, ratio, divider and details are all skipped, so
			// drawDetails never runs on this path.
			if (stockPrice == null || !(stockPrice.payload instanceof IndicatorValues)) {
				return;			// no quotes, stop drawing
			}
			
			// prices
			IndicatorValues values = (IndicatorValues) stockPrice.payload;
			
			// A copy, so the larger bold text used for the prices does not change the shared paint
			// that later sections use.
			Paint paintAdjust = new Paint(paint);
			paintAdjust.setTextSize(textSize);
			paintAdjust.setFakeBoldText(true);
			
			int price = (int) Math.ceil(
				paintAdjust.measureText(new StringBuilder(String.valueOf(values.indicatorN)).toString()));
			// Centres the price in the left half using the width of the unformatted number.
			// Example: width 400 and price width 60 give x = (200 - 60) / 2 = 70.
			point.x = (this.width / 2 - price) / 2;
			int valuesColor = compareColor(values.indicatorN, values.prevClose);
			
			// price & change
			{
				
				paintAdjust.setColor(this.unchangedColor);
			
				// The left background is the contrast shade when the compared colour equals the
				// "green" or "red" resource, and unchangedColor otherwise.
				if (valuesColor == resources.getColor(ServerConfigHelper.getResourceId(resources, "green", "color"))) {
					paintAdjust.setColor(this.greenContrastBg);
				} else if (valuesColor == resources.getColor(ServerConfigHelper.getResourceId(resources, "red", "color"))) {
					paintAdjust.setColor(this.redContrastBg);
				}
					
				// background
				c.drawRect(0.0f, point.y - textHeight + (textHeight >> 2), 
						this.width/2, point.y + (textHeight >> 1), paintAdjust);
				// foreground
				paintAdjust.setColor(toContrastColor(valuesColor));	
				c.drawText(new StringBuilder(String.valueOf(android.support.v4.a.a.a(values.indicatorN,
						values.decimals))).toString(), point.x
						,point.y + (textHeight >> 2), paintAdjust);
				
				price = (int) Math.ceil(
					paintAdjust.measureText(new StringBuilder(String.valueOf(values.indicatorUpperH)).toString()));
				// Same centring in the right half. Example: width 400 and price width 60 give x =
				// 200 + 70 = 270.
				point.x = this.width / 2 + (this.width / 2 - price) / 2;
				valuesColor = compareColor(values.indicatorUpperH, values.prevClose);
			
				// Unlike the left half, the right background uses the compare colour itself rather
				// than a contrast shade.
				paintAdjust.setColor(valuesColor);
				// background
				c.drawRect((this.width / 2), point.y - textHeight + (textHeight >> 2), 
						this.width, point.y + (textHeight >> 1), paintAdjust);
				
				// foreground
				paintAdjust.setColor(toContrastColor(valuesColor));
				c.drawText(new StringBuilder(String.valueOf(android.support.v4.a.a.a(values.indicatorUpperH,
						values.decimals))).toString(), point.x
						,point.y + (textHeight >> 2),
						paintAdjust);
			}
			// Moves down half a row so the ratio bar sits just under the price backgrounds.
			point.y += (int) (textHeight>>1);
			
			// buy ratio
			paint.setFakeBoldText(true);
			// Totals the ten sell and ten buy levels; in delay mode the whole bar is skipped.
			if ( !ServerConfigHelper.delayMode ) {
				double totalSellOrder = 0d;
				totalSellOrder += values.indicatorUpperR;
				totalSellOrder += values.indicatorUpperS;
				totalSellOrder += values.indicatorUpperT;
				totalSellOrder += values.indicatorUpperU;
				totalSellOrder += values.indicatorUpperV;
				totalSellOrder += values.indicatorUpperW;
				totalSellOrder += values.indicatorUpperX;
				totalSellOrder += values.indicatorUpperY;
				totalSellOrder += values.indicatorUpperZ;
				totalSellOrder += values.indicatorAa;
				
				double totalBuyOrder = 0d;
				totalBuyOrder += values.indicatorX;
				totalBuyOrder += values.indicatorY;
				totalBuyOrder += values.indicatorZ;
				totalBuyOrder += values.indicatorUpperA;
				totalBuyOrder += values.indicatorUpperB;
				totalBuyOrder += values.indicatorUpperC;
				totalBuyOrder += values.indicatorUpperD;
				totalBuyOrder += values.indicatorUpperE;
				totalBuyOrder += values.indicatorUpperF;
				totalBuyOrder += values.indicatorUpperG;
				
				double buyRatio = -1d;
				// The ratio stays -1, and no bar is drawn, when either total is negative or both
				// are zero. Example: buy 300 and sell 100 give 0.75, so the strings are built from
				// 75 and 25.
				if ( totalBuyOrder >= 0d && totalSellOrder >= 0d ) {
					double allOrder = totalBuyOrder + totalSellOrder;
					if (allOrder != 0) {
						buyRatio = totalBuyOrder / allOrder;
					}
				}
				
				String buyRatioStr = null;
				String sellRatioStr = null;
				if ( buyRatio >= 0 ) {
					double buyRatio2 = buyRatio * 100;
					buyRatioStr = android.support.v4.a.a.a(new StringBuilder(String.valueOf(
						android.support.v4.a.a.a(buyRatio2, 1))).append("%").toString(),8);
					sellRatioStr = android.support.v4.a.a.a(new StringBuilder(String.valueOf(
									android.support.v4.a.a.a(100 - buyRatio2, 1))).append("%").toString(), 8);
				}
				
				
				if ( buyRatioStr != null && sellRatioStr != null ) {	// draw background
				
					// The split point is rounded up. Example: width 400 and ratio 0.75 give x =
					// 300, so the buy colour fills 0 to 300 and the sell colour fills the rest.
					int x = (int) Math.ceil(this.width * buyRatio);
					paint.setColor(buyRatioBg);
					c.drawRect(0, point.y, x, point.y + textHeight, paint);
					paint.setColor(sellRatioBg);
					c.drawRect(x, point.y, this.width, point.y + textHeight, paint);
					
					// ratio
					paint.setColor(blackColor);
					// Moves the baseline three-quarters of a row into the bar. Example: textHeight
					// 20 gives 10 + 5 = 15.
					point.y += ( (textHeight >>1) + (textHeight >> 2) );
					float len = paint.measureText(sellRatioStr);
					c.drawText(buyRatioStr, 0, point.y, paint);
					c.drawText(sellRatioStr, this.width - len, point.y, paint);
				}
			}
			point.y+=textHeight;
			
			// line
			
			float y = (float) (point.y - textHeight + (textHeight >> 2));
			paint.setColor(Color.BLACK);
			// The divider sits a quarter-row below the previous baseline, and point.y moves just
			// under it so details start there.
			c.drawLine(0, y, this.width, y + 1, paint);
			point.y = (int)(y + 1);
		}

		// Runs on both paths. When collapsed without the header, point.y is still 0 and details
		// start at the top of the view.
		this.drawDetails(c, stockPrice, expanded, point, textHeight);
	}

	/**
	 * The touch is still passed to TextView whatever the mode, and its result is returned. In
	 * delay mode the flag never changes, so the layout stays fixed.
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		
		if (!ServerConfigHelper.delayMode) {
			this.expanded = !expanded;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	
}
