/*
 * Draws a BrokerList of exactly 40 entries for one side as text on the canvas, in one of three
 * layouts. updateBrokerList and refreshBrokerList store new data or a new DisplayStyle and post a
 * redraw. onDraw takes the view size on first draw and dispatches to drawColumns, drawTwoColumns
 * or drawColumnsWrapped. Each entry's value decides its row: a positive value is a four-digit
 * code, followed by a name from KeyRegistry except in the wrapped layout. A negative value is a
 * colored band labeled by formatSign, and zero leaves the row empty.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.KeyRegistry;
import com.fennoto.common.market.model.RequestId;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.concurrent.TimeUnit;

public final class BrokerView extends TextView {
	
	/**
	 * Gap in pixels left at the right edge of left-column and wrapped-column bands.
	 */
	private float rightPadding = 2;
	/**
	 * The TextView's own paint; every draw method resets its size, color and bold flag before
	 * drawing.
	 */
	private Paint textPaint;
	
	private int textColor;
	private int gearColor;
	private int gearBgColor;
	private float zoomTextSize;
	private float textSize;
	/**
	 * Row step at the normal size, also used for band geometry in every layout; zoomRowHeight
	 * steps the wrapped layout.
	 */
	private int rowHeight;
	private int zoomRowHeight;
	
	private KeyRegistry dataManager;
	private BrokerType brokerType;
	private Resources resources;

	/**
	 * Zero until onDraw stores the measured size; the fields are filled only while zero, so a
	 * later size change is not picked up.
	 */
	private int viewHeight;
	private int viewWidth;
	private DisplayStyle displayStyle = DisplayStyle.DISPLAY_NORMAL;
	private BrokerList brokerList;
	
	public BrokerView(Context context, BrokerType brokerType) {
		super(context);
		
		this.brokerType = brokerType;
		resources = getResources();
		textPaint = getPaint();
		dataManager = KeyRegistry.getInstance();

		// Colors are looked up by resource name, and the band background color depends on the
		// side.
		textColor = resources.getColor(ServerConfigHelper.getResourceId(resources,"teletext_brokers_text", "color"));
		gearColor = resources.getColor(ServerConfigHelper.getResourceId(resources,"teletext_brokers_gear", "color"));
		gearBgColor = 0;
		switch(brokerType) {
		case SELL:
			gearBgColor = resources.getColor(ServerConfigHelper.getResourceId(resources,"teletext_sell_brokers_gear_bg", "color"));
			break;
		case BUY:
			gearBgColor = resources.getColor(ServerConfigHelper.getResourceId(resources,"teletext_buy_brokers_gear_bg", "color"));
			break;
		}
		
		zoomTextSize = resources.getDimension(ServerConfigHelper.getResourceId(resources,"teletext_brokersview_zoomin", "dimen"));
		textSize = resources.getDimension(ServerConfigHelper.getResourceId(resources,"teletext_brokersview_default", "dimen"));
		// Both row heights are derived from the text sizes once, here.
		rowHeight = MarketUtils.getTextHeight(textSize);
		zoomRowHeight = MarketUtils.getTextHeight(zoomTextSize);
	}
	
	/**
	 * Sets the style and asks for a redraw; postInvalidate lets this be called off the UI thread.
	 */
	public final void refreshBrokerList(DisplayStyle displayStyle) {
		this.displayStyle = displayStyle;
		postInvalidate();
	}
	
	/**
	 * Replaces the list and requests a redraw; setBrokerList below stores it without one.
	 */
	public final void updateBrokerList(BrokerList brokerList) {
		this.brokerList = brokerList;
		postInvalidate();
	}
	
	public final BrokerType getBrokerType() {
		return brokerType;
	}
	public final DisplayStyle getDisplayStyle() {
		return displayStyle;
	}
	public final BrokerList gettBrokerList() {
		return brokerList;
	}
	
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each dimension is re-read on every draw until the measurement gives a nonzero value.
		if (viewHeight == 0) {
			viewHeight = getMeasuredHeight();
		}
		if (viewWidth == 0) {
			viewWidth = getMeasuredWidth();
		}
		switch (displayStyle) {
		case DISPLAY_CODE_ONLY:
			this.drawColumnsWrapped(canvas, this.brokerList, this.viewHeight);
			break;
		case DISPLAY_ALL_DATA:
			this.drawTwoColumns(canvas, this.brokerList);
			break;
		case DISPLAY_NORMAL:
			this.drawColumns(canvas, this.brokerList, this.viewHeight);
			break;
		}
	}
	/**
	 * Normal layout: entries flow down the left half until y passes limit, then the rest continue
	 * down the right half from the top. With rowHeight 20 and limit 100, entries 0 to 4 sit at y
	 * 20 to 100. The fifth pushes y to 120 and breaks with i at 4, so the right column starts at
	 * entry 5.
	 */
	private void drawColumns(Canvas canvas, BrokerList brokerList, int limit) {
		int x = 0;
		int y = rowHeight;
		int symbolEdge = rowHeight;
		textPaint.setTextSize(textSize);

		// Anything but exactly 40 entries draws nothing; the same check opens every layout.
		if (brokerList == null || brokerList.items.size() != 40) {
			return;
		}

		int i = 0;
		int value = 0;
		for (i = 0; i < 40; i++) {
			value = ((RequestId) brokerList.items.get(i)).value;
			if (value > 0) {
				String name = lookupBrokerName(value);
				textPaint.setFakeBoldText(false);
				textPaint.setColor(textColor);
				canvas.drawText(padCode(value) + name, x, y, textPaint);
				y += symbolEdge;
				if (y > limit)
					break;
			} else if (value < 0) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearBgColor);
				// The band spans one row height shifted down a quarter row. For example, rowHeight
				// 20 at y 40 gives top 25 and bottom 45, so it runs from above the text to a
				// quarter row below the baseline.
				canvas.drawRect(x, y - rowHeight + (rowHeight >> 2), x + (viewWidth/2) - rightPadding, y + (rowHeight >> 2), textPaint);
				
				textPaint.setColor(gearColor);
				canvas.drawText(formatSign(value), x, y, textPaint);
				y += symbolEdge;
				if (y > limit)
					break;
			} else {
				y += symbolEdge;
				if (y > limit)
					break;
			}
		}

		// If the left loop never broke, i is 40 and the right loop draws nothing.
		y = rowHeight;

		for (int j = i + 1; j < 40; j++) {
			value = ((RequestId) brokerList.items.get(j)).value;
			// A value of 32767 ends the right column.
			if (value == 32767) {
				break;
			} else if (value > 0) {
				String name = lookupBrokerName(value);
				textPaint.setFakeBoldText(false);
				textPaint.setColor(textColor);
				canvas.drawText(padCode(value) + name, viewWidth/2, y, textPaint);
				y += symbolEdge;
				if (y > limit)
					break;
			} else if (value < 0) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearBgColor);
				canvas.drawRect(viewWidth/2, y - rowHeight + (rowHeight >> 2), x + viewWidth, y + (rowHeight >> 2), textPaint);
				
				textPaint.setColor(gearColor);
				canvas.drawText(formatSign(value), viewWidth/2, y, textPaint);
				y += symbolEdge;
				if (y > limit)
					break;
			} else {
				y += symbolEdge;
				if (y > limit)
					break;
			}
		}
	}

	/**
	 * Fixed split with no height limit: entries 0 to 19 go left and 20 to 39 go right. Each column
	 * tracks its own y, so rows can run below the view.
	 */
	private void drawTwoColumns(Canvas canvas, BrokerList brokerList) {
		int x1 = 0;
		int x2 = viewWidth >> 1;
		int y1 = rowHeight;
		int y2 = rowHeight;
		int symbolEdge = rowHeight;
		textPaint.setTextSize(textSize);

		if (brokerList == null || brokerList.items.size() != 40) {
			return;
		}

		for (int i = 0; i < 20; i++) {
			int value = ((RequestId) brokerList.items.get(i)).value;
			if (value > 0) {
				String name = lookupBrokerName(value);
				textPaint.setFakeBoldText(false);
				textPaint.setColor(textColor);
				canvas.drawText(padCode(value) + name, x1, y1, textPaint);
				y1 += symbolEdge;
			} else if (value < 0) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearBgColor);
				canvas.drawRect(x1, y1 - rowHeight + (rowHeight >> 2), x1 + (viewWidth/2) - rightPadding, y1 + (rowHeight >> 2), textPaint);
				
				
				textPaint.setColor(gearColor);
				canvas.drawText(formatSign(value), x1, y1, textPaint);
				y1 += symbolEdge;
			} else {
				y1 += symbolEdge;
			}
		}

		for (int i = 20; i < 40; i++) {
			int value = ((RequestId) brokerList.items.get(i)).value;
			// Here 32767 draws a **** marker in the gear color at the next row position and stops.
			if (value == 32767) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearColor);
				canvas.drawText("****", x2, y2, textPaint);
				break;
			} else if (value > 0) {
				String name = lookupBrokerName(value);
				textPaint.setFakeBoldText(false);
				textPaint.setColor(textColor);
				canvas.drawText(padCode(value) + name, x2, y2, textPaint);
				y2 += symbolEdge;
			} else if (value < 0) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearBgColor);
				canvas.drawRect(x2, y2 - rowHeight + (rowHeight >> 2), viewWidth, y2 + (rowHeight >> 2), textPaint);
				
				textPaint.setColor(gearColor);
				canvas.drawText(formatSign(value), x2, y2, textPaint);
				
				y2 += symbolEdge;
			} else if (i == 39) {
				textPaint.setFakeBoldText(true);
				textPaint.setColor(gearColor);
				break;
			} else {
				y2 += symbolEdge;
			}

		}
	}

	
	
	/**
	 * Draws codes only, bold at the zoom size, in up to four columns a quarter of the width each.
	 * For example, viewWidth 400 gives width 100 and columns at x 0, 100, 200 and 300. When y
	 * passes limit, the next entry starts a new column at the top; filling the fourth column stops
	 * drawing.
	 */
	private void drawColumnsWrapped(Canvas canvas, BrokerList brokerList, int limit) {
		int x = 0;
		int y = zoomRowHeight;
		int symbolEdge = zoomRowHeight;
		int countColumn = 0;
		int width = (viewWidth >> 1) >> 1;
		// Bold is set once here because no branch below changes it.
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(zoomTextSize);

		if (brokerList == null || brokerList.items.size() != 40) {
			return;
		}

		for (int i = 0; i < 40; i++) {
			int value = ((RequestId) brokerList.items.get(i)).value;
			// 32767 ends the list in this layout too.
			if (value == 32767) {
				break;
			} else if (value > 0) {
				textPaint.setColor(textColor);
				canvas.drawText(padCode(value), x, y, textPaint);
				y += symbolEdge;
				if (y > limit) {
					x += width;
					y = zoomRowHeight;
					countColumn++;
					if (countColumn >= 4) {
						break;
					}
				}
			} else if (value < 0) {
				textPaint.setColor(gearBgColor);
				canvas.drawRect(x, y - rowHeight + (rowHeight >> 2), x + width - rightPadding, y + (rowHeight >> 2), textPaint);
				
				textPaint.setColor(gearColor);
				canvas.drawText(formatSign(value), x, y, textPaint);
				y += symbolEdge;
				if (y > limit) {
					x += width;
					y = zoomRowHeight;
					countColumn++;
					if (countColumn >= 4) {
						break;
					}
				}
			} else {
				y += symbolEdge;
				if (y > limit) {
					x += width;
					y = zoomRowHeight;
					countColumn++;
					if (countColumn >= 4) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Stores the list without a redraw; it appears at the next draw.
	 */
	public final void setBrokerList(BrokerList brokerList) {
		this.brokerList = brokerList;
	}

	/**
	 * Stores the style without a redraw, unlike refreshBrokerList.
	 */
	public final void setDisplayStyle(DisplayStyle displayStyle) {
		this.displayStyle = displayStyle;
	}

	/**
	 * Returns empty for codes of zero or below. A missing name triggers one retry after a 50 ms
	 * sleep on the calling thread, which is the UI thread when reached from onDraw. An interrupt
	 * is printed and the retry still runs, and a name that is still missing becomes empty.
	 */
	private String lookupBrokerName(int brokerCode) {
		String result;
		if (brokerCode <= 0) {
			result = "";
		} else {
			result = dataManager.getName(brokerCode);
			if (result == null) {
				try {
					TimeUnit.MILLISECONDS.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				result = dataManager.getName(brokerCode);
				if (result == null) {
					result = "";
				}
			}
		}
		return result;
	}

	/**
	 * Negative values become their magnitude with a side sign and an s suffix: -3 gives +3s for
	 * SELL and -3s for BUY. Zero or positive input returns null, and the draw methods call this
	 * only for negatives.
	 */
	private String formatSign(int value) {
		String sign = null;
		if (value < 0) {
			value = Math.abs(value);
			switch (brokerType) {
			case SELL:
				sign = "+" + value + "s";
				break;
			case BUY:
				sign = "-" + value + "s";
				break;
			}
		}
		return sign;
	}

	/**
	 * Left-pads with zeros to four characters, so 7 becomes 0007 and 123 becomes 0123; codes of
	 * four or more digits are returned unchanged.
	 */
	private static String padCode(int code) {
		String result = String.valueOf(code);
		int len = result.length();
		for (int i = 0; i < (4 - len); i++) {
			result = "0" + result;
		}
		return result;
	}
	
}
