/*
 * Draws an intraday price chart for one quote onto an offscreen bitmap and lets the user move a
 * cursor over it by touch or the left/right keys. Layout metrics, data series, paint and resources
 * all live in the shared DetailTrend object, which every method reads and writes directly. The
 * constructor sets the horizontal layout, and onDraw sets the vertical layout from the host
 * layout's height. For the flags it handles, onDraw then calls drawChart (grid, axis labels,
 * curves, volume bars, header, time axis) and adds a side panel with order-book levels or quote
 * figures. The input handlers only update selectedIndex and tickCount and request a redraw, while
 * an optional polling thread in run() re-requests the quote every reconnectSeconds until isRunning
 * is cleared.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.a.a;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.service.ServerConfigHelper;

import dalvik.system.VMRuntime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Runnable is implemented for the polling loop in run(), which runs on a separate thread started
 * by the constructor. Drawing and input handling run on the view's thread, and both sides work on
 * the same DetailTrend fields.
 */
final class TrendView extends View implements Runnable {
	/**
	 * Shared state for this view: layout sizes, series, bounds, paint and resources are all fields
	 * of this object rather than arguments.
	 */
	DetailTrend trend;
	/**
	 * Reused offscreen canvas. onDraw attaches a new bitmap to it each frame, every draw helper
	 * paints through it, and the finished bitmap is then copied to the real canvas.
	 */
	private Canvas bufferCanvas = null;

	/**
	 * Sets the horizontal layout, clears the cursor and starts updates. Vertical sizes are left to
	 * onDraw because they depend on the height of the host layout, which is only known when
	 * drawing.
	 */
	public TrendView(DetailTrend detailTrend, Context context) {
		super(context);
		this.trend = detailTrend;
		resetRange(); // 将分时图的数据清空
		setFocusable(true);
		setLongClickable(true);
		boolean hasData = detailTrend.hasData;
		// startMinute is used as a vertical offset, not a minute count: it is two text rows tall,
		// so the chart top (startMinute - textHeight) sits one row down and leaves a row for the
		// header drawn above it.
		this.trend.startMinute = this.trend.textHeight << 1;

		// endMinute is the left margin for the price labels, lineIndex is the width of the
		// right-hand side panel, and askCount is the chart width left between them. Without data
		// the left margin is dropped and a side panel is reserved instead; its width, in digit
		// widths, depends on the flag and on the display options.
		if (!hasData) {
			this.trend.endMinute = 0; // 没有数据为0
			if (this.trend.stockPrice.flag == 15008) {
				this.trend.lineIndex = this.trend.digitWidth * 14;
			} else if ((detailTrend.showAverage || detailTrend.showVolume)
					&& (detailTrend.stockPrice.flag != 15008)) {
				this.trend.lineIndex = this.trend.digitWidth * 18;
			} else {
				this.trend.lineIndex = this.trend.digitWidth * 20;
			}
		} else {
			// With data: for example, digitWidth 10 gives an 80 px left margin and no side panel.
			this.trend.endMinute = this.trend.digitWidth << 3;
			this.trend.lineIndex = 0;
		}
		// Example: screenWidth 480, endMinute 80 and lineIndex 0 give askCount 400. With
		// totalMinutes 241, density is about 1.66 px per slot. density converts between a slot
		// index and an x position everywhere in this file.
		this.trend.askCount = this.trend.screenWidth - this.trend.endMinute
				- this.trend.lineIndex;
		// touchState is the number of slots shown. It starts as totalMinutes, and drawChart later
		// replaces it with the length of the price series.
		this.trend.touchState = this.trend.totalMinutes;
		this.trend.density = (float) this.trend.askCount
				/ this.trend.totalMinutes;
		// Starts at the first slot; every draw helper indexes its series from scrollOffset.
		DetailTrend.clearScrollOffset(this.trend, 0);
		// -1 means no cursor. onDraw then sets tickCount to 0, so no axis labels are hidden for
		// the info box.
		this.trend.selectedIndex = -1;
		// Must be set before the polling thread starts, otherwise run() would leave its loop at
		// the first check.
		detailTrend.isRunning = true;
		this.bufferCanvas = new Canvas();
		this.trend.dataHandler = new TrendHandler(this);
		
		// With protocol version 1, the host activity is registered and one channel request is
		// sent. Otherwise, when a positive reconnect interval is configured, run() polls on its
		// own thread. When neither holds, no refresh is started from here.
		if (ServerConfigHelper.protocolVersion == 1) {
			this.trend.dataService5.currActivity = this.trend;
			this.trend.dataService5.requestItemChannel(
					this.trend.stockPrice.title, 1, 1);
		} else if (ServerConfigHelper.reconnectSeconds > 0) {
			new Thread(this).start();
		}
	}

	// 将分时图的数据清空
	final void resetRange() {
		// Zeroes the price bounds and sets the volume extremes to sentinels: maxVolume to 0 and
		// minVolume to Double.MAX_VALUE, so the first volume scanned in drawChart replaces both.
		// drawChart does not reset them, so the volume scale can only widen between calls to this
		// method.
		DetailTrend.clearUpperBound(trend, 0.0);
		DetailTrend.clearLowerBound(trend, 0.0);
		DetailTrend.clearMidPrice(trend, 0.0);
		trend.maxVolume = 0.0;
		trend.minVolume = Double.MAX_VALUE;
	}

	/**
	 * Maps a touch x to a slot index and picks the side for the info box. Nothing happens while
	 * input is locked or a request is pending. Example: endMinute 80, density 2 and x 300 give
	 * index 110. Since 110*2 = 220 is more than askCount/2 = 200 for askCount 400, tickCount
	 * becomes 1 and the box goes to the left. With x 200 the index is 60, tickCount is 2 and the
	 * box goes to the right.
	 */
	private void moveCursor(int x) {
		if (!ServerConfigHelper.inputLocked
				&& !trend.isRequesting) {
			// A touch on the left axis margin, or any touch before data has arrived, clears the
			// cursor.
			if (trend.hasData && x > trend.endMinute) {
				trend.selectedIndex = (int) ((x - trend.endMinute) / trend.density);
				// Clamped to the range 0..touchState. drawCrosshairInfo clamps the array index it
				// derives from this value again.
				trend.selectedIndex = trend.selectedIndex < 0 ? 0 : trend.selectedIndex;
				trend.selectedIndex = trend.selectedIndex > trend.touchState ? trend.touchState : trend.selectedIndex;
				if (trend.selectedIndex * trend.density > trend.askCount / 2) {
					trend.tickCount = 1;
				} else {
					trend.tickCount = 2;
				}
			} else {
				trend.selectedIndex = -1;
			}
			// postInvalidate is used so the redraw can be requested from any thread.
			postInvalidate();
		}
	}

	/**
	 * Draws the main chart into the buffer in this order: frame and grid, session separators, five
	 * price labels with percent changes, two volume labels, the three curves, the header line and
	 * the time axis. The price area is bidIndex tall and starts at the chart top. The volume area
	 * is askIndex tall and sits directly below it.
	 */
	private void drawChart(Canvas canvas) {
		// Runs before any series or bound is read below.
		DetailTrend.computeTrendData(trend);
		// With one value or none, the previous prevClosePrice is kept. Otherwise the first price
		// becomes the fallback base that drawCrosshairInfo uses when prevCloseValue is 0.
		if (trend.priceValues.length > 1) {
			trend.prevClosePrice = trend.priceValues[0];
		}
		// These are running extremes. Because resetRange is not called here, maxVolume keeps the
		// largest volume seen since the last reset, and it scales both the bars and the volume
		// labels.
		for (int i = 0; i < trend.volumeValues.length; i++) {
			if (trend.maxVolume < trend.volumeValues[i]) {
				trend.maxVolume = trend.volumeValues[i];
			}
			if (trend.minVolume > trend.volumeValues[i]) {
				trend.minVolume = trend.volumeValues[i];
			}
		}
		double[] prices = trend.priceValues;
		// From here on, the visible slot count is the series length, which moveCursor and the key
		// handler use as their upper bound.
		trend.touchState = trend.priceValues.length;
		// Chart top: one text row below the top of the view, because startMinute is two text rows.
		int top = trend.startMinute - trend.textHeight;
		trend.textPaint.setColor(-6094848);
		// Bottom border of the volume area, drawn across the left margin and the chart; the right
		// edge line follows.
		canvas.drawLine(1.0f, trend.bidIndex + top + trend.askIndex,
				trend.endMinute + trend.askCount,
				trend.bidIndex + top + trend.askIndex,
				trend.textPaint);

		trend.textPaint.setColor(-8454144);
		
		trend.textPaint.setColor(-6094848);
		canvas.drawLine(trend.screenWidth - 1, top,
				trend.screenWidth - 1,
				trend.bidIndex + top + trend.askIndex,
				trend.textPaint);
		
		trend.textPaint.setColor(-6094848);
		// Six equal rows cover the price and volume heights together. Because bidIndex is twice
		// askIndex, row 4 falls on the price/volume boundary and row 2 on the middle of the price
		// area, which gets its own color. Example: bidIndex 372 and askIndex 186 give rowHeight
		// 93.
		int rowHeight = (trend.bidIndex + trend.askIndex) / 6;
		int chartTop = trend.startMinute - trend.textHeight;
		trend.textPaint.setColor(-6094848);
		canvas.drawLine(trend.endMinute, chartTop,
				trend.endMinute + trend.askCount, chartTop,
				trend.textPaint);
		
		for (int i = 1; i < 6; i++) {
			if (i == 2) {
				trend.textPaint.setColor(-4063229);
			} else {
				trend.textPaint.setColor(-8454144);
			}
			canvas.drawLine(trend.endMinute, rowHeight * i + chartTop,
					trend.endMinute + trend.askCount,
					rowHeight * i + chartTop, trend.textPaint);
		}

		trend.textPaint.setColor(-8454144);
		// 根据交易时段计算午间休市分隔线的位置
		float breakX = trend.askCount / 2;
		// Session times are HHMMSS integers. Example: flags[0] 93000 and flags[1] 113000 set
		// 9:30:00 and 11:30:00 on today's calendar. The 7,200,000 ms gap is 120 minutes, plus 1
		// for the inclusive end slot, so breakX is 121*density.
		if (trend.timerGraphics.flags != null
				&& trend.timerGraphics.flags.length >= 2) {
			Calendar calendar = Calendar.getInstance();
			int time = trend.timerGraphics.flags[0];
			// Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND.
			calendar.set(11, time / 10000);
			int minuteSecond = time % 10000;
			calendar.set(12, minuteSecond / 100);
			calendar.set(13, minuteSecond % 100);
			long timeInMillis = calendar.getTimeInMillis();
			time = trend.timerGraphics.flags[1];
			calendar.set(11, time / 10000);
			minuteSecond = time % 10000;
			calendar.set(12, minuteSecond / 100);
			calendar.set(13, minuteSecond % 100);
			// The cast applies to the millisecond difference, so dividing by 60000 is integer
			// division and drops any partial minute.
			breakX = ((int) (calendar.getTimeInMillis() - timeInMillis) / 60000 + 1) * trend.density;
		}
		
		trend.textPaint.setColor(-8454144);
		// Quotes whose timer code starts with 'N' get no first separator. The second separator
		// below is still drawn for them.
		if ('N' != trend.timerGraphics.code.charAt(0)) {
			canvas.drawLine(trend.endMinute + breakX, chartTop,
					trend.endMinute + breakX,
					trend.bidIndex + chartTop + trend.askIndex, trend.textPaint);
		}

		// 第二个交易时段的分隔线
		if (trend.timerGraphics.flags != null
				&& trend.timerGraphics.flags.length > 5) {
			// Only when there are more than five times: the span from flags[2] to flags[3] is
			// measured like the first session, and a second line is drawn that many slots to the
			// right of the first. Example: 130000 to 150000 is 121 slots.
			Calendar calendar = Calendar.getInstance();
			int time = trend.timerGraphics.flags[2];
			calendar.set(11, time / 10000);
			int minuteSecond = time % 10000;
			calendar.set(12, minuteSecond / 100);
			calendar.set(13, minuteSecond % 100);
			long timeInMillis = calendar.getTimeInMillis();
			time = trend.timerGraphics.flags[3];
			calendar.set(11, time / 10000);
			minuteSecond = time % 10000;
			calendar.set(12, minuteSecond / 100);
			calendar.set(13, minuteSecond % 100);
			float sessionWidth = ((int) (calendar.getTimeInMillis() - timeInMillis) / 60000 + 1) * trend.density;
			canvas.drawLine(trend.endMinute + breakX + sessionWidth, chartTop,
					trend.endMinute + breakX + sessionWidth,
					trend.bidIndex + chartTop + trend.askIndex, trend.textPaint);
		}

		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
		System.out.println("~~~~~~~~~~4444444444444444~~~~~~~~~~~~~~~`");
		// Four equal steps from upperBound down to lowerBound. Example: upper 11, lower 9 and
		// midPrice 10 give labels 11, 10.5, 10, 9.5 and 9, with +10%, +5%, 0.00%, -5% and -10%.
		double step = (trend.upperBound - trend.lowerBound) / 4.0d;
		double price = trend.upperBound;
		int cursorTop = trend.startMinute - trend.textHeight;
		// Same height as the info box in drawCrosshairInfo (four text rows plus 4 px), and it
		// starts at the same top, so this band is the strip the box covers.
		int cursorBottom = (trend.textHeight << 2) + cursorTop + 4;
		int y = trend.startMinute - 2;
		// A left price label is skipped when tickCount is 1 (box on the left) and its baseline
		// lies inside the box band. Each right percent label below is skipped in the same band
		// when tickCount is 2 (box on the right).
		if (trend.tickCount != 1 || y > cursorBottom || y < cursorTop) {
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
			String format = a.a(a.a(price, trend.decimalPlaces), 7);
			float textX = trend.endMinute - trend.textPaint.measureText(format);
			canvas.drawText(format, textX < 0.0f ? 0.0f : textX,
					trend.startMinute - 2, trend.textPaint);
		}
		int left = trend.endMinute;
		int right = trend.askCount + left;
		// Percent labels need a nonzero midPrice, because it is the divisor.
		if (trend.midPrice != 0.0d
				&& (trend.tickCount != 2 || y > cursorBottom || y < cursorTop)) {
			// Percent change of this label's price against midPrice, rounded to 2 places, with %
			// appended.
			String percent = a.a(new StringBuilder(String.valueOf(a.a((price - trend.midPrice) / trend.midPrice * 100.0, 2))).append("%").toString(), 8);
			canvas.drawText(percent, right - trend.textPaint.measureText(percent), trend.startMinute - 2,
					trend.textPaint);
		}

		price -= step;
		// Quarter-height baseline, raised half a text row so the text sits centred on the grid
		// line.
		y = (int) (trend.startMinute + trend.bidIndex * 0.25 - (trend.textHeight >> 1) - 2.0);
		if (trend.tickCount != 1 || y > cursorBottom || y < cursorTop) {
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
			String format = a.a(a.a(price, trend.decimalPlaces), 7);
			float textX = trend.endMinute - trend.textPaint.measureText(format);
			canvas.drawText(format, textX < 0.0f ? 0.0f : textX, y,
					trend.textPaint);
		}
		if (trend.midPrice != 0.0d
				&& (trend.tickCount != 2 || y > cursorBottom || y < cursorTop)) {
			String percent = a.a(new StringBuilder(String.valueOf(a.a((price - trend.midPrice) / trend.midPrice * 100.0, 2))).append("%").toString(), 8);
			canvas.drawText(percent, right - trend.textPaint.measureText(percent), y, trend.textPaint);
		}

		price -= step;
		y = (int) (trend.startMinute + trend.bidIndex * 0.5) - 2;
		if (trend.tickCount != 1 || y > cursorBottom || y < cursorTop) {
			trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
			// The middle label shows midPrice itself rather than the stepped price, and its
			// percent is always 0.00%.
			String format = a.a(a.a(trend.midPrice, trend.decimalPlaces), 7);
			float textX = trend.endMinute - trend.textPaint.measureText(format);
			canvas.drawText(format, textX < 0.0f ? 0.0f : textX, y, trend.textPaint);
		}
		if (trend.midPrice != 0.0d
				&& (trend.tickCount != 2 || y > cursorBottom || y < cursorTop)) {
			canvas.drawText("0.00%", right - trend.textPaint.measureText("0.00%"), y, trend.textPaint);
		}

		price -= step;
		y = (int) (trend.startMinute + trend.bidIndex * 0.75 - (trend.textHeight >> 1) - 2.0);
		if (trend.tickCount != 1 || y > cursorBottom || y < cursorTop) {
			// 若是跌盘则显示｛绿色}，若是涨盘则显示｛红色｝
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
			String format = a.a(a.a(price, trend.decimalPlaces), 7);
			float textX = trend.endMinute - trend.textPaint.measureText(format);
			canvas.drawText(format, textX < 0.0f ? 0.0f : textX, y, trend.textPaint);
		}
		if (trend.midPrice != 0.0d
				&& (trend.tickCount != 2 || y > cursorBottom || y < cursorTop)) {
			String percent = a.a(new StringBuilder(String.valueOf(a.a((price - trend.midPrice) / trend.midPrice * 100.0, 2))).append("%").toString(), 8);
			canvas.drawText(percent, right - trend.textPaint.measureText(percent), y, trend.textPaint);
		}

		// The bottom label baseline sits one text row above the bottom of the price area, so the
		// text stays inside it.
		int bottomY = trend.startMinute + trend.bidIndex - trend.textHeight - 2;
		price -= step;
		trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
		// Uses lowerBound directly. After four steps, price equals it up to floating-point
		// rounding, and the percent is computed from price.
		String lowText = a.a(a.a(trend.lowerBound, trend.decimalPlaces), 7);
		float lowX = trend.endMinute - trend.textPaint.measureText(lowText);
		canvas.drawText(lowText, lowX < 0.0f ? 0.0f : lowX, bottomY, trend.textPaint);
		if (trend.midPrice != 0.0d
				&& (trend.tickCount != 2 || y > cursorBottom || y < cursorTop)) {
			String percent = a.a(new StringBuilder(String.valueOf(a.a((price - trend.midPrice) / trend.midPrice * 100.0, 2))).append("%").toString(), 8);
			canvas.drawText(percent, right - trend.textPaint.measureText(percent), bottomY, trend.textPaint);
		}

		// Volume scale: maxVolume at the top of the volume area, and the halfway value at its
		// middle.
		double halfVolume = trend.maxVolume / 2.0d;
		double maxVolume = trend.maxVolume;
		int language = ServerConfigHelper.languageMode;
		String volumeText = a.a(a.a(maxVolume, true), 7);
		// 显示成交量
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		float volumeX = trend.endMinute - trend.textPaint.measureText(volumeText);
		// The baseline is one text row below the price/volume boundary, which lies at startMinute
		// - textHeight + bidIndex.
		canvas.drawText(volumeText, volumeX < 0.0f ? 0.0f : volumeX,
				trend.startMinute + trend.bidIndex - 2, trend.textPaint);
		language = ServerConfigHelper.languageMode;
		String halfVolumeText = a.a(a.a(maxVolume - halfVolume, true), 7);
		float halfVolumeX = trend.endMinute - trend.textPaint.measureText(halfVolumeText);
		canvas.drawText(halfVolumeText, halfVolumeX < 0.0f ? 0.0f : halfVolumeX,
				(int) (trend.startMinute + trend.bidIndex + trend.askIndex * 0.5 - (trend.textHeight >> 1)),
				trend.textPaint);
		// Drawn in this order, so later layers cover earlier ones where they overlap. Each helper
		// resets the paint to a fixed ARGB color when it finishes.
		drawAverageCurve(canvas);
		drawPriceCurve(canvas);
		drawVolumeBars(canvas);
		// Header baseline: 4 px above the chart top, in the row that startMinute reserves.
		int headerY = trend.startMinute - trend.textHeight - 4;
		// Color from comparing with prevCloseValue: status index 0 when above, 1 when below, 2
		// when equal. The panels and the order book use the same mapping.
		if (trend.lastPrice > trend.prevCloseValue) {
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
		} else if (trend.lastPrice < trend.prevCloseValue) {
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
		} else {
			trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
		}

		// 显示 [当前] [涨幅] [成交]
		String format = new StringBuilder(
				String.valueOf(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "nominal_price_short", "string")))).append(a.a(a.a(trend.lastPrice, trend.decimalPlaces), 7)).toString();
		// 将当前的数字写在图的上面
		canvas.drawText(format, 0f, headerY, trend.textPaint);

		// For titles starting with 'N', a half-size "(USD)" tag is placed after the measured price
		// text. Text size and color are saved first and restored afterwards, so later drawing is
		// unaffected.
		if (trend.stockPrice != null
				&& 'N' == trend.stockPrice.title.charAt(0)) {
			float textSize = trend.textPaint.getTextSize();
			int colorId = trend.textPaint.getColor();
			// 获取图片上面字体的范围
			Rect bounds = DetailTrend.measureTextBounds(trend, format, textSize);
			trend.textPaint.setTextSize(textSize / 2.0f);
			trend.textPaint.setColor(-1);
			canvas.drawText("(USD)", bounds.width() + 2, headerY, trend.textPaint);

			trend.textPaint.setTextSize(textSize);
			trend.textPaint.setColor(colorId);
		}

		String riseText;
		// A price text of "-" is shown as the bare label with no figure appended.
		if ("-".equals(trend.priceText)) {
			riseText = trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5,
					"rise_short", "string"));
		} else {
			riseText = new StringBuilder(
					String.valueOf(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5,
							"rise_short", "string")))).append(trend.priceText).toString();
		}
		// 将涨跌幅写在图的上方中间
		canvas.drawText(riseText,
				trend.screenWidth / 2 - trend.textPaint.measureText(riseText) / 2.0f, headerY,
				trend.textPaint);

		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		// The right-hand total in the header comes from openPrice, the same field that the quote
		// panels show on their total row.
		double totalShare = trend.openPrice;
		int language2 = ServerConfigHelper.languageMode;
		String totalShareText = a.a(totalShare, true);
		String totalText = new StringBuilder(
				String.valueOf(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5,
						"total_share_short", "string")))).append(totalShareText).toString();
		canvas.drawText(totalText,
				trend.screenWidth - trend.textPaint.measureText(totalText), headerY,
				trend.textPaint);

		trend.textPaint.setColor(-1);
		int timeTop = trend.startMinute - trend.textHeight;
		// Time axis below the volume area: the first time at the left, the last at the right, and
		// one caption between them. centerX is the middle of the space between the two end labels:
		// endMinute + startWidth + (askCount - endWidth - startWidth)/2.
		if (trend.timerGraphics.flags != null) {
			String startText = a.b(trend.timerGraphics.flags[0]);
			String endText = a.b(trend.timerGraphics.flags[trend.timerGraphics.flags.length - 1]);
			Rect rect = DetailTrend.measureTextBounds(trend, startText, trend.textPaint.getTextSize());
			Rect rect2 = DetailTrend.measureTextBounds(trend, endText, trend.textPaint.getTextSize());
			canvas.drawText(startText, trend.endMinute, trend.bidIndex + timeTop + trend.askIndex + rect.height(), trend.textPaint);
			float centerX = trend.endMinute + rect.width() + (trend.askCount - rect2.width() - rect.width()) / 2;
			// The middle caption is skipped when trendMode is 70 and there are more than five
			// times.
			if (trend.trendMode != 70
					|| trend.timerGraphics.flags.length <= 5) {
				// 上午收盘/下午开盘 或 当前时间
				if ('N' != trend.timerGraphics.code.charAt(0)) {
					// Timer codes not starting with 'N' that have more than three times show the
					// midday break as flags[1]/flags[2].
					if (trend.timerGraphics.flags.length > 3) {
						String start = a.b(trend.timerGraphics.flags[1]);
						String end = a.b(trend.timerGraphics.flags[2]);
						String totalTime = new StringBuilder(String.valueOf(start)).append("/").append(end).toString();
						canvas.drawText(totalTime, centerX - DetailTrend.measureTextBounds(trend, totalTime, trend.textPaint.getTextSize()).width() / 2,
								trend.bidIndex + timeTop + trend.askIndex + rect.height(),
								trend.textPaint);
					}
				} else if (ServerConfigHelper.serverTimeOffset != 0.0) {
					// For codes starting with 'N' and a nonzero server offset, the caption is the
					// current time minus that offset, formatted in GMT with "EST" appended.
					// DateFormat.format accepts the Double as a Number and uses its long value.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm ");

					//当前的美国时间
					double currentEST = System.currentTimeMillis() - ServerConfigHelper.serverTimeOffset;

					String totalTime = new StringBuilder(String.valueOf(simpleDateFormat.format(Double.valueOf(currentEST)))).append("EST").toString();
					canvas.drawText(totalTime, centerX - DetailTrend.measureTextBounds(trend, totalTime, trend.textPaint.getTextSize()).width() / 2,
							trend.bidIndex + timeTop + trend.askIndex + rect.height(), trend.textPaint);
				}
			}
			// The end label is right-aligned to the chart's right edge.
			float endX = trend.endMinute + trend.askCount - rect2.width();
			int timeBottom = trend.bidIndex + timeTop + trend.askIndex;
			canvas.drawText(endText, endX, rect.height() + timeBottom,
					trend.textPaint);
		}

		// For 'N' titles with an IndicatorValues payload, the fifth bid volume selects a string
		// resource, which is drawn centred in the left margin at the bottom. Volumes above
		// 1,000,000 are divided by 100 first.
		if (trend.stockPrice.payload instanceof IndicatorValues
				&& 'N' == trend.stockPrice.title.charAt(0)) {
			double bidVolume = trend.bidVolumes[4];
			double amount = bidVolume > 1000000.0d ? bidVolume / 100.0d : bidVolume;
			int stringId = a.a(trend.resources5, amount);
			String amString = trend.resources5.getString(stringId);
			Rect bounds = DetailTrend.measureTextBounds(trend, amString, trend.textPaint.getTextSize());
			canvas.drawText(amString, trend.endMinute / 2 - bounds.width() / 2,
					timeTop + trend.bidIndex + trend.askIndex - 2,
					trend.textPaint);
		}
	}
	
	/**
	 * Right-hand quote panel that onDraw uses when there is no data and the flag is 15008. It
	 * draws a frame in the "red" color resource, then twelve label/value rows spaced one text row
	 * apart from startMinute, with a separator line at row 9. Labels start at x, and values are
	 * right-aligned half a digit width from the screen edge.
	 */
	private void drawQuotePanel(Canvas canvas) {
		int i = trend.textHeight;
		int digitWidth = trend.digitWidth >> 1;
		int y = trend.startMinute - trend.textHeight;
		int x = trend.endMinute + trend.askCount + digitWidth;
		int n = trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color"));
		trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color"));
		// n4 is the status color from lastPrice against prevCloseValue; every price value in this
		// panel uses it.
		int n4;
		if (trend.lastPrice > trend.prevCloseValue) {
			n4 = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0);
		} else if (trend.lastPrice < trend.prevCloseValue) {
			n4 = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1);
		} else {
			n4 = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2);
		}
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
		trend.textPaint.setStyle(Paint.Style.STROKE);
		
		canvas.drawRect(trend.endMinute + trend.askCount, y, trend.endMinute + trend.askCount + trend.lineIndex, trend.bidIndex + y + trend.askIndex, trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "nominal_price", "string")), x, trend.startMinute, trend.textPaint);
		String lastPriceText = a.a(a.a(trend.lastPrice, trend.decimalPlaces), 7);
		trend.textPaint.setColor(n4);
		canvas.drawText(lastPriceText, trend.screenWidth - trend.textPaint.measureText(lastPriceText) - digitWidth, trend.startMinute, trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "average_price", "string")), x, trend.startMinute + i, trend.textPaint);
		// Shows the last value of averageValues, or "-" in the label color when the series is
		// empty.
		if (trend.averageValues.length > 0) {
			trend.textPaint.setColor(n4);
			lastPriceText = a.a(a.a(trend.averageValues[trend.averageValues.length - 1], trend.decimalPlaces), 7);
		} else {
			trend.textPaint.setColor(n);
			lastPriceText = "-";
		}
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + i, trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "rise_down", "string")), x, trend.startMinute + (i << 1), trend.textPaint);
		trend.textPaint.setColor(n4);
		lastPriceText = a.a(trend.changeText, 8);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i << 1), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "rise_rate", "string")), x, trend.startMinute + (i * 3), trend.textPaint);
		trend.textPaint.setColor(n4);
		lastPriceText = a.a(trend.priceText, 8);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 3), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "high_price", "string")), x, trend.startMinute + (i << 2), trend.textPaint);
		trend.textPaint.setColor(n4);
		lastPriceText = a.a(a.a(trend.upperLimitPrice, trend.decimalPlaces), 7);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i << 2), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "low_price", "string")), x, trend.startMinute + (i * 5), trend.textPaint);
		trend.textPaint.setColor(n4);
		lastPriceText = a.a(a.a(trend.lowerLimitPrice, trend.decimalPlaces), 7);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 5), trend.textPaint);
		trend.textPaint.setColor(n);
		// For titles starting with 'E', the total-row label is a string array drawn at
		// three-quarter size, its lines stacked upward so the last one sits on row 6. The text
		// size is restored before the remaining rows.
		if (trend.stockPrice.title.charAt(0) == 'E') {
			CharSequence[] rowData = trend.resources5.getTextArray(ServerConfigHelper.getResourceId(trend.resources5, "stock_money", "array"));
			trend.textPaint.setTextSize((trend.textSize * 3.0F) / 4.0F);
			Paint.FontMetrics fontMetrics = trend.textPaint.getFontMetrics();
			// Line step taken from the smaller font's metrics, tightened by 3 px.
			int rowHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) - 3;
			for (int j = 0; j < rowData.length; j++) {
				canvas.drawText(rowData[j].toString(), x, trend.startMinute + (i * 6) - ((rowData.length - j - 1) * rowHeight) + 3, trend.textPaint);
			}
			trend.textPaint.setTextSize(trend.textSize);
		} else {
			canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "total_share", "string")), x, trend.startMinute + (i * 6), trend.textPaint);
		}
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		lastPriceText = a.a(a.a(trend.openPrice, true), 7);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 6), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "total_money", "string")), x, trend.startMinute + (i * 7), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		lastPriceText = a.a(a.a(trend.highPrice, true), 7);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 7), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "volume_ratio", "string")), x, trend.startMinute + (i << 3), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
		// A referenceValue of 0 is shown as "-" instead of a number.
		lastPriceText = (trend.referenceValue == 0.0) ? "-" : a.a(a.a(trend.referenceValue, 2), 7);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i << 3), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
		// Separator line between the price block and the three count rows below it.
		canvas.drawLine(trend.endMinute + trend.askCount, trend.startMinute + (i * 9), trend.endMinute + trend.askCount + trend.lineIndex, trend.startMinute + (i * 9), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "rise_text", "string")), x, trend.startMinute + (i * 10), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		// The three counts are int fields, widened to double and shown with 0 decimals.
		lastPriceText = a.a((double) trend.tradeFlag, 0);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 10), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "unchg_text", "string")), x, trend.startMinute + (i * 11), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		lastPriceText = a.a((double) trend.volumeMode, 0);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 11), trend.textPaint);
		trend.textPaint.setColor(n);
		canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "down_text", "string")), x, trend.startMinute + (i * 12), trend.textPaint);
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
		lastPriceText = a.a((double) trend.tradeMode, 0);
		canvas.drawText(lastPriceText, (trend.screenWidth - trend.textPaint.measureText(lastPriceText)) - digitWidth, trend.startMinute + (i * 12), trend.textPaint);
		
	}

	/**
	 * Volume bars, one per visible slot, rising from the bottom of the volume area; each bar is
	 * zoomLevel wide regardless of density. count is touchState capped at the slots left after
	 * scrollOffset. volumeValues and timeValues are indexed like priceValues, so they need at
	 * least as many entries.
	 */
	private void drawVolumeBars(Canvas canvas) {
		int count;
		if (trend.scrollOffset + trend.touchState > trend.priceValues.length) {
			count = trend.priceValues.length - trend.scrollOffset;
		} else {
			count = trend.touchState;
		}
		TouchPoint[] points = new TouchPoint[count];
		int[] bottoms = new int[count];
		for (int i = 0; i < count; i++) {
			int index = trend.scrollOffset + i;
			int start = trend.scrollOffset;
			double d = trend.volumeValues[index];
			TouchPoint point = new TouchPoint(this);
			int top = trend.startMinute - trend.textHeight;
			// 计算成交量的起点
			float x = (index - start) * trend.density + trend.endMinute;
			// Height is scaled to maxVolume: the largest volume reaches the top of the volume area
			// and 0 lands on its bottom. Example: maxVolume 1000, volume 250 and askIndex 186 put
			// the bar top 139.5 px below the top of the area.
			float y = (float) ((trend.maxVolume - d) / trend.maxVolume * trend.askIndex) + top + trend.bidIndex;
			point.posX = x;
			point.posY = y;
			points[i] = point;
			bottoms[i] = trend.startMinute - trend.textHeight + trend.bidIndex + trend.askIndex;
		}
		for (int i = 0; i < points.length; i++) {
			// A bar whose top equals its bottom, which happens for zero volume, is not drawn.
			if (points[i].posY != bottoms[i]) {
				// A timeValues entry of 2 selects the "green" color resource; any other value
				// selects "red".
				if (trend.timeValues[trend.scrollOffset + i] == 2) {
					trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "green", "color")));
				} else {
					trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				}
				trend.textPaint.setStyle(Paint.Style.FILL); // 绘制的是实心图形
				// 绘制成交量的柱状图
				canvas.drawRect(points[i].posX, points[i].posY,
						trend.zoomLevel + points[i].posX,
						bottoms[i], trend.textPaint);
			}
		}
		trend.textPaint.setColor(-16777216);
	}

	/**
	 * Price line joining consecutive visible slots. y maps upperBound to the chart top and
	 * lowerBound to the bottom of the price area. Example: upper 11, lower 9, price 10 and
	 * bidIndex 372 give 186 px below the top. With fewer than two points no segment is drawn.
	 */
	private void drawPriceCurve(Canvas canvas) {
		int count;
		if (trend.scrollOffset + trend.touchState > trend.priceValues.length) {
			count = trend.priceValues.length - trend.scrollOffset;
		} else {
			count = trend.touchState;
		}
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5,
				"white", "color")));
		TouchPoint[] points = new TouchPoint[count];
		for (int i = 0; i < count; i++) {
			int index = trend.scrollOffset + i;
			int start = trend.scrollOffset;
			double d = trend.priceValues[index];
			TouchPoint point = new TouchPoint(this);
			int top = trend.startMinute - trend.textHeight;
			float x = (index - start) * trend.density + trend.endMinute;
			float y = (float) ((trend.upperBound - d)
					/ (trend.upperBound - trend.lowerBound) * trend.bidIndex) + top;
			point.posX = x;
			point.posY = y;
			points[i] = point;
		}
		for (int i = 1; i < points.length; i++) {
			canvas.drawLine(points[i - 1].posX, points[i - 1].posY,
					points[i].posX, points[i].posY, trend.textPaint);
		}
		trend.textPaint.setColor(-16777216);
	}

	/**
	 * Average line, using the same mapping as the price line but read from averageValues. It is
	 * clipped to the price area, so values outside the bounds are cut off at its edges.
	 * save/restore removes the clip before later drawing.
	 */
	private void drawAverageCurve(Canvas canvas) {
		int y1 = trend.startMinute - trend.textHeight;
		canvas.save();
		canvas.clipRect(trend.endMinute, y1, trend.endMinute + trend.askCount,
				trend.bidIndex + y1);

		int count;
		if (trend.scrollOffset + trend.touchState > trend.priceValues.length) {
			count = trend.priceValues.length - trend.scrollOffset;
		} else {
			count = trend.touchState;
		}
		TouchPoint[] points = new TouchPoint[count];
		for (int i = 0; i < count; i++) {
			int index = trend.scrollOffset + i;
			int start = trend.scrollOffset;
			double d = trend.averageValues[index];
			TouchPoint point = new TouchPoint(this);
			int top = trend.startMinute - trend.textHeight;
			float x = (index - start) * trend.density + trend.endMinute;
			float y = (float) ((trend.upperBound - d) / (trend.upperBound - trend.lowerBound)
					* trend.bidIndex) + top;
			point.posX = x;
			point.posY = y;
			points[i] = point;
		}
		trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5,
				"yellow", "color")));
		for (int i = 1; i < points.length; i++) {
			canvas.drawLine(points[i - 1].posX, points[i - 1].posY,
					points[i].posX, points[i].posY, trend.textPaint);
		}
		trend.textPaint.setColor(-16777216);
		canvas.restore();
	}

	/**
	 * Info box for the cursor: time, price, percent change and volume of the selected slot, in
	 * four rows inside a translucent box. The box goes at the left edge when the cursor is in the
	 * right half of the chart, and at the right edge otherwise, using the same test as moveCursor.
	 */
	private void drawCrosshairInfo(Canvas canvas) {
		if (trend.selectedIndex >= 0) {
			trend.textPaint.setTextSize(trend.textSize);
			String timeLabel = trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5,
					"time_text", "string"));
			// Width fits the label plus nine digits for the value. Height is four text rows plus 4
			// px, matching the label band that drawChart leaves free.
			int stringWidth = (int) trend.textPaint.measureText(timeLabel) + (trend.digitWidth * 9);
			int stringHeight = (trend.textHeight << 2) + 4;
			int y = trend.startMinute - trend.textHeight;
			// The index is clamped against the shortest of the three series read below.
			int length = Math.min(trend.volumeValues.length, Math.min(trend.minuteValues.length, trend.priceValues.length));
			// The slot index is one less than scrollOffset + selectedIndex, then clamped. Example:
			// scrollOffset 0 and selectedIndex 0 give -1, which is raised to 0. selectedIndex 300
			// with 241 entries gives 299, which is lowered to 240.
			int n = trend.scrollOffset + trend.selectedIndex - 1;
			if (n >= length) {
				n = length - 1;
			}
			if (n < 0) {
				n = 0;
			}
			// Color and percent are based on prevCloseValue, or on prevClosePrice (the first
			// price, set in drawChart) when prevCloseValue is 0.
			double basePrice = trend.prevCloseValue;
			if (basePrice == 0.0) {
				basePrice = trend.prevClosePrice;
			}
			if (trend.selectedIndex * trend.density > trend.askCount / 2) {
				System.out.println("~~~~~~~~~~~~~~~~1111111111111111~~~~~~~~~~~~~~~~~");
				int right = stringWidth + 1;
				trend.textPaint.setStyle(Paint.Style.FILL);
				trend.textPaint.setColor(-16777216);
				// Alpha 180 of 255 lets the chart show through the fill. Alpha is set back to
				// opaque before the border is drawn.
				trend.textPaint.setAlpha(180);
				canvas.drawRect(1.0f, y, right, y + stringHeight, trend.textPaint);
				trend.textPaint.setAlpha(255);
				trend.textPaint.setStyle(Paint.Style.STROKE);
				trend.textPaint.setColor(-4063229);
				// 绘制的框图边框的颜色
				canvas.drawRect(1.0f, y, right, y + stringHeight, trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(timeLabel, 1.0f, trend.startMinute, trend.textPaint);
				// 显示时间
				String lastPriceText = a.a(trend.minuteValues[n]);
				canvas.drawText(lastPriceText, right - trend.textPaint.measureText(lastPriceText), trend.startMinute, trend.textPaint);

				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "nominal_price", "string")),
						1.0f, trend.startMinute + trend.textHeight, trend.textPaint);
				// Status index 0 above the base, 2 when equal, 1 below, as in the header.
				if (trend.priceValues[n] > basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
				} else if (trend.priceValues[n] == basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
				} else {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
				}
				lastPriceText = a.a(a.a(trend.priceValues[n], trend.decimalPlaces), 7);
				canvas.drawText(lastPriceText, right - trend.textPaint.measureText(lastPriceText), trend.startMinute + trend.textHeight, trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "rise_rate", "string")), 1.0F, trend.startMinute + (trend.textHeight << 1), trend.textPaint);
				if (trend.priceValues[n] > basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
				} else if (trend.priceValues[n] == basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
				} else {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
				}
				lastPriceText = a.a(a.c(trend.priceValues[n], basePrice, 2), 8);
				canvas.drawText(lastPriceText, right - trend.textPaint.measureText(lastPriceText), trend.startMinute + (trend.textHeight << 1), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "current_volume", "string")), 1.0F, trend.startMinute + (trend.textHeight * 3), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
				double volume = trend.volumeValues[n];
				int language = ServerConfigHelper.languageMode;
				lastPriceText = a.a(a.a(volume, true), 7);
				canvas.drawText(lastPriceText, right
						- trend.textPaint.measureText(lastPriceText), trend.startMinute + (trend.textHeight * 3), trend.textPaint);
			} else {
				System.out.println("~~~~~~~~~~~~~~~~222222222222222~~~~~~~~~~~~~~~~~");
				// Right-edge box, from screenWidth - stringWidth to the last pixel column.
				int left = trend.screenWidth - stringWidth;
				int i2 = trend.screenWidth - 1;
				trend.textPaint.setStyle(Paint.Style.FILL);
				trend.textPaint.setColor(-16777216);
				trend.textPaint.setAlpha(180);
				canvas.drawRect(left, y, i2, y + stringHeight, trend.textPaint);
				trend.textPaint.setAlpha(255);
				trend.textPaint.setStyle(Paint.Style.STROKE);
				trend.textPaint.setColor(-4063229);
				canvas.drawRect(left, y, i2, y + stringHeight,
						trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(timeLabel, left, trend.startMinute, trend.textPaint);
				// 显示时间
				String timeText = a.a(trend.minuteValues[n]);
				float measureText = trend.textPaint.measureText(timeText);
				canvas.drawText(a.a(trend.minuteValues[n]), i2 - measureText, trend.startMinute, trend.textPaint);
				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "nominal_price", "string")), left, trend.startMinute + trend.textHeight, trend.textPaint);
				if (trend.priceValues[n] > basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
				} else if (trend.priceValues[n] == basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
				} else {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
				}
				String lastPriceText = a.a(a.a(trend.priceValues[n], trend.decimalPlaces), 7);
				canvas.drawText(lastPriceText, i2 - trend.textPaint.measureText(lastPriceText), trend.startMinute + trend.textHeight, trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "rise_rate", "string")), left, trend.startMinute + (trend.textHeight << 1), trend.textPaint);
				if (trend.priceValues[n] > basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
				} else if (trend.priceValues[n] == basePrice) {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
				} else {
					trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
				}
				lastPriceText = a.a(a.c(trend.priceValues[n], basePrice, 2), 8);
				canvas.drawText(lastPriceText, i2 - trend.textPaint.measureText(lastPriceText), trend.startMinute + (trend.textHeight << 1), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas.drawText(trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "current_volume", "string")), left, trend.startMinute + (trend.textHeight * 3), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
				double volume = trend.volumeValues[n];
				int language = ServerConfigHelper.languageMode;
				lastPriceText = a.a(a.a(volume, true), 7);
				canvas.drawText(lastPriceText, i2 - trend.textPaint.measureText(lastPriceText), trend.startMinute + (trend.textHeight * 3), trend.textPaint);
			}
		}
	}

	/**
	 * For each frame: set the vertical layout from the host layout's height, draw into a new
	 * bitmap through bufferCanvas, copy it to this view's canvas, and recycle it. Which chart and
	 * panels appear depends on hasData, the quote's flag, and showAverage/showVolume.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		trend.bidCount = trend.detailLayout.getHeight(); // 获取图表的高度
		// The height below startMinute is split 2:1. Example: height 600 and startMinute 40 leave
		// 560, and 560/3 = 186, so askIndex is 186 and bidIndex is 372; the shift is applied after
		// the division.
		trend.bidIndex = (trend.bidCount - trend.startMinute) / 3 << 1; // 得到2/3
		trend.askIndex = (trend.bidCount - trend.startMinute) / 3; // 得到1/3
		trend.textPaint.setTextSize(trend.textSize);
		// A full-size ARGB bitmap is made per frame. It is recycled at the end of this method, so
		// none is kept between frames.
		Bitmap createBitmap = Bitmap.createBitmap(trend.screenWidth,
				trend.bidCount, Bitmap.Config.ARGB_8888);
		this.bufferCanvas.setBitmap(createBitmap);
		// With no cursor, tickCount 0 makes drawChart draw every axis label.
		if (trend.selectedIndex == -1) {
			trend.tickCount = 0;
		}
		if (trend.hasData) {
			// Data for these flags is loaded before drawing. For other flags, drawChart uses
			// whatever the series already hold.
			if (trend.stockPrice.flag == 15007 || trend.stockPrice.flag == 15064) {
				System.out.println("~~~~~~~~~~~~is_special~~~~~~~~~~~~~~");
				DetailTrend.loadIndicatorData(trend);
			} else if (trend.stockPrice.flag == 15008) {
				DetailTrend.loadTradeData(trend);
			}
			drawChart(this.bufferCanvas);
			Canvas canvas2 = this.bufferCanvas;
			// 风格为空心
			trend.textPaint.setStyle(Paint.Style.STROKE);
			// Frames the left margin: outer left edge, top edge, the edge at endMinute, and the
			// row 4 and row 2 grid lines, which drawChart draws only across the chart.
			int positionX = trend.startMinute - trend.textHeight;
			int dis2 = (trend.bidIndex + trend.askIndex) / 6;
			// 画竖线
			trend.textPaint.setColor(-6094848);
			canvas2.drawLine(1.0f, positionX, 1.0f, trend.bidIndex + positionX + trend.askIndex, trend.textPaint);
			canvas2.drawLine(1.0f, positionX, trend.endMinute, positionX, trend.textPaint);
			trend.textPaint.setColor(-8454144);
			canvas2.drawLine(trend.endMinute, positionX, trend.endMinute, trend.bidIndex + positionX + trend.askIndex, trend.textPaint);
			canvas2.drawLine(1.0f, (dis2 << 2) + positionX, trend.endMinute, (dis2 << 2) + positionX, trend.textPaint);
			trend.textPaint.setColor(-4063229);
			canvas2.drawLine(1.0f, (dis2 << 1) + positionX, trend.endMinute, (dis2 << 1) + positionX, trend.textPaint);
		} else if (trend.stockPrice.flag == 15007) {
			System.out.println("~~~~~~~~~~~~is_not_special~~~~~~~~~~~~~~");
			DetailTrend.loadIndicatorData(trend);
			drawChart(this.bufferCanvas);
			// showAverage is checked first. It draws the order-book panel, split in half, with
			// asks above and bids below.
			if (trend.showAverage) {
				Canvas canvas4 = this.bufferCanvas;
				int panelHeight = trend.bidIndex + trend.askIndex;
				// indexWidth is the column for the vertical side titles; level numbers and prices
				// start after it.
				int indexWidth = trend.saleTextWidth + trend.digitWidth;
				int top = trend.startMinute - trend.textHeight;
				// 买卖盘的边框
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				canvas4.drawLine(trend.endMinute + trend.askCount, top, trend.endMinute + trend.askCount + trend.lineIndex, top, trend.textPaint);
				canvas4.drawLine(trend.endMinute + trend.askCount, top, trend.endMinute + trend.askCount, top + panelHeight, trend.textPaint);
				canvas4.drawLine(trend.endMinute + trend.askCount + trend.lineIndex, top, trend.endMinute + trend.askCount + trend.lineIndex, top + panelHeight, trend.textPaint);
				canvas4.drawLine(trend.endMinute + trend.askCount, top + panelHeight, trend.endMinute + trend.askCount + trend.lineIndex, top + panelHeight, trend.textPaint);
				canvas4.drawLine(trend.endMinute + trend.askCount, panelHeight / 2 + top, trend.endMinute + trend.askCount + trend.lineIndex, panelHeight / 2 + top, trend.textPaint);
				canvas4.drawLine(trend.endMinute + trend.askCount + indexWidth, top, trend.endMinute + trend.askCount + indexWidth,
						top + panelHeight, trend.textPaint);
				int rowHeight = trend.textHeight;
				int doubleDigit = trend.digitWidth << 1;
				int priceOffset = trend.halfDigitWidth + doubleDigit;
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				int panelLeft = trend.endMinute + trend.askCount;
				int labelX = trend.halfDigitWidth + panelLeft;
				// The side title is centred in the upper half and drawn one character per text
				// row.
				int saleTop = (panelHeight >> 2) + top - trend.textHeight;
				// 卖盘标题，竖排
				String askText = trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "sale_text", "string"));
				for (int c = 0; c < askText.length(); c++) {
					canvas4.drawText(askText.substring(c, c + 1), labelX, trend.textHeight * c + saleTop, trend.textPaint);
				}
				int priceX = priceOffset + (trend.endMinute + trend.askCount + indexWidth);
				// Asks run from the last level down to level 1, so ask level 1 sits at the bottom
				// of the upper half, next to bid level 1. Example with 5 levels: c = 4 is on row 0
				// and c = 0 on row 4.
				for (int c = trend.askPrices.length - 1; c >= 0; c--) {
					int startMinute = trend.startMinute + trend.textHeight * (trend.askPrices.length - 1 - c) + trend.halfDigitWidth;
					canvas4.drawText("" + (c + 1), trend.endMinute + trend.askCount + indexWidth + trend.halfDigitWidth, startMinute, trend.textPaint);
					// For titles starting with 'E' in trendMode 70, only level 1 shows a price and
					// volume; the level numbers are drawn for every level.
					if (trend.stockPrice.title.charAt(0) != 'E' || trend.trendMode != 70 || c == 0) {
						String priceText = a.a(a.a(trend.askPrices[c], trend.decimalPlaces), 7);
						double volume = trend.askVolumes[c];
						int language = ServerConfigHelper.languageMode;
						String volumeText = a.a(a.a(volume, true), 7);
						if (trend.askPrices[c] > trend.prevCloseValue) {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
						} else if (trend.askPrices[c] < trend.prevCloseValue) {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
						} else {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
						}
						// The level 1 price is drawn 10% larger, and the size is restored for the
						// other levels.
						if (c == 0) {
							trend.textPaint.setTextSize(trend.textSize * 1.1F);
							canvas4.drawText(priceText, priceX, startMinute, trend.textPaint);
							trend.textPaint.setTextSize(trend.textSize);
						} else {
							canvas4.drawText(priceText, priceX, startMinute, trend.textPaint);
						}
						trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
						canvas4.drawText(volumeText,
								trend.screenWidth - trend.textPaint.measureText(volumeText) - trend.halfDigitWidth,
								startMinute, trend.textPaint);
					}
				}

				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				int buyTop = (panelHeight >> 1) + top + (panelHeight >> 2) - trend.textHeight;
				// 买盘标题，竖排
				String buyText = trend.resources5.getString(ServerConfigHelper.getResourceId(trend.resources5, "buy_text", "string"));
				for (int c = 0; c < buyText.length(); c++) {
					canvas4.drawText(buyText.substring(c, c + 1), labelX, trend.textHeight * c + buyTop, trend.textPaint);
				}

				// Bids run top to bottom from level 1, starting at half the panel height.
				for (int c = 0; c < trend.bidPrices.length; c++) {
					int startMinute = trend.startMinute + panelHeight / 2 + rowHeight * c + trend.halfDigitWidth;
					canvas4.drawText("" + (c + 1), trend.endMinute + trend.askCount + indexWidth + trend.halfDigitWidth, startMinute, trend.textPaint);
					if (trend.stockPrice.title.charAt(0) != 'E' || trend.trendMode != 70 || c == 0) {
						String priceText = a.a(a.a(trend.bidPrices[c], trend.decimalPlaces), 7);
						double volume = trend.bidVolumes[c];
						int language = ServerConfigHelper.languageMode;
						String volumeText = a.a(a.a(volume, true), 7);
						if (trend.bidPrices[c] > trend.prevCloseValue) {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0));
						} else if (trend.bidPrices[c] < trend.prevCloseValue) {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1));
						} else {
							trend.textPaint.setColor(ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2));
						}
						if (c == 0) {
							trend.textPaint.setTextSize(trend.textSize * 1.1F);
							canvas4.drawText(priceText, priceX, startMinute, trend.textPaint);
							trend.textPaint.setTextSize(trend.textSize);
						} else {
							canvas4.drawText(priceText, priceX, startMinute, trend.textPaint);
						}
						trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
						canvas4.drawText(volumeText, trend.screenWidth - trend.textPaint.measureText(volumeText) - trend.halfDigitWidth, startMinute, trend.textPaint);
					}
				}
			} else if (trend.showVolume) {
				Canvas canvas3 = this.bufferCanvas;
				int n1 = trend.textHeight;
				int halfDigitWidth = trend.digitWidth >> 1;
				int x = trend.endMinute + trend.askCount + halfDigitWidth;
				int y = trend.startMinute - trend.textHeight;
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				trend.textPaint.setStyle(Paint.Style.STROKE);
				canvas3.drawRect(trend.endMinute + trend.askCount, y, trend.endMinute + trend.askCount + trend.lineIndex, y + trend.bidIndex + trend.askIndex, trend.textPaint);
				int n2 = trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color"));
				trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color"));
				
				int n2Color;
				if (trend.lastPrice > trend.prevCloseValue) {
					//涨
					n2Color = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 0);
				} else if (trend.lastPrice < trend.prevCloseValue) {
					//跌
					n2Color = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 1);
				} else {
					//不变
					n2Color = ServerConfigHelper.getStatusColor(trend.resources5, ServerConfigHelper.retryCount, 2);
				}
				
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"nominal_price", "string")), x,
						trend.startMinute, trend.textPaint);
				
				trend.textPaint.setColor(n2Color);
				String lastPriceText = a.a(a.a(trend.lastPrice, trend.decimalPlaces), 7);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute, trend.textPaint);
				
				// 均价
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"average_price", "string")), x,
						trend.startMinute + n1, trend.textPaint);
				if (trend.averageValues.length > 0) {
					trend.textPaint.setColor(n2Color);
					lastPriceText = a.a(a.a(trend.averageValues[trend.averageValues.length - 1], trend.decimalPlaces), 7);
				} else {
					trend.textPaint.setColor(n2);
					lastPriceText = "-";
				}
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1, trend.textPaint);
				
				//涨跌
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"rise_down", "string")), x,
						trend.startMinute + (n1 << 1), trend.textPaint);
				trend.textPaint.setColor(n2Color);
				lastPriceText = a.a(trend.changeText, 8);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + (n1 << 1), trend.textPaint);
				
				//涨幅
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"rise_rate", "string")), x,
						trend.startMinute + n1 * 3, trend.textPaint);
				trend.textPaint.setColor(n2Color);
				lastPriceText = a.a(trend.priceText, 8);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1 * 3, trend.textPaint);
				
				//总手
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"total_share", "string")), x,
						trend.startMinute + (n1 << 2), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
				lastPriceText = a.a(trend.openPrice, true);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + (n1 << 2), trend.textPaint);
				
				//总额
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"total_money", "string")), x,
						trend.startMinute + (n1 * 5), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
				lastPriceText = a.a(a.a(trend.highPrice, true), 7);
				canvas3.drawText(lastPriceText, trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + (n1 * 5), trend.textPaint);
				
				//量比
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"volume_ratio", "string")), x,
						trend.startMinute + n1 * 6, trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				lastPriceText = (trend.referenceValue == 0.0) ? "-" : a.a(a.a(trend.referenceValue, 2), 7);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + (n1 * 6), trend.textPaint);
				
				//第一条红线
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				canvas3.drawLine(trend.endMinute + trend.askCount,
						trend.startMinute + n1 * 6 + 4,
						trend.endMinute + trend.askCount + trend.lineIndex,
						trend.startMinute + n1 * 6 + 4, trend.textPaint);
				
				// 内盘
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"nei_pan", "string")), x,
						trend.startMinute + n1 * 7, trend.textPaint);
				// The inner-volume row uses the "c009900" color and the turnover field; the outer
				// row below uses "red" and the volumeRatio field.
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "c009900", "color")));
				lastPriceText = a.a(trend.turnover, true);
				canvas3.drawText(lastPriceText, trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth, trend.startMinute + n1 * 7, trend.textPaint);
				
				// 外盘
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"wai_pan", "string")), x,
						trend.startMinute + (n1 << 3), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				lastPriceText = a.a(trend.volumeRatio, true);
				canvas3.drawText(
						lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + (n1 << 3), trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "red", "color")));
				canvas3.drawLine(trend.endMinute + trend.askCount,
						trend.startMinute + (n1 << 3) + 4,
						trend.endMinute + trend.askCount + trend.lineIndex,
						trend.startMinute + (n1 << 3) + 4, trend.textPaint);
				
				// 最高
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"high_price", "string")), x,
						trend.startMinute + n1 * 9, trend.textPaint);
				trend.textPaint.setColor(n2Color);
				lastPriceText = a.a(a.a(trend.upperLimitPrice, trend.decimalPlaces), 7);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1 * 9, trend.textPaint);
				
				// 最低
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"low_price", "string")), x,
						trend.startMinute + n1 * 10, trend.textPaint);
				trend.textPaint.setColor(n2Color);
				lastPriceText = a.a(a.a(trend.lowerLimitPrice, trend.decimalPlaces), 7);
				canvas3.drawText(
						lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1 * 10, trend.textPaint);
				
				//昨收
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"prv_close", "string")), x,
						trend.startMinute + n1 * 11, trend.textPaint);
				trend.textPaint.setColor(trend.resources5.getColor(ServerConfigHelper.getResourceId(trend.resources5, "yellow", "color")));
				lastPriceText = a.a(a.a(trend.prevCloseValue, trend.decimalPlaces), 7);
				canvas3.drawText(lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1 * 11, trend.textPaint);
				
				//市盈率
				trend.textPaint.setColor(trend.resources5
						.getColor(ServerConfigHelper.getResourceId(
								trend.resources5, "white", "color")));
				canvas3.drawText(
						trend.resources5.getString(ServerConfigHelper
								.getResourceId(trend.resources5,
										"price_earning", "string")), x,
						trend.startMinute + n1 * 12, trend.textPaint);
				trend.textPaint.setColor(trend.resources5
						.getColor(ServerConfigHelper.getResourceId(
								trend.resources5, "red", "color")));
				// 市盈率的数字
				lastPriceText = (trend.priceEarning == 0.0) ? "-" : a.a(a.a(trend.priceEarning, 2), 7);
				canvas3.drawText(
						lastPriceText,
						trend.screenWidth
								- trend.textPaint.measureText(lastPriceText) - halfDigitWidth,
						trend.startMinute + n1 * 12, trend.textPaint);
			}
		} else {
			// With no data and flag 15008, the chart is drawn with the quote panel to its right.
			if (trend.stockPrice.flag == 15008) {
				DetailTrend.loadTradeData(trend);
				drawChart(this.bufferCanvas);
				drawQuotePanel(this.bufferCanvas);
			}
		}
		Canvas canvas2 = this.bufferCanvas; // 画线提示框
		// The cursor line and info box are drawn only with data and a selectedIndex above 0, so
		// index 0 shows neither.
		if (trend.hasData && trend.selectedIndex > 0) {
			trend.textPaint.setColor(-8026747);
			int positionX = trend.startMinute - trend.textHeight;
			// The cursor's x offset from endMinute: slot index times density.
			float positionY = trend.selectedIndex * trend.density;
			canvas2.drawLine(trend.endMinute + positionY, positionX,
					positionY + trend.endMinute,
					positionX + trend.bidIndex + trend.askIndex,
					trend.textPaint);// 交叉图显示
			// 分时图上的线的提示
			drawCrosshairInfo(canvas2);
		}
		// The buffer is complete here, so the view receives the whole frame in one copy.
		canvas.drawBitmap(createBitmap, 0.0F, 0.0F, trend.textPaint); // 显示位图

		// Recycled right after the copy; the runtime is then asked to collect soft references.
		if (!createBitmap.isRecycled()) { // 释放图像
			createBitmap.recycle();
			VMRuntime.getRuntime().gcSoftReferences();
		}
	}

	/**
	 * Left and right keys move the cursor one slot. Left with no cursor starts at touchState (set
	 * to touchState + 1, then decremented) and stops at 0. Right past the last slot wraps: an
	 * index above touchState - 1 becomes -1 and is then incremented to 0. Example with touchState
	 * 240: right from 239 gives 240, and right again gives 0. Keys are ignored without data or
	 * while a model is present.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean onKeyDown = false; // 返回值

		if (!ServerConfigHelper.inputLocked
				&& !trend.isRequesting) {
			// Called before the cursor handling, so its result is what this method returns, even
			// when the cursor has moved.
			onKeyDown = super.onKeyDown(keyCode, keyEvent);
			if (trend.hasData) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT: // 左
					if (trend.dataService5.model == null) {
						if (trend.selectedIndex < 0) {
							trend.selectedIndex = trend.touchState + 1;
						}
						if (trend.selectedIndex != 0) {
							trend.selectedIndex = trend.selectedIndex - 1;
						}
						// The same half-width test as moveCursor, choosing the side for the info
						// box.
						if (trend.selectedIndex * trend.density > trend.askCount / 2) {
							trend.tickCount = 1;
						} else {
							trend.tickCount = 2;
						}
						postInvalidate();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
					if (trend.dataService5.model == null) {
						if (trend.selectedIndex > trend.touchState - 1) {
							trend.selectedIndex = -1;
						}
						// Keeps the cursor from stepping past the end of priceValues once
						// scrollOffset is added.
						if (trend.selectedIndex + trend.scrollOffset < trend.priceValues.length) {
							if (trend.selectedIndex == trend.touchState) {
								double[] prices = trend.priceValues;
							} else {
								trend.selectedIndex = trend.selectedIndex + 1;
							}
							if (trend.selectedIndex * trend.density > trend.askCount / 2) {
								trend.tickCount = 1;
							} else {
								trend.tickCount = 2;
							}
							postInvalidate();
						}
					}
					break;
				default:
					break;
				}
			}
		}
		return onKeyDown;
	}

	/**
	 * Only touches at or below the chart top are handled; touches in the header row return false.
	 * Down and move both place the cursor at the finger's x, and move also sets isLoading, which
	 * up clears. Returning true for a handled down event keeps the rest of the gesture coming to
	 * this view.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		boolean isMove = false;
		if (!ServerConfigHelper.inputLocked
				&& !trend.isRequesting) {
			int action = motionEvent.getAction();
			int x2 = (int) motionEvent.getX();
			int y = (int) motionEvent.getY();
			if (y >= trend.startMinute - trend.textHeight) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					trend.pointCount = y; // 记录按下时的y坐标
					moveCursor(x2);
					break;
				case MotionEvent.ACTION_UP:
					// An up after a drag only ends the drag state; the cursor stays where the last
					// move left it.
					if (trend.isLoading) {
						if (y - trend.pointCount <= 40) {
							int startY = trend.pointCount;
						}
						trend.isLoading = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					trend.isLoading = true;
					moveCursor(x2);
					break;
				default:
					break;
				}
				// The superclass still sees the event, so the long click enabled in the
				// constructor can be detected.
				super.onTouchEvent(motionEvent);
				isMove = true;
			}
		}
		return isMove;
	}

	/**
	 * Polling loop on its own thread: sleep for reconnectSeconds, then, unless the view was
	 * stopped in the meantime, request a new quote and start a refresh task. Clearing isRunning
	 * stops the loop after the current sleep.
	 */
	@Override
	public final void run() {
		try {
			int i = ServerConfigHelper.reconnectSeconds * 1000;
			while (trend.isRunning) {
				Thread.sleep(i);
				// Checked again after the sleep, so a view stopped during the wait sends no
				// request.
				if (!trend.isRunning) {
					break;
				}
				// The round is skipped while a model or K-line handler is present or a request is
				// still pending, so this loop does not add a request on top of one already in
				// progress.
				if (trend.dataService5.model == null
						&& trend.kLineHandler == null
						&& !trend.isRequesting) {
					// kind and status are reset to 0 before each search.
					trend.stockPrice.kind = 0;
					trend.stockPrice.status = 0;
					trend.dataService5.searchPrice(trend.stockPrice);
					new Thread(new TrendRefreshTask2(this)).start();
				}
			}
			// On a normal exit, a model whose status is 1 is dropped, unless input is locked.
			if (!ServerConfigHelper.inputLocked && trend.dataService5.model != null
					&& trend.dataService5.model.status == 1) {
				trend.dataService5.model = null;
			}
			return;
		} catch (Exception e) {
			String str = "e:" + e;
		}
	}

}
