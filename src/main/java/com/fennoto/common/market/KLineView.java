/*
 * Draws a candlestick chart with a volume panel beneath it, moving-average lines, axis and date
 * labels, and an optional cursor with an info box. Each frame is rendered into a fresh off-screen
 * bitmap and then copied to the screen. Almost all state lives in fields of the owning
 * KLineActivity: bar spacing, first visible index, price arrays, cursor index and gesture flags.
 * The key, touch and zoom methods change those fields and call postInvalidate, and onDraw reads
 * them. onDraw rebuilds barCenters, which moveCursor, onKeyDown, drawMaLegend and drawInfoBox
 * index into, so cursor handling depends on the previous frame's layout. Depending on
 * ServerConfigHelper.protocolVersion, the constructor either asks dataService for an item channel
 * or starts run() on a thread that polls for k-line data while the activity stays resumed.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.a.a;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.market.model.Quote;
import com.fennoto.common.market.service.ServerConfigHelper;

import dalvik.system.VMRuntime;

/**
 * The view is its own Runnable, so the constructor can start run() as a background polling loop
 * without a separate class.
 */
final class KLineView extends View implements Runnable {
	/**
	 * Reused across frames; onDraw attaches a newly created bitmap to it at the start of each
	 * draw.
	 */
	private Canvas bitmapCanvas = null;
	/**
	 * Owner of nearly all chart state; this view reads and writes its fields directly rather than
	 * keeping copies.
	 */
	KLineActivity activity;

	// colours of the 5, 10 and 20 period moving averages
	private final int[] maColors = new int[] { Color.YELLOW, -65025,
		Color.GREEN };

	/**
	 * The data source is chosen here. Under protocol 1, dataService gets this activity as
	 * currActivity and is asked for the channel of the chart's title. Otherwise a polling thread
	 * is started, but only when reconnectSeconds is positive, so zero or a negative value means no
	 * periodic refresh at all.
	 */
	public KLineView(KLineActivity paramKLineActivity, Context paramContext) {
		super(paramContext);
		this.activity = paramKLineActivity;
		// Done before either data path is set up, so the activity is already marked before the
		// polling thread's loop first checks isResumed.
		KLineActivity.markResumed(this.activity, true);
		// Focus is needed for onKeyDown to receive the D-pad events that move the cursor.
		setFocusable(true);
		setLongClickable(true);
		this.bitmapCanvas = new Canvas();
		// The handler is given this view, so results posted through ioHandler can reach it.
		this.activity.ioHandler = new PostSearchHandler(this);
		if (ServerConfigHelper.protocolVersion == 1) {
			this.activity.dataService.currActivity = this.activity;
			this.activity.dataService.requestItemChannel(
					this.activity.kLineData.title, 1, 1);
		} else {
			// The thread runs this object's run() method.
			if (ServerConfigHelper.reconnectSeconds > 0)
				new Thread(this).start();
		}
	}

	/**
	 * Grows the bar spacing by one pixel, capped at 50, and recomputes the layout values that
	 * depend on it. Example: chartInnerWidth 305, gapWidth 20, spacing 9 becomes 10. Then
	 * visibleCount = 300/10 = 30, visibleBarCount = 280/10 = 28, and with barCount 100
	 * maxStartIndex = 72. firstVisible is not clamped here, unlike zoomOut; onDraw clamps it to
	 * the new maxStartIndex before drawing.
	 */
	private void zoomIn() {
		this.activity.barSpacing = this.activity.barSpacing + 1.0F;
		this.activity.barSpacing = this.activity.barSpacing > 50.0F ? 50.0F
				: this.activity.barSpacing;
		// The 5 px taken off the inner width is a right margin. visibleBarCount also gives up
		// gapWidth, so it is never larger than visibleCount.
		this.activity.visibleCount = (int) ((this.activity.chartInnerWidth - 5.0F) / this.activity.barSpacing);
		this.activity.visibleBarCount = (int) ((this.activity.chartInnerWidth - 5.0F - this.activity.gapWidth) / this.activity.barSpacing);
		// maxStartIndex is the largest firstVisible that still fills the view. The next two clamps
		// keep it in 0..barCount-1: with too few bars it drops to 0, and with barCount 0 the first
		// clamp gives -1, which the second raises to 0.
		this.activity.maxStartIndex = this.activity.barCount
				- this.activity.visibleBarCount;
		this.activity.maxStartIndex = this.activity.maxStartIndex >= this.activity.barCount ? this.activity.barCount - 1
				: this.activity.maxStartIndex;
		this.activity.maxStartIndex = this.activity.maxStartIndex > 0 ? this.activity.maxStartIndex
				: 0;
		// One fifth of each slot is gap and the rest is candle body. A spacing of 10 gives a gap
		// of 2 and a body of 8.
		this.activity.barGap = this.activity.barSpacing / 5.0F;
		this.activity.barBodyWidth = this.activity.barSpacing
				- this.activity.barGap;
		// postInvalidate is used, rather than invalidate, so a redraw can be requested from any
		// thread.
		postInvalidate();
	}

	/**
	 * Turns a touch X into a cursor index relative to firstVisible, using the barCenters length
	 * from the last frame. isLoaded acts as the cursor-shown flag. A touch at or left of chartLeft
	 * hides the cursor and resets it to 0. Example: chartLeft 40, spacing 10, x 137 gives (137 -
	 * 40) / 10 = 9.
	 */
	private void moveCursor(int paramInt) {
		if (this.activity.isPaused)
			return;
		if (paramInt <= this.activity.chartLeft) {
			this.activity.cursorIndex = 0;
			this.activity.isLoaded = false;
		} else {
			// The cast truncates, so any X inside a bar's slot selects that bar.
			int i = (int) ((paramInt - this.activity.chartLeft) / this.activity.barSpacing);
			if (this.activity.isLoaded) {
				// With the cursor already showing, moving past the last bar snaps the cursor to
				// the last bar and hides it. A hidden cursor is simply shown at the computed
				// index.
				if (i > this.activity.barCenters.length - 1) {
					this.activity.cursorIndex = this.activity.barCenters.length - 1;
					this.activity.isLoaded = false;
				} else {
					this.activity.cursorIndex = i;
				}
			} else {
				this.activity.isLoaded = true;
				this.activity.cursorIndex = i;
			}
			// The final clamp keeps the index in 0..length-1. An empty barCenters gives -1 first
			// and then 0.
			this.activity.cursorIndex = this.activity.cursorIndex > this.activity.barCenters.length - 1 ? this.activity.barCenters.length - 1
					: this.activity.cursorIndex;
			this.activity.cursorIndex = this.activity.cursorIndex < 0 ? 0
					: this.activity.cursorIndex;
		}
		postInvalidate();
	}

	/**
	 * Draws a translucent box listing the date and values of the bar under the cursor. Row labels
	 * come from the kline_notes string array. The box goes on the half of the screen away from the
	 * cursor. Example: screenWidth 480, box width 150, visibleCount 30. A cursor index of 10 is
	 * below 15, so the box starts at x = 480 - 150 - 1 = 329; an index of 20 puts it at x = 1.
	 */
	private void drawInfoBox(Canvas paramCanvas) {
		CharSequence[] arrayOfString = this.activity.resources
				.getTextArray(ServerConfigHelper.getResourceId(this.activity.resources,
						"kline_notes", "array"));

		// Only the first label's width sizes the label column. That label itself is never drawn;
		// the loop further down starts at index 1.
		int textWidth = (int) this.activity.textPaint
				.measureText(arrayOfString[0].toString());
		// Box width is the label column plus room for eight digits plus 4 px of padding.
		int i = textWidth + (this.activity.digitWidth << 3) + 4;
		// One text line per array entry, plus 4 px.
		int labelHeight = arrayOfString.length * this.activity.lineHeight + 4;
		// place the box on the side away from the cursor
		int startX = this.activity.cursorIndex < this.activity.visibleCount >> 1 ? this.activity.screenWidth
				- i - 1 : 1;
		// The box's top edge sits on the top of the plot area, just under the legend row.
		int startY = this.activity.chartHeight;
		// innerY is the baseline of row 0, the date row. Row n is drawn at innerY + 1 + n *
		// lineHeight.
		int innerY = startY + this.activity.lineHeight;
		// Both colours come from getStatusColor with retryCount as the selector; index 0 is the up
		// colour and index 1 the down colour.
		int upColor = ServerConfigHelper.getStatusColor(this.activity.resources,
				ServerConfigHelper.retryCount, 0);
		int downColor = ServerConfigHelper.getStatusColor(this.activity.resources,
				ServerConfigHelper.retryCount, 1);
		int labelColX = startX + 2;
		// Values start one digit width to the right of the label column.
		int dataColX = labelColX + textWidth + this.activity.digitWidth;

		// The background fill is black at alpha 180. Alpha must go back to 255 before the border
		// so the border and all later text are opaque, because textPaint is shared with every
		// other drawing call.
		this.activity.textPaint.setStyle(Paint.Style.FILL);
		this.activity.textPaint.setColor(Color.BLACK);
		this.activity.textPaint.setAlpha(180);
		paramCanvas.drawRect(startX + 1, startY + 1, startX + i, startY
				+ labelHeight, this.activity.textPaint);
		this.activity.textPaint.setAlpha(255);
		this.activity.textPaint.setStyle(Paint.Style.STROKE);
		this.activity.textPaint.setColor(-4063229);
		paramCanvas.drawRect(startX, startY, startX + i, startY + labelHeight,
				this.activity.textPaint);

		// Absolute row index of the cursor bar. Its quote lands in lastQuotes[1], and the
		// preceding row's quote, when there is one, lands in lastQuotes[0].
		int i1 = this.activity.firstVisible + this.activity.cursorIndex;
		this.activity.textPaint.setColor(Color.WHITE);

		Quote[] lastQuotes = new Quote[2];
		lastQuotes[1] = ((Quote) this.activity.kLineData.rows
				.elementAt(i1));

		// With a previous row, each of the four price rows is coloured against d, the previous
		// quote's low field. A value below d uses downColor; anything else uses upColor.
		if (i1 > 0) {
			lastQuotes[0] = ((Quote) this.activity.kLineData.rows
					.elementAt(i1 - 1));

			double d = lastQuotes[0].low;
			this.activity.textPaint
					.setColor(d > lastQuotes[1].last ? downColor
							: upColor);

			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].last,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + this.activity.lineHeight,
							this.activity.textPaint);
			this.activity.textPaint
					.setColor(d > lastQuotes[1].open ? downColor
							: upColor);

			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].open,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + (this.activity.lineHeight << 1),
							this.activity.textPaint);
			this.activity.textPaint
					.setColor(d > lastQuotes[1].high ? downColor
							: upColor);

			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].high,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + 3 * this.activity.lineHeight,
							this.activity.textPaint);
			this.activity.textPaint
					.setColor(d > lastQuotes[1].low ? downColor
							: upColor);

			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].low,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + (this.activity.lineHeight << 2),
							this.activity.textPaint);
			// Row 7 is formatted from the current low field and d. Rows 5 and 6 are drawn after
			// the label loop below.
			paramCanvas.drawText(
					a.a(a.d(lastQuotes[1].low, d,
							this.activity.precision), 8), dataColX, innerY + 1 + 7
							* this.activity.lineHeight,
							this.activity.textPaint);
			// Relative change of the current low field against d. Example: 10.5 against 10 gives
			// 0.05, so 5.0 is formatted to 2 places with "+" in front. Negative values get no
			// prefix.
			double d2 = (lastQuotes[1].low - d) / d;
			paramCanvas
					.drawText(
							a.a(d2 >= 0.0D ? "+"
									+ a.a(d2 * 100.0D, 2) + "%" : new StringBuilder(String.valueOf(a.a(d2 * 100.0D, 2))).append("%").toString(), 8),
									dataColX,
									innerY
									+ 1
									+ (this.activity.lineHeight << 3),
									this.activity.textPaint);
			this.activity.textPaint.setColor(Color.WHITE);

			// Row 9 is (open - high) / d * 100 of the current quote with a "%" suffix, drawn in
			// white.
			paramCanvas.drawText(a.a(
					new StringBuilder(String.valueOf(a.a((lastQuotes[1].open - lastQuotes[1].high) / d * 100.0D,
							this.activity.precision)))
							.append("%").toString(), 8), dataColX,
							innerY + 1 + 9 * this.activity.lineHeight,
							this.activity.textPaint);
		} else {
			// The first row has no previous bar. Its values stay in the white set above, and rows
			// 7 to 9 are drawn as empty strings.
			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].last,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + this.activity.lineHeight,
							this.activity.textPaint);
			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].open,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + (this.activity.lineHeight << 1),
							this.activity.textPaint);
			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].high,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + 3 * this.activity.lineHeight,
							this.activity.textPaint);
			paramCanvas.drawText(
					a.a(a.a(lastQuotes[1].low,
							this.activity.precision), 7), dataColX, innerY
							+ 1 + (this.activity.lineHeight << 2),
							this.activity.textPaint);
			paramCanvas.drawText("", dataColX, innerY + 1 + 7
					* this.activity.lineHeight,
					this.activity.textPaint);
			paramCanvas.drawText("", dataColX, innerY + 1 + (this.activity.lineHeight << 3),
					this.activity.textPaint);
			paramCanvas.drawText("", dataColX, innerY + 1 + 9
					* this.activity.lineHeight,
					this.activity.textPaint);
		}

		// Labels 1 through length-1 fill rows 1 onward, level with the values drawn above.
		for (int j = 1; j < arrayOfString.length; ++j)
			paramCanvas.drawText(arrayOfString[j].toString(), labelColX, innerY + 1
					+ j * this.activity.lineHeight,
					this.activity.textPaint);
		// Row 0 shows the quote's time in the label column rather than the value column.
		paramCanvas.drawText(a.a("" + lastQuotes[1].time, true),
				labelColX, innerY + 1, this.activity.textPaint);

		double d1 = lastQuotes[1].prevClose;
		int i2 = ServerConfigHelper.languageMode;

		// Row 5 shows prevClose and row 6 shows change, both in the value column.
		paramCanvas.drawText(
				a.a(a.a(d1, true), 7),
				dataColX, innerY + 1
						+ 5 * this.activity.lineHeight,
						this.activity.textPaint);
		this.activity.textPaint.setColor(Color.WHITE);
		d1 = lastQuotes[1].change;
		i2 = ServerConfigHelper.languageMode;
		paramCanvas.drawText(a.a(a.a(d1, true), 7), dataColX,
				innerY + 1 + 6 * this.activity.lineHeight,
				this.activity.textPaint);
	}

	/**
	 * Marks a price extreme with a 3 px circle and writes the price next to it. When paramBoolean
	 * is true (the high label), the baseline is kept at least one line below the chart top.
	 * Otherwise (the low label), the text drops below the point, or is pinned to the bottom of the
	 * price area when it is near that edge.
	 */
	private void drawPriceLabel(Canvas paramCanvas, float paramFloat1,
			float paramFloat2, float paramFloat3, boolean paramBoolean,
			double paramDouble) {
		String str = a.a(paramDouble,
				this.activity.precision);
		this.activity.textPaint.setColor(this.activity.resources
				.getColor(ServerConfigHelper.getResourceId(this.activity.resources,
						"white", "color")));
		this.activity.textPaint.setStyle(Paint.Style.STROKE);
		paramCanvas.drawCircle(paramFloat1, paramFloat2, 3.0F,
				this.activity.textPaint);
		if (paramBoolean) {
			// Example: chartHeight 50, lineHeight 20. A high point at y 55 is above 70, so the
			// text baseline moves to 67 and the text stays inside the plot.
			if (paramFloat2 < this.activity.chartHeight + this.activity.lineHeight) {
				paramFloat2 = this.activity.chartHeight + this.activity.lineHeight - 3;
			}
		} else if (paramFloat2 < this.activity.chartHeight + paramFloat3
				- this.activity.lineHeight) {
			// Example: chartHeight 50, priceHeight 300, lineHeight 20. A low point at y 200 is
			// above 330, so the baseline becomes 200 + 10 + 3 = 213, just under the circle.
			paramFloat2 = paramFloat2
					+ (this.activity.lineHeight >> 1) + 3.0F;
		} else {
			// Too near the bottom, so the baseline sits on the bottom edge of the price area.
			paramFloat2 = this.activity.chartHeight + paramFloat3;
		}
		// On the left half the text starts 4 px right of the point. On the right half it ends 4 px
		// left of it, so it stays on screen.
		if (paramFloat1 < this.activity.screenWidth >> 1)
			paramCanvas.drawText(str, paramFloat1 + 4.0F, paramFloat2,
					this.activity.textPaint);
		else
			paramCanvas.drawText(str, paramFloat1
					- this.activity.textPaint.measureText(str) - 4.0F,
					paramFloat2, this.activity.textPaint);
	}

	/**
	 * Writes the 5, 10 and 20 period moving-average values on the row above the plot. It shows the
	 * cursor bar, or the last visible bar when the cursor is hidden. paramInt1 is not read. Each
	 * entry is drawn in its line's colour and advances x by its label width, its value width and
	 * the width of "10" as a separator.
	 */
	private void drawMaLegend(Canvas paramCanvas, int paramInt1, int paramInt2) {
		float f2;
		paramInt2 += this.activity.lineHeight;
		float i = this.activity.textPaint.measureText("10");
		
		f2=0.0f;
		
		int j = this.activity.firstVisible + this.activity.cursorIndex;
		// With no cursor, j is the last bar drawn in the previous frame, because barCenters holds
		// one entry per visible bar.
		if (!this.activity.isLoaded) {
			j = this.activity.firstVisible + this.activity.barCenters.length - 1;
		}
		
		// ma5[k] belongs to row k + 4, so ma5 has no value for rows 0 to 3. The same offset rule
		// gives 9 for ma10 and 19 for ma20.
		if ((j >= 4) && (this.activity.ma5 != null)) {

			this.activity.textPaint.setColor(-3355444);
			paramCanvas.drawText("5SMA:", f2 + 4.0F, paramInt2,
					this.activity.textPaint);
			f2 += this.activity.textPaint.measureText("5SMA:");
			String str2 = a.a(a.a(
					this.activity.ma5[(j - 4)],
					this.activity.precision), 7);
			this.activity.textPaint.setColor(this.maColors[0]);
			paramCanvas.drawText(str2, f2 + 4.0F, paramInt2,
					this.activity.textPaint);
			f2 += this.activity.textPaint.measureText(str2) + i;
		}
		if ((j >= 9) && (this.activity.ma10 != null)) {
			this.activity.textPaint.setColor(-3355444);
			paramCanvas.drawText("10SMA:", f2 + 4.0F, paramInt2,
					this.activity.textPaint);
			f2 += this.activity.textPaint.measureText("10SMA:");
			String str3 = a.a(a.a(
					this.activity.ma10[(j - 9)],
					this.activity.precision), 7);
			this.activity.textPaint.setColor(this.maColors[1]);
			paramCanvas.drawText(str3, f2 + 4.0F, paramInt2,
					this.activity.textPaint);
			f2 += this.activity.textPaint.measureText(str3) + i;
		}
		if ((j >= 19) && (this.activity.ma20 != null)) {
			this.activity.textPaint.setColor(-3355444);
			paramCanvas.drawText("20SMA:", f2 + 4.0F, paramInt2,
					this.activity.textPaint);
			f2 += this.activity.textPaint.measureText("20SMA:");
			String str4 = a.a(a.a(
					this.activity.ma20[(j - 19)],
					this.activity.precision), 7);
			this.activity.textPaint.setColor(this.maColors[2]);
			paramCanvas.drawText(str4, f2 + 4.0F, paramInt2,
					this.activity.textPaint);
		}
	}

	/**
	 * Fills an upward arrow centred at x with total height 2 * paramFloat3. The head spans x - 10
	 * to x + 10 at y - h/2 and peaks at y - h. The 8 px wide stem runs from y - h/2 to y + h/2.
	 * Example: x 100, y 200, h 10 gives tip (100,190), wings (90,195) and (110,195), and a stem
	 * from 195 to 205 between x 96 and 104.
	 */
	private void drawUpMarker(Canvas paramCanvas, Paint paramPaint,
			float paramFloat1, float paramFloat2, float paramFloat3) {
		Point localPoint1 = new Point();
		Point localPoint2 = new Point();
		Point localPoint3 = new Point();
		Point localPoint4 = new Point();
		Point localPoint5 = new Point();
		Point localPoint6 = new Point();
		Point localPoint7 = new Point();

		localPoint1.x=((int)(paramFloat1 - 10.0F));
		localPoint1.y=((int)(paramFloat2 - 0.5F * paramFloat3));
		localPoint2.x=((int)(10.0F + paramFloat1));
		localPoint2.y=((int)(paramFloat2 - 0.5F * paramFloat3));
		localPoint3.x=((int)paramFloat1);
		localPoint3.y=((int)(paramFloat2 - paramFloat3));
		localPoint4.x=((int)(paramFloat1 - 4.0F));
		localPoint4.y=((int)(paramFloat2 - 0.5F * paramFloat3));
		localPoint5.x=((int)(4.0F + paramFloat1));
		localPoint5.y=((int)(paramFloat2 - 0.5F * paramFloat3));
		localPoint6.x=((int)(paramFloat1 - 4.0F));
		localPoint6.y=((int)(paramFloat2 + 0.5F * paramFloat3));
		localPoint7.x=((int)(4.0F + paramFloat1));
		localPoint7.y=((int)(paramFloat2 + 0.5F * paramFloat3));

		// Outline order: left wing, tip, right wing, down the stem's right side, across its
		// bottom, up its left side, then close back to the left wing.
		Path localPath = new Path();
		localPath.moveTo(localPoint1.x, localPoint1.y);
		localPath.lineTo(localPoint3.x, localPoint3.y);
		localPath.lineTo(localPoint2.x, localPoint2.y);
		localPath.lineTo(localPoint5.x, localPoint5.y);
		localPath.lineTo(localPoint7.x, localPoint7.y);
		localPath.lineTo(localPoint6.x, localPoint6.y);
		localPath.lineTo(localPoint4.x, localPoint4.y);
		localPath.close();


		// The colour choice depends on retryCount; drawDownMarker uses the opposite pairing.
		if (ServerConfigHelper.retryCount == 0)
			paramPaint.setColor(this.activity.highlightColor);
		else
			paramPaint.setColor(this.activity.flatColor);
		// Fill is forced because the caller's paint may still be in stroke style from the candle
		// drawing.
		paramPaint.setStyle(Paint.Style.FILL);
		paramCanvas.drawPath(localPath, paramPaint);
	}

	/**
	 * Shrinks the bar spacing by one pixel, down to a minimum of 3, and recomputes the same layout
	 * values as zoomIn. Unlike zoomIn, it pulls firstVisible back to the new maxStartIndex at
	 * once. Example: 100 bars, inner width 305, gap 20, spacing 4 becomes 3. visibleBarCount =
	 * 280/3 = 93 and maxStartIndex = 7, so a firstVisible of 50 becomes 7.
	 */
	private void zoomOut() {
		this.activity.barSpacing = this.activity.barSpacing - 1.0F;
		this.activity.barSpacing = this.activity.barSpacing < 3.0F ? 3.0F
				: this.activity.barSpacing;
		this.activity.visibleCount = (int) ((this.activity.chartInnerWidth - 5.0F) / this.activity.barSpacing);
		this.activity.visibleBarCount = (int) ((this.activity.chartInnerWidth - 5.0F - this.activity.gapWidth) / this.activity.barSpacing);
		this.activity.maxStartIndex = this.activity.barCount
				- this.activity.visibleBarCount;
		this.activity.maxStartIndex = this.activity.maxStartIndex >= this.activity.barCount ? this.activity.barCount - 1
				: this.activity.maxStartIndex;
		this.activity.maxStartIndex = this.activity.maxStartIndex > 0 ? this.activity.maxStartIndex
				: 0;
		int k = this.activity.firstVisible > this.activity.maxStartIndex ? this.activity.maxStartIndex
				: this.activity.firstVisible;
		this.activity.firstVisible = k;
		this.activity.barGap = this.activity.barSpacing / 5.0F;
		this.activity.barBodyWidth = this.activity.barSpacing
				- this.activity.barGap;
		postInvalidate();
	}

	/**
	 * Mirror image of drawUpMarker: the head points down with its tip at y + h, and the stem runs
	 * from y - h/2 to y + h/2.
	 */
	private void drawDownMarker(Canvas paramCanvas, Paint paramPaint,
			float paramFloat1, float paramFloat2, float paramFloat3) {
		Point localPoint1 = new Point();
		Point localPoint2 = new Point();
		Point localPoint3 = new Point();
		Point localPoint4 = new Point();
		Point localPoint5 = new Point();
		Point localPoint6 = new Point();
		Point localPoint7 = new Point();

		localPoint1.x=((int)(paramFloat1 - 10.0F));
		localPoint1.y=((int)(paramFloat2 + 0.5F * paramFloat3));
		localPoint2.x=((int)(10.0F + paramFloat1));
		localPoint2.y=((int)(paramFloat2 + 0.5F * paramFloat3));
		localPoint3.x=((int)paramFloat1);
		localPoint3.y=((int)(paramFloat2 + paramFloat3));
		localPoint4.x=((int)(paramFloat1 - 4.0F));
		localPoint4.y=((int)(paramFloat2 + 0.5F * paramFloat3));
		localPoint5.x=((int)(4.0F + paramFloat1));
		localPoint5.y=((int)(paramFloat2 + 0.5F * paramFloat3));
		localPoint6.x=((int)(paramFloat1 - 4.0F));
		localPoint6.y=((int)(paramFloat2 - 0.5F * paramFloat3));
		localPoint7.x=((int)(4.0F + paramFloat1));
		localPoint7.y=((int)(paramFloat2 - 0.5F * paramFloat3));


		Path localPath = new Path();
		localPath.moveTo(localPoint1.x, localPoint1.y);
		localPath.lineTo(localPoint4.x, localPoint4.y);
		localPath.lineTo(localPoint6.x, localPoint6.y);
		localPath.lineTo(localPoint7.x, localPoint7.y);
		localPath.lineTo(localPoint5.x, localPoint5.y);
		localPath.lineTo(localPoint2.x, localPoint2.y);
		localPath.lineTo(localPoint3.x, localPoint3.y);
		localPath.close();

		if (ServerConfigHelper.retryCount == 0)
			paramPaint.setColor(this.activity.flatColor);
		else
			paramPaint.setColor(this.activity.highlightColor);
		paramPaint.setStyle(Paint.Style.FILL);
		paramCanvas.drawPath(localPath, paramPaint);
	}

	/**
	 * Renders the whole chart into a bitmap, then copies it to the screen. Order: frame and grid,
	 * then price and volume ranges over the visible rows, then rounded axis bounds. Inside a clip
	 * it draws moving-average lines, candles, wicks, signal markers and volume bars. After the
	 * clip come axis labels, date labels, the legend, and the cursor with its info box. Any
	 * exception is printed, and that frame is not copied to the screen.
	 */
	@Override
	protected final void onDraw(Canvas paramCanvas) {
		try {
			// The height is read from the container on every draw, so layout changes take effect
			// on the next frame.
			this.activity.screenHeight = this.activity.chartContainer
					.getHeight();
			Bitmap localBitmap = Bitmap.createBitmap(this.activity.screenWidth,
					this.activity.screenHeight, Bitmap.Config.ARGB_8888);
			this.bitmapCanvas.setBitmap(localBitmap);

			// With lineHeight 20: i = 10 (half a line), j = 40, and chartHeight = 50, which is the
			// top of the plot below the legend row.
			int i = this.activity.lineHeight >> 1;
			int j = this.activity.lineHeight << 1;
			this.activity.chartHeight = i + j;
			
			Canvas localCanvas = this.bitmapCanvas;
			int k = this.activity.screenWidth;
			int l = this.activity.screenHeight;
			int i1 = this.activity.chartLeft;
			
			this.activity.textPaint.setColor(-6094848);
			this.activity.textPaint.setStyle(Paint.Style.STROKE);

			// Outer frame, inset half a line at top and bottom. With a height of 600 it spans y 10
			// to 590.
			localCanvas.drawRect(1.0F, i, k - 1, l - i, this.activity.textPaint);
			
			this.activity.textPaint.setColor(-8454144);

			// Divider under the legend row at y = chartHeight. The next line, at height -
			// lineHeight - i (570 for a height of 600), separates the plot from the date row.
			localCanvas.drawLine(1.0F, i + j, k - 1, i + j,
					this.activity.textPaint);
			localCanvas.drawLine(1.0F, l
					- this.activity.lineHeight - i, k - 1, l
					- this.activity.lineHeight - i,
					this.activity.textPaint);
			// Vertical axis just right of chartLeft; price and volume labels are right-aligned
			// against it.
			localCanvas.drawLine(i1 + 1, i + j, i1 + 1, l
					- this.activity.lineHeight - i,
					this.activity.textPaint);
			// Divider between the price and volume panels at two thirds of the plot height. Height
			// 600, lineHeight 20: (600 - 80) / 3 = 173 in integer division, doubled to 346, plus
			// 50 gives y 396.
			localCanvas.drawLine(
					1.0F,
					((l - (this.activity.lineHeight << 2)) / 3 << 1)
							+ i + j,
							k,
							((l - (this.activity.lineHeight << 2)) / 3 << 1)
									+ i + j, this.activity.textPaint);

			// Grid rows are sixths of the plot. Row 4 is skipped because 4 * (520 / 6) + 50, about
			// 397, coincides with the divider drawn just above.
			float h = (l - (this.activity.lineHeight << 2)) / 6.0F;

			for (int i2 = 1; i2 < 6; ++i2) {
				if (i2 == 4)
					continue;
				this.activity.textPaint.setColor(-8454144);
				float gridY = i2 * h + (i + j);
				localCanvas.drawLine(i1 + 1, gridY, k - 1, gridY,
						this.activity.textPaint);
			}
			
			// Despite its name, volumeHeight is the full height of the price and volume plot: 600
			// - 80 = 520 in the running example. Later, two thirds of it go to prices and one
			// third to volume.
			this.activity.volumeHeight = (this.activity.screenHeight - (this.activity.lineHeight << 2));
			// pendingCount is the plot's bottom edge (570 in the example). onTouchEvent ignores
			// touches below it.
			this.activity.pendingCount = (this.activity.chartHeight + this.activity.volumeHeight);
			
			Canvas localCanvas1 = this.bitmapCanvas;
			int i2 = this.activity.chartLeft;
			int i3 = this.activity.chartHeight;
			float f = this.activity.chartInnerWidth;
			float f1 = this.activity.volumeHeight;
			
			// barCount can never exceed the rows actually loaded.
			if (this.activity.barCount > this.activity.kLineData.rows
					.size()) {
				this.activity.barCount = this.activity.kLineData.rows.size();
			}

			// i5 is the exclusive end of the visible range, capped at barCount.
			int i5 = this.activity.firstVisible + this.activity.visibleCount;
			if (i5 > this.activity.barCount) {

				i5 = this.activity.barCount;
			}
			// firstVisible is clamped into 0..maxStartIndex here. zoomIn and some data updates
			// rely on this clamp instead of doing it themselves.
			this.activity.firstVisible = (this.activity.firstVisible < 0 ? 0
					: this.activity.firstVisible);
			this.activity.firstVisible = this.activity.firstVisible > this.activity.maxStartIndex ? this.activity.maxStartIndex
					: this.activity.firstVisible;
			
			// selectedIndex becomes the exclusive end index and is used that way for the rest of
			// onDraw. When the range is empty it keeps its previous value. Example: firstVisible
			// 72, visibleCount 30, barCount 100 gives i5 = 100, so 28 bars are drawn.
			this.activity.selectedIndex = (i5 <= this.activity.firstVisible ? this.activity.selectedIndex : i5);
			int i6 = this.activity.firstVisible;
			int i7 = this.activity.selectedIndex;

			// Sentinels chosen so the first visible row replaces all four extremes.
			this.activity.maxPrice = -1.0D;
			this.activity.minPrice = Double.MAX_VALUE;
			this.activity.highestVolume = -1.0D;
			this.activity.lowestVolume = Double.MAX_VALUE;

			while ((i6 < i7) && (i6 < this.activity.kLineData.rows.size())) {
				Quote localQuote = (Quote) this.activity.kLineData.rows
						.get(i6);
				// Row fields are copied into arrays indexed by absolute row number. The mapping
				// is: openPrices from last, closePrices from low, highPrices from open, lowPrices
				// from high, and volumes from prevClose. Every later read goes through these
				// arrays.
				this.activity.openPrices[i6] = localQuote.last;
				this.activity.closePrices[i6] = localQuote.low;
				this.activity.highPrices[i6] = localQuote.open;
				this.activity.lowPrices[i6] = localQuote.high;
				this.activity.volumes[i6] = localQuote.prevClose;

				// maxPrice is taken over the high, open and close arrays, and minPrice over the
				// low, open and close arrays. Volume extremes accumulate across the rows in the
				// same way.
				this.activity.maxPrice = this.activity.maxPrice < this.activity.highPrices[i6] ? this.activity.highPrices[i6]
						: this.activity.maxPrice;
				this.activity.maxPrice = this.activity.maxPrice < this.activity.openPrices[i6] ? this.activity.openPrices[i6]
						: this.activity.maxPrice;
				this.activity.maxPrice = this.activity.maxPrice < this.activity.closePrices[i6] ? this.activity.closePrices[i6]
						: this.activity.maxPrice;
				this.activity.minPrice = this.activity.minPrice > this.activity.lowPrices[i6] ? this.activity.lowPrices[i6]
						: this.activity.minPrice;
				this.activity.minPrice = this.activity.minPrice > this.activity.openPrices[i6] ? this.activity.openPrices[i6]
						: this.activity.minPrice;
				this.activity.minPrice = this.activity.minPrice > this.activity.closePrices[i6] ? this.activity.closePrices[i6]
						: this.activity.minPrice;
				this.activity.highestVolume = this.activity.highestVolume < this.activity.volumes[i6] ? this.activity.volumes[i6]
						: this.activity.highestVolume;
				this.activity.lowestVolume = this.activity.lowestVolume > this.activity.volumes[i6] ? this.activity.volumes[i6]
						: this.activity.lowestVolume;
				// axisMax and axisMin restart from the price extremes on each row and are then
				// widened by that row's averages. After the loop they cover all visible prices
				// plus only the last visible row's moving averages. The volume extremes, by
				// contrast, include the averages of every visible row.
				this.activity.axisMax = this.activity.maxPrice;
				this.activity.axisMin = this.activity.minPrice;
				if (i6 >= 4) {
					this.activity.axisMax = this.activity.axisMax < this.activity.ma5[(i6 - 4)] ? this.activity.ma5[(i6 - 4)]
							: this.activity.axisMax;
					this.activity.axisMin = this.activity.axisMin > this.activity.ma5[(i6 - 4)] ? this.activity.ma5[(i6 - 4)]
							: this.activity.axisMin;
					this.activity.highestVolume = this.activity.highestVolume < this.activity.volumeMa5[(i6 - 4)] ? this.activity.volumeMa5[(i6 - 4)]
							: this.activity.highestVolume;
					this.activity.lowestVolume = this.activity.lowestVolume > this.activity.volumeMa5[(i6 - 4)] ? this.activity.volumeMa5[(i6 - 4)]
							: this.activity.lowestVolume;
				}
				if (i6 >= 9) {
					this.activity.axisMax = this.activity.axisMax < this.activity.ma10[(i6 - 9)] ? this.activity.ma10[(i6 - 9)]
							: this.activity.axisMax;
					this.activity.axisMin = this.activity.axisMin > this.activity.ma10[(i6 - 9)] ? this.activity.ma10[(i6 - 9)]
							: this.activity.axisMin;
					this.activity.highestVolume = this.activity.highestVolume < this.activity.volumeMa10[(i6 - 9)] ? this.activity.volumeMa10[(i6 - 9)]
							: this.activity.highestVolume;
					this.activity.lowestVolume = this.activity.lowestVolume > this.activity.volumeMa10[(i6 - 9)] ? this.activity.volumeMa10[(i6 - 9)]
							: this.activity.lowestVolume;
				}
				if (i6 >= 19) {
					this.activity.axisMax = this.activity.axisMax < this.activity.ma20[(i6 - 19)] ? this.activity.ma20[(i6 - 19)]
							: this.activity.axisMax;
					this.activity.axisMin = this.activity.axisMin > this.activity.ma20[(i6 - 19)] ? this.activity.ma20[(i6 - 19)]
							: this.activity.axisMin;
					this.activity.highestVolume = this.activity.highestVolume < this.activity.volumeMa20[(i6 - 19)] ? this.activity.volumeMa20[(i6 - 19)]
							: this.activity.highestVolume;
					this.activity.lowestVolume = this.activity.lowestVolume > this.activity.volumeMa20[(i6 - 19)] ? this.activity.volumeMa20[(i6 - 19)]
							: this.activity.lowestVolume;
				}
				++i6;
			}

			// d is the midpoint of the range and d1 is one quarter of it, i.e. the step between
			// the five price labels. The step size picks which rounding branch runs.
			double d = (this.activity.axisMax + this.activity.axisMin) / 2.0D;
			double d1 = (this.activity.axisMax - this.activity.axisMin) / 4.0D;

			// round the price axis to a step that fits the visible range
			double x,y,z;
			// Whole-unit rounding. Example: axisMax 27.3, axisMin 12.1 gives d 19.7 and d1 3.8, so
			// y = 20 and z = ceil(7.9 / 2) = 4. The axis becomes 12 to 28, labelled 28, 24, 20,
			// 16, 12.
			if (d1 > 1.0D) {
				x = this.activity.axisMax;
				y = Math.ceil(d);

				z = Math.ceil((y - this.activity.axisMin) / 2.0D);
				this.activity.axisMax = 2.0D * z + y;
				this.activity.axisMin = y - 2.0D * z;
				// If centring would push the lower bound to zero or below, the axis instead starts
				// at the floored minimum, and the step is a quarter of the span up to maxPrice,
				// rounded up. Example: minPrice 0.6, maxPrice 9 gives axisMin 0, z = ceil(9 / 4) =
				// 3, axisMax 12.
				if (this.activity.axisMin <= 0.0D) {
					this.activity.axisMin = Math.floor(this.activity.minPrice);
					z = Math.ceil((this.activity.maxPrice - this.activity.axisMin) / 4.0D);
					this.activity.axisMax = this.activity.axisMin + 4.0D * z;
				}
				// If half a unit less per step would still clear the original maximum, the top is
				// lowered to that. With axisMin 12 and z 4: an original maximum of 25 gives 26 >
				// 25, so axisMax becomes 26; an original maximum of 27.3 leaves it at 28.
				if (this.activity.axisMin + (z - 0.5D)
						* 4.0D > x)
					this.activity.axisMax = (z - 0.5D) * 4.0D + this.activity.axisMin;
			} 
			else if (d1 > 0.1D) {
				// Same procedure at a resolution of 0.1, used when the quarter range is between
				// 0.1 and 1.
				x = this.activity.axisMax;
				y = Math.ceil(d * 10.0D) / 10.0D;
				z = Math.ceil((y - this.activity.axisMin) / 2.0D * 10.0D) / 10.0D;
				this.activity.axisMax = 2.0D * z + y;
				this.activity.axisMin = y - 2.0D * z;
				if (this.activity.axisMin <= 0.0D) {
					this.activity.axisMin = Math.floor(this.activity.minPrice * 10.0D) / 10.0D;
					z = Math.ceil((this.activity.maxPrice - this.activity.axisMin) / 4.0D * 10.0D) / 10.0D;
					this.activity.axisMax = this.activity.axisMin + 4.0D * z;
				}
				if (this.activity.axisMin + (z - 0.05D)
						* 4.0D > x)
					this.activity.axisMax = (z - 0.05D) * 4.0D + this.activity.axisMin;
			} 
			else if (d1 > 0.01D) {
				// Same procedure at a resolution of 0.01. Quarter ranges of 0.01 or less skip
				// rounding and keep the raw bounds.
				x = this.activity.axisMax;
				y = Math.ceil(d * 100.0D) / 100.0D;
				z = Math.ceil((y - this.activity.axisMin) / 2.0D * 100.0D) / 100.0D;
				this.activity.axisMax = 2.0D * z + y;
				this.activity.axisMin = y - 2.0D * z;
				if (this.activity.axisMin <= 0.0D) {
					this.activity.axisMin = Math.floor(this.activity.minPrice * 100.0D) / 100.0D;
					z = Math.ceil((this.activity.maxPrice - this.activity.axisMin) / 4.0D * 100.0D) / 100.0D;
					this.activity.axisMax = this.activity.axisMin + 4.0D * z;
				}
				if (this.activity.axisMin + (z - 0.005D)
						* 4.0D > x)
					this.activity.axisMax = (z - 0.005D) * 4.0D + this.activity.axisMin;
			}

			// The volume top is rounded up to a whole billion, million, ten thousand or hundred,
			// depending on its size. Example: 2,345,678 becomes 3,000,000.
			if (this.activity.highestVolume >= 1.0E+09)
				this.activity.highestVolume = Math.ceil(this.activity.highestVolume / 1.0E+09) * 1.0E+09;
			else if (this.activity.highestVolume >= 1000000.0D)
				this.activity.highestVolume = Math.ceil(this.activity.highestVolume / 1000000.0D) * 1000000.0D;
			else if (this.activity.highestVolume >= 10000.0D)
				this.activity.highestVolume = Math.ceil(this.activity.highestVolume / 10000.0D) * 10000.0D;
			else {
				this.activity.highestVolume = Math.ceil(this.activity.highestVolume / 100.0D) * 100.0D;
			}
			
			// With no volume at all, 100 keeps the volume scale from dividing by zero.
			if (this.activity.highestVolume == 0.0D) {
				this.activity.highestVolume = 100.0D;
			}
			// A new array each frame, one slot per visible bar. Cursor handling between frames
			// indexes this array, so its length bounds cursorIndex.
			this.activity.barCenters = new float[this.activity.selectedIndex
					- this.activity.firstVisible];

			// A flat price range is opened down to zero so bars get a height. If both bounds are
			// zero, the range is replaced by Double.MAX_VALUE, which maps every price to offset 0
			// instead of dividing by zero.
			if (this.activity.axisMax == this.activity.axisMin) {
				this.activity.axisMin = 0.0D;
			}
			
			double d3 = this.activity.axisMax - this.activity.axisMin;
			if (d3 == 0.0D) {
				d3 = Double.MAX_VALUE;
			}
			double d4 = this.activity.highestVolume;

			// Example: with a plot height of 520, the price panel is about 346.7 px tall and the
			// volume panel about 173.3 px.
			float priceHeight = f1 / 3.0F * 2.0F;
			float volumeAreaHeight = f1 / 3.0F;
			float halfBar = this.activity.barSpacing / 2.0F;

			// Clipping to the plot keeps moving-average lines and markers that fall outside the
			// axis range from spilling onto the labels. The clip is removed before the axis
			// labels, which are drawn left of chartLeft.
			localCanvas1.save();
			localCanvas1.clipRect(this.activity.chartLeft,
					this.activity.chartHeight,
					this.activity.chartLeft + f,
					this.activity.chartHeight + f1);

			// One signal string per row, indexed by absolute row number. Only "S" and "B" are
			// acted on below.
			String[] arrayOfString = KLineActivity.computeTradeSignals(this.activity);
			Rect localRect = new Rect();
			// The bounds of the first character of sale_label set the marker size (width) and the
			// label text height (height).
			this.activity.textPaint
			.getTextBounds(this.activity.resources
					.getString(ServerConfigHelper.getResourceId(
							this.activity.resources, "sale_label",
							"string")), 0, 1, localRect);
			int i10 = localRect.width();
			int i11 = localRect.height();

			// These two flags ensure only the first row matching maxPrice or minPrice gets a price
			// label.
			int lowLabelDrawn = 0;
			int highLabelDrawn = 0;
			for (int i12 = this.activity.firstVisible; i12 < this.activity.selectedIndex; ++i12) {
				// Offsets are measured upward from the bottom of the price panel. Example: axisMin
				// 12, range 16, panel 320 px; a price of 20 gives (20 - 12) * 320 / 16 = 160. The
				// screen Y is then chartHeight + 320 - 160.
				int openY = (int) ((this.activity.openPrices[i12] - this.activity.axisMin) * priceHeight / d3);
				int closeY = (int) ((this.activity.closePrices[i12] - this.activity.axisMin) * priceHeight / d3);
				int highY = (int) ((this.activity.highPrices[i12] - this.activity.axisMin) * priceHeight / d3);
				int lowY = (int) ((this.activity.lowPrices[i12] - this.activity.axisMin) * priceHeight / d3);
				// Volume height is proportional to the rounded volume top. Example: 1.5 million
				// out of 3 million in a 173 px panel gives 86 px.
				int volY = (int) (this.activity.volumes[i12] * volumeAreaHeight / d4);
				int barIdx = i12 - this.activity.firstVisible;

				if (this.activity.openPrices[i12] == 91.0D);

				// Each average segment joins this row's value to the next row's, so the last
				// visible row starts no segment.
				if (i12 < this.activity.selectedIndex - 1) {

					int maStartY, maEndY, volMaStartY, volMaEndY;
					if ((i12 >= 4) && (this.activity.ma5 != null) && (this.activity.volumeMa5 != null)) {
						maStartY = (int) ((this.activity.ma5[(i12 - 4)] - this.activity.axisMin) * priceHeight / d3);
						maEndY = (int) ((this.activity.ma5[(i12 - 3)] - this.activity.axisMin) * priceHeight / d3);
						if ((maStartY >= 0) && (maStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[0]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maEndY, this.activity.textPaint);

						}

						// The volume average of the same period is drawn in the same colour,
						// measured up from the volume panel's bottom edge (i3 + f1).
						volMaStartY = (int) (this.activity.volumeMa5[(i12 - 4)] * volumeAreaHeight / d4);
						volMaEndY = (int) (this.activity.volumeMa5[(i12 - 3)] * volumeAreaHeight / d4);
						if ((volMaStartY >= 0) && (volMaStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[0]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaEndY,
									this.activity.textPaint);
						}

					}
					if ((i12 >= 9) && (this.activity.ma10 != null) && (this.activity.volumeMa10 != null)) {
						maStartY = (int) ((this.activity.ma10[(i12 - 9)] - this.activity.axisMin) * priceHeight / d3);
						maEndY = (int) ((this.activity.ma10[(i12 - 8)] - this.activity.axisMin) * priceHeight / d3);
						if ((maStartY >= 0) && (maStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[1]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maEndY,
									this.activity.textPaint);

						}

						volMaStartY = (int) (this.activity.volumeMa10[(i12 - 9)] * volumeAreaHeight / d4);
						volMaEndY = (int) (this.activity.volumeMa10[(i12 - 8)] * volumeAreaHeight / d4);
						if ((volMaStartY >= 0) && (volMaStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[1]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaEndY,
									this.activity.textPaint);
						}

					}
					if ((i12 >= 19) && (this.activity.ma20 != null) && (this.activity.volumeMa20 != null)) {
						maStartY = (int) ((this.activity.ma20[(i12 - 19)] - this.activity.axisMin) * priceHeight / d3);
						maEndY = (int) ((this.activity.ma20[(i12 - 18)] - this.activity.axisMin) * priceHeight / d3);
						if ((maStartY >= 0) && (maStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[2]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + priceHeight - maEndY,
									this.activity.textPaint);

						}

						volMaStartY = (int) (this.activity.volumeMa20[(i12 - 19)] * volumeAreaHeight / d4);
						volMaEndY = (int) (this.activity.volumeMa20[(i12 - 18)] * volumeAreaHeight / d4);
						if ((volMaStartY >= 0) && (volMaStartY >= 0)) {
							this.activity.textPaint
							.setColor(this.maColors[2]);
							localCanvas1.drawLine(i2 + barIdx
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaStartY,
									i2 + (barIdx + 1)
									* this.activity.barSpacing + halfBar,
									i3 + f1 - volMaEndY,
									this.activity.textPaint);

						}
					}
				}

				// A row whose open value is at most its close is drawn in riseColor. Offsets grow
				// upward, so bodyTop takes the larger of the two offsets in both branches.
				int riseColor;
				int bodyTop;
				int bodyBottom = openY;
				if (this.activity.openPrices[i12] <= this.activity.closePrices[i12]) {

					riseColor = this.activity.riseColor;

					bodyTop = closeY;
				} else {

					riseColor = this.activity.fallColor;

					bodyTop = openY;
					bodyBottom = closeY;
				}

				// Centre X of the bar body. Example: chartLeft 40, index 3, spacing 10, body 8
				// gives 40 + 30 + 4 + 1 = 75. The cursor line and the price labels use these
				// values.
				this.activity.barCenters[barIdx] = i2
						+ barIdx
						* this.activity.barSpacing
						+ this.activity.barBodyWidth / 2.0F + 1.0F;

				// The equality test works because maxPrice was copied from these same array
				// values. Note that the label is placed at the high offset, not at the larger of
				// open and close.
				if ((this.activity.highPrices[i12] == this.activity.maxPrice) && (highLabelDrawn == 0)) {
					drawPriceLabel(
							localCanvas1,
							this.activity.barCenters[barIdx],
							i3 + priceHeight - highY, priceHeight, true,
							this.activity.maxPrice);
					highLabelDrawn = 1;
				}

				if ((this.activity.lowPrices[i12] == this.activity.minPrice) && (lowLabelDrawn == 0)) {
					drawPriceLabel(
							localCanvas1,
							this.activity.barCenters[barIdx],
							i3 + priceHeight - lowY, priceHeight, false,
							this.activity.minPrice);
					lowLabelDrawn = 1;
				}

				
				this.activity.textPaint.setColor(riseColor);

				// Rising bodies are drawn hollow when retryCount is 0 and filled otherwise;
				// falling bodies are always filled. A zero-height body is drawn as a horizontal
				// line, because a rectangle with no height would not show.
				if (this.activity.openPrices[i12] <= this.activity.closePrices[i12]) {
					this.activity.textPaint.setStyle(Paint.Style.FILL);
					if (bodyTop == bodyBottom) {
						localCanvas1.drawLine(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + priceHeight - bodyTop,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + priceHeight - bodyBottom,
								this.activity.textPaint);
					} else {
						if (ServerConfigHelper.retryCount == 0)
							this.activity.textPaint.setStyle(Paint.Style.STROKE);
						localCanvas1.drawRect(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + priceHeight - bodyTop,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + priceHeight - bodyBottom,
								this.activity.textPaint);
					}
				} else {
					this.activity.textPaint.setStyle(Paint.Style.FILL);
					if (bodyTop == bodyBottom) {
						localCanvas1.drawLine(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + priceHeight - bodyTop,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + priceHeight - bodyBottom,
								this.activity.textPaint);
					} else {
						localCanvas1.drawRect(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + priceHeight - bodyTop,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + priceHeight - bodyBottom,
								this.activity.textPaint);
					}

				}

				String str2 = arrayOfString[i12];

				// The upper wick runs from the body top to the high. An "S" row also gets a down
				// marker two marker sizes above the wick top. If its top edge would sit above
				// chartHeight, it is pushed down by the overshoot. Example: size 8, wick top at y
				// 70, chartHeight 50: 70 - 24 = 46, so the marker is shifted 4 px and centred at
				// 58.
				if (highY >= bodyTop) {
					localCanvas1
							.drawLine(
									this.activity.barCenters[barIdx],
									i3 + priceHeight - bodyTop,
									this.activity.barCenters[barIdx],
									i3 + priceHeight - highY,
									this.activity.textPaint);

					if ("S".equals(str2)) {
						float i15 = 0.0F;
						if (i3 + priceHeight - highY - i10 * 3 < this.activity.chartHeight)
							i15 = this.activity.chartHeight
							- (i3 + priceHeight - highY - i10 * 3);

						drawDownMarker(
								localCanvas1,
								this.activity.textPaint,
								this.activity.barCenters[barIdx],
								i15 + i3 + priceHeight - highY - i10 * 2,
								i10);

					}

				}

				// The lower wick runs from the low to the body bottom. A "B" row gets an up marker
				// centred two marker sizes below the body bottom.
				if (lowY <= bodyBottom) {
					localCanvas1
							.drawLine(
									this.activity.barCenters[barIdx],
									i3 + priceHeight - lowY,
									this.activity.barCenters[barIdx],
									i3 + priceHeight - bodyBottom,
									this.activity.textPaint);

					if ("B".equals(str2)) {
						this.activity.textPaint.setStyle(Paint.Style.FILL);

						drawUpMarker(
								localCanvas1,
								this.activity.textPaint,
								this.activity.barCenters[barIdx],
								i3 + priceHeight - bodyBottom + i10 * 2,
								i10);

					}

				}

				// Volume bars use the candle's colour and the same hollow-or-filled rule. A zero
				// volume still leaves a line on the baseline.
				this.activity.textPaint.setColor(riseColor);
				if (this.activity.openPrices[i12] <= this.activity.closePrices[i12]) {
					this.activity.textPaint.setStyle(Paint.Style.FILL);
					if (volY == 0) {
						localCanvas1.drawLine(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + f1,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + f1,
								this.activity.textPaint);
					} else {
						if (ServerConfigHelper.retryCount == 0)
							this.activity.textPaint.setStyle(Paint.Style.STROKE);
						localCanvas1.drawRect(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + f1 - volY,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + f1,
								this.activity.textPaint);
					}
				} else {
					this.activity.textPaint.setStyle(Paint.Style.FILL);
					if (volY == 0) {
						localCanvas1.drawLine(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + f1,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + f1,
								this.activity.textPaint);
					} else {
						localCanvas1.drawRect(
								i2 + barIdx * this.activity.barSpacing + 1.0F,
								i3 + f1 - volY,
								i2 + barIdx * this.activity.barSpacing + 1.0F
								+ this.activity.barBodyWidth,
								i3 + f1,
								this.activity.textPaint);
					}

				}

			}

			localCanvas1.restore();
			// The five price labels sit at quarter heights of the price panel and are
			// right-aligned to chartLeft. The top label hangs below the panel's top edge, the
			// middle three are nudged by half the text height, and the bottom label rests on the
			// panel floor.
			float price = priceHeight / 4.0F;
			double step = (this.activity.axisMax - this.activity.axisMin) / 4.0D;
			this.activity.textPaint.setColor(-3750202);
			String v0 = a.a(a.a(this.activity.axisMax, this.activity.precision), 7);

			localCanvas1.drawText(v0, this.activity.chartLeft
					- this.activity.textPaint.measureText(v0),
					i3 + i11 - 2, this.activity.textPaint);

			String	v1 = a.a(a.a(this.activity.axisMax - step,
					this.activity.precision), 7);
			localCanvas1.drawText(v1, this.activity.chartLeft
					- this.activity.textPaint.measureText(v1),
					i3 + price
					+ (i11 >> 1) - 2.0F, this.activity.textPaint);
			String v2 = a.a(a.a(this.activity.axisMax - 2.0D * step,
					this.activity.precision), 7);
			localCanvas1.drawText(v2, this.activity.chartLeft
					- this.activity.textPaint.measureText(v2),
					i3 + 2.0F * price
					+ (i11 >> 1) - 2.0F, this.activity.textPaint);
			String v3 = a.a(a.a(this.activity.axisMax - 3.0D * step,
					this.activity.precision), 7);
			localCanvas1.drawText(v3, this.activity.chartLeft
					- this.activity.textPaint.measureText(v3),
					price * 3.0F + i3 + (i11 >> 1) - 2.0F, this.activity.textPaint);

			String v4 = a.a(a.a(this.activity.axisMax - step * 4.0D,
					this.activity.precision), 7);
			localCanvas1.drawText(v4, this.activity.chartLeft
					- this.activity.textPaint.measureText(v4),
					i3 + priceHeight
					- 2.0F, this.activity.textPaint);
			// Two volume labels, the rounded top and half of it, are spaced evenly in the panel
			// after removing one text height. Example: panel 173 px, text 13 px gives 80 px
			// spacing, so the labels sit 160 and 80 px above the bottom.
			price = (volumeAreaHeight - i11) / 2.0F;
			d1 = this.activity.highestVolume / 2.0D;
			int i19 = 0;

			while (i19 < 2) {
				d3 = this.activity.highestVolume - i19 * d1;
				int i20 = ServerConfigHelper.languageMode;
				String volumeLabel = a.a(a.a(d3, true), 7);
				localCanvas1.drawText(
						volumeLabel,
						this.activity.chartLeft
						- this.activity.textPaint
						.measureText(volumeLabel),
								i3
								+ f1
								- (2 - i19) * price
								- 2.0F,
								this.activity.textPaint);
				++i19;
			}
			// Date labels go on the row under the plot: the first visible row's time at the left,
			// and the last visible row's time further right when the two differ.
			if (this.activity.firstVisible < this.activity.kLineData.rows
					.size()) {
				Quote localQuote1 = (Quote) this.activity.kLineData.rows
						.get(this.activity.firstVisible);

				// The last visible row is selectedIndex - 1, capped at the last loaded row.
				int i21 = this.activity.selectedIndex > this.activity.kLineData.rows
						.size() ? this.activity.kLineData.rows.size() - 1
								: this.activity.selectedIndex - 1;
						Quote localQuote2 = (Quote) this.activity.kLineData.rows.get(i21);
						String startDate = a.a("" + localQuote1.time, false);

						KLineActivity.measureTextBounds(this.activity, startDate, this.activity.textPaint
								.getTextSize()).width();

						this.activity.textPaint.setColor(-3750202);
						localCanvas1.drawText(
								startDate,
								i2,
								i3 + i11 + f1
								- 2.0F, this.activity.textPaint);
						if (localQuote2.time != localQuote1.time) {
							String endDate = a.a(
									"" + localQuote2.time, false);

							float endWidth=this.activity.textPaint.measureText(endDate);
							float endX;

							// The end date goes just after the last bar when it fits inside the
							// plot; otherwise it is right-aligned 1 px inside the plot's right
							// edge. Example: chartLeft 40, spacing 10, 20 bars gives 240, which is
							// under the limit 40 + 300 - 60 - 1 = 279, so x is 240.
							if (i2 + this.activity.barSpacing
									* (this.activity.selectedIndex - this.activity.firstVisible) < i2 + f - endWidth
									- 1.0F) {

								endX = i2
										+ this.activity.barSpacing
										* (this.activity.selectedIndex - this.activity.firstVisible);

							} else {

								endX = i2 + f - endWidth - 1.0F;

							}
							// The end date is then pushed right if needed, so it starts at least
							// one digit width after the end of the start date and the two never
							// overlap.
							endX = endX > i2
									+ this.activity.textPaint
									.measureText(startDate)
									+ this.activity.digitWidth ? endX
											: i2
											+ this.activity.textPaint
											.measureText(startDate)
											+ this.activity.digitWidth;
							localCanvas1.drawText(endDate, endX, i3 + i11 + f1 - 2.0F, this.activity.textPaint);
						}
			}
			// Legend text goes on the row between the frame's top edge and the plot.
			drawMaLegend(this.bitmapCanvas, 4, i + 2);
			// The cursor line and info box are drawn only while the cursor is shown. cursorIndex
			// was clamped against the previous frame's barCenters, so a smaller visible range this
			// frame can make the lookup throw, which the catch below absorbs.
			if (this.activity.isLoaded) {
				Canvas localCanvas5 = this.bitmapCanvas;
				float cursorX = this.activity.barCenters[this.activity.cursorIndex];
				int cursorTop = this.activity.chartHeight;
				float cursorHeight = this.activity.volumeHeight;
				this.activity.textPaint.setColor(-8026747);
				localCanvas5.drawLine(cursorX, cursorTop, cursorX, cursorHeight + cursorTop, this.activity.textPaint);
				drawInfoBox(this.bitmapCanvas);
			}
			paramCanvas.drawBitmap(localBitmap, 0.0F, 0.0F,this.activity.textPaint);
			// A full-screen bitmap is allocated on every draw. Recycling it right after the copy
			// releases its pixel memory instead of waiting for collection.
			if (!(localBitmap.isRecycled())) {
				localBitmap.recycle();
				VMRuntime.getRuntime().gcSoftReferences();
			}
		} catch (Exception localException) {
			// Any failure ends the frame before the copy, so nothing is drawn for this pass.
			localException.printStackTrace();
		}
	}

	/**
	 * D-pad handling for the cursor, ignored while the activity is paused. flagT is true only for
	 * the duration of the handler; run() reads it. Both directions do nothing while
	 * dataService.model is set.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		boolean flag = false;
		if (this.activity.isPaused)
			return flag;
		ServerConfigHelper.flagT = true;
		flag = super.onKeyDown(keyCode, paramKeyEvent);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (this.activity.dataService.model != null)
				break;
			if (this.activity.isLoaded) {

				// With the cursor shown, right wraps from the last bar to the first: with 30 bars,
				// 29 becomes 0. Math.max prevents a modulo by zero when no bars were drawn. A
				// hidden cursor appears on the first bar.
				this.activity.cursorIndex = (this.activity.cursorIndex + 1)
						% Math.max(this.activity.barCenters.length, 1);
			} else {
				this.activity.isLoaded = true;
				this.activity.cursorIndex = 0;
			}
			postInvalidate();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (this.activity.dataService.model != null)
				break;
			if (this.activity.isLoaded) {
				// Left stops at the first bar instead of wrapping. A hidden cursor appears on the
				// last bar.
				this.activity.cursorIndex = this.activity.cursorIndex - 1 < 0 ? 0
						: this.activity.cursorIndex - 1;
			} else {
				this.activity.isLoaded = true;
				this.activity.cursorIndex = this.activity.barCenters.length - 1;
			}
			postInvalidate();
		}
		ServerConfigHelper.flagT = false;
		return flag;
	}

	/**
	 * Interprets taps, drags, vertical swipes and pinches over the plot. touchDownPoint holds the
	 * X and touchUpPoint the Y of up to two pointers, and the touchStart and touchEnd fields keep
	 * the reference positions between events. flagT is set true at the start and cleared on every
	 * exit after the paused check.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		int len = event.getPointerCount();
		if (this.activity.isPaused)
			return flag;
		ServerConfigHelper.flagT = true;
		int act = event.getAction();
		this.activity.touchDownPoint[0] = (int) event
				.getX(0);
		this.activity.touchUpPoint[0] = (int) event
				.getY(0);

		// Without a second pointer, its slot is zeroed so no stale position is used later.
		if (len > 1) {
			this.activity.touchDownPoint[1] = (int) event
					.getX(1);
			this.activity.touchUpPoint[1] = (int) event
					.getY(1);
		} else {
			this.activity.touchDownPoint[1] = 0;
			this.activity.touchUpPoint[1] = 0;
		}

		// touches below the chart are not handled here
		if (this.activity.touchUpPoint[0] > this.activity.pendingCount) {
			// flagT must be cleared on this early return too; otherwise run() would be blocked
			// from clearing the model.
			ServerConfigHelper.flagT = false;
			return flag;
		}
		
		switch (act) {
			case MotionEvent.ACTION_DOWN:
				// Each new gesture records its start point and clears the three gesture flags.
				this.activity.touchStartX = this.activity.touchDownPoint[0];
				this.activity.touchStartY = this.activity.touchUpPoint[0];
				this.activity.isDragging = false;
				this.activity.isScrolling = false;
				this.activity.isZoomed = false;
				break;

			case MotionEvent.ACTION_UP:
				// On release, a plain tap inside the plot places the cursor. After a drag or a
				// zoom the cursor is hidden instead. touchStartX is then set to -1 and the pinch
				// reference is cleared.
				if (!this.activity.isZoomed) {
					if (this.activity.isDragging) {
						this.activity.isLoaded = false;
						if (this.activity.touchUpPoint[0] - this.activity.touchStartY <= 40)
							;
						
					} else {
						if (this.activity.touchUpPoint[0] > this.activity.chartHeight) {
							int _tdp=this.activity.touchDownPoint[0];
							moveCursor(_tdp);
						}
					}
				} else {
					this.activity.isLoaded = false;
				}
				this.activity.touchStartX = -1;
				this.activity.touchEndX = 0;
				this.activity.touchEndY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
		
				// Pinch mode. d1 is the finger distance at the last reference and d2 is the
				// current distance. Spreading by more than one bar spacing zooms in; closing by
				// that much zooms out. The reference only moves when the change exceeds the
				// spacing, so a slow pinch still builds up. Example: spacing 10, a distance going
				// from 200 to 215 triggers zoomIn.
				if (this.activity.isScrolling) {
					// pinch: compare the previous and the current finger distance
					double d1 = Math.sqrt(Math.pow(this.activity.touchEndX
							- this.activity.touchStartX, 2.0D)
							+ Math.pow(this.activity.touchEndY
									- this.activity.touchStartY, 2.0D));
					double d2 = Math
							.sqrt(Math
									.pow(this.activity.touchDownPoint[1]
											- this.activity.touchDownPoint[0], 2.0D)
											+ Math.pow(
													this.activity.touchUpPoint[1] - this.activity.touchUpPoint[0],
													2.0D));
					if (d2 - d1 > this.activity.barSpacing)
						zoomIn();
					else if (d1 - d2 > this.activity.barSpacing)
						zoomOut();
					this.activity.cursorIndex = 0;
					this.activity.isLoaded = false;
					this.activity.isDragging = true;
					this.activity.isZoomed = true;
					if (Math.abs(d2 - d1) > this.activity.barSpacing) {
						this.activity.touchStartX = this.activity.touchDownPoint[0];
						this.activity.touchStartY = this.activity.touchUpPoint[0];
						this.activity.touchEndX = this.activity.touchDownPoint[1];
						this.activity.touchEndY = this.activity.touchUpPoint[1];
					}
					break;
				}
				// A single-finger vertical swipe of more than an eighth of the screen zooms: up
				// zooms in, down zooms out. The start point is then reset, so every further eighth
				// zooms again. Example: a 600 px screen needs 75 px per step.
				if (this.activity.touchStartY - this.activity.touchUpPoint[0] > this.activity.screenHeight >> 3) {
					zoomIn();
					this.activity.cursorIndex = 0;
					this.activity.isLoaded = false;
					this.activity.isDragging = true;
					this.activity.isZoomed = true;
					this.activity.touchStartX = this.activity.touchDownPoint[0];
					this.activity.touchStartY = this.activity.touchUpPoint[0];
				} else if (this.activity.touchUpPoint[0]- this.activity.touchStartY > this.activity.screenHeight >> 3) {
					zoomOut();
					this.activity.cursorIndex = 0;
					this.activity.isLoaded = false;
					this.activity.isDragging = true;
					this.activity.isZoomed = true;
					this.activity.touchStartX = this.activity.touchDownPoint[0];
					this.activity.touchStartY = this.activity.touchUpPoint[0];
				} else if (this.activity.isLoaded) {

					// While the cursor is shown, moving inside the plot drags the cursor, and the
					// gesture is no longer counted as a drag.
					if (this.activity.touchUpPoint[0] > this.activity.chartHeight) {
						this.activity.isDragging = false;
						int _tdp=this.activity.touchDownPoint[0];
						moveCursor(_tdp);
					}
				} else if (this.activity.touchUpPoint[0] > this.activity.chartHeight) {
					// Horizontal scrolling by whole bars. Example: spacing 10, start 200, finger
					// at 165 gives (200 - 165) / 10 = 3, so firstVisible grows by 3 within
					// 0..maxStartIndex. The start is reset to the finger position, so the leftover
					// 5 px are dropped.
					int k = this.activity.touchDownPoint[0];
					boolean moved = this.activity.isDragging;

					// horizontal drag scrolls the visible range
					if (!this.activity.isPaused && k > this.activity.chartLeft) {
						int i1 = (int) ((this.activity.touchStartX - k) / this.activity.barSpacing);
						if (Math.abs(i1) > 0) {
							this.activity.firstVisible = i1 + this.activity.firstVisible;
							this.activity.firstVisible = this.activity.firstVisible > 0 ? this.activity.firstVisible : 0;
							this.activity.firstVisible = this.activity.firstVisible < this.activity.maxStartIndex ? this.activity.firstVisible
									: this.activity.maxStartIndex;
							this.activity.touchStartX = k;
							this.activity.isLoaded = false;
							postInvalidate();
							moved = true;
						}
					}
					// Once set in a gesture, isDragging stays true for later moves, so the release
					// will not place the cursor.
					this.activity.isDragging = moved;
				}
				break;
			// A second finger switches into pinch mode, and its position becomes the reference for
			// the distance.
			case MotionEvent.ACTION_POINTER_2_DOWN:
				this.activity.touchEndX = this.activity.touchDownPoint[1];
				this.activity.touchEndY = this.activity.touchUpPoint[1];
				this.activity.isScrolling = true;
				this.activity.isZoomed = true;
				break;
			default:
				break;
		}
									// The event is always reported as consumed, so the view keeps
									// receiving the rest of the gesture.
									ServerConfigHelper.flagT = false;
									super.onTouchEvent(event);
									flag = true;

									return flag;
	}

	/**
	 * Polling loop, run while the activity is resumed. Every reconnectSeconds seconds (5 gives
	 * 5000 ms) it requests k-line data, but only when no model is active and no request is
	 * pending. Each request resets paging to the first page with total set to klinePeriod, then
	 * starts a PostSearchRunnable thread. Any exception, including an interrupted sleep, ends the
	 * loop.
	 */
	@Override
	public final void run() {
		try {
			int millis = ServerConfigHelper.reconnectSeconds * 1000;
			while (this.activity.isResumed) {
				Thread.sleep(millis);
				// Checked again after sleeping, so no request is sent after the activity stops
				// being resumed during the wait.
				if (!(this.activity.isResumed))
					break;
				if ((this.activity.dataService.model == null) && (this.activity.pendingRequest == null)) {
					this.activity.kLineData.total = this.activity.klinePeriod;
					this.activity.kLineData.page = 1;
					this.activity.kLineData.status = 0;
					this.activity.dataService.searchKLine(this.activity.kLineData);
					new Thread(new PostSearchRunnable(this)).start();
				}
			}
			// When the loop ends, a model with status 1 is cleared, but only while no key or touch
			// handler is running, as signalled by flagT.
			if (!ServerConfigHelper.flagT
					&& (this.activity.dataService.model != null)
					&& (this.activity.dataService.model.status == 1))
				this.activity.dataService.model = null;
		} catch (Exception localException) {
			String message = "e:" + localException;
		}
	}
}
