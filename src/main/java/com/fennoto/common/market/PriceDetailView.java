/*
 * Draws a scrollable real-time quote screen for one instrument from the fields of its owning
 * PriceDetail, which holds the data arrays, the shared textPaint, the layout metrics and the
 * scroll offsets touchY and touchX. onDraw refreshes cursorIndex from priceLayout's height, then
 * by stockPrice.flag either draws the order book with its summary rows through drawPriceInfo or
 * draws a shorter trade summary inline. Each drawing pass also recomputes touchX, the lowest
 * allowed touchY, and onKeyDown and onTouchEvent move touchY by whole rows between touchX and 0,
 * so the scroll bounds only hold after a first draw. The constructor either subscribes through
 * dataService or starts a thread whose run loop polls until priceDetail.active is false.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.a.a;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 实时价格显示的View
 *
 */
final class PriceDetailView extends View implements Runnable {
	/**
	 * Owner of all state this view reads and writes. Every draw call here uses its textPaint, so
	 * each temporary size change (textSize * 1.1f or 3/4) is set back to textSize before the next
	 * text, and a colour is set right before each piece of text.
	 */
	PriceDetail priceDetail;

	/**
	 * 实时价格显示的View
	 * 
	 * @param activity
	 * @param context
	 */
	public PriceDetailView(PriceDetail activity,Context context) {
		// The owner is marked active before any thread starts, since run checks priceDetail.active
		// after each sleep and exits once it is false.
		super(context);
		this.priceDetail=activity;
		// Focus lets onKeyDown receive the up and down keys that scroll the rows.
		setFocusable(true);
		setLongClickable(true);
		this.priceDetail.active = true;
		// Installs a PriceDetailListener bound to this view as the owner's messageHandler,
		// replacing whatever was there.
		priceDetail.messageHandler = new PriceDetailListener(this);
		// Only one update path is set up. With protocolVersion 1 the owner is registered as
		// dataService.currActivity and a channel for stockPrice.title is requested. Otherwise,
		// when reconnectSeconds is positive, a polling thread runs this view's run method. If
		// neither holds, no updates are requested here.
		if (ServerConfigHelper.protocolVersion == 1) {
			/* 仅更新指定股票 */
			priceDetail.dataService.currActivity = priceDetail;
			priceDetail.dataService.requestItemChannel(priceDetail.stockPrice.title, 1,
					3);
		} else if (ServerConfigHelper.reconnectSeconds > 0) {
			// The thread is not kept; it ends only when priceDetail.active is cleared or an
			// exception leaves run.
			Thread t = new Thread(this);
			t.start();
		}
	}

	/**
	 * 绘制数据内容
	 * 
	 * @param gr
	 */
	private void drawPriceInfo(Canvas gr) {
		// touchX becomes the lowest scroll offset: the layout height rounded down to whole rows,
		// minus the height of every row drawn (9 fixed rows plus one per ask and bid entry).
		// Example: cursorIndex 410, lineHeight 40 and ten asks and ten bids give 400 - 40 * 29 =
		// -760, so touchY may range from -760 to 0. A zero lineHeight throws here.
		priceDetail.touchX = priceDetail.cursorIndex / priceDetail.lineHeight
				* priceDetail.lineHeight;
		/* 修正最小位置 */
		priceDetail.touchX -= priceDetail.lineHeight
				* (9 + priceDetail.askPrices.length + priceDetail.bidPrices.length);
		/* 白色 */
		int itemColor = priceDetail.resources.getColor(ServerConfigHelper.getResourceId(
				priceDetail.resources,
				"white", "color"));
		// The quote colour comes from comparing lastPrice with referencePrice, the value shown as
		// the previous close below. Above it uses status 0, below it uses status 1, and equal uses
		// plain white.
		int trendColor ;
		if (priceDetail.lastPrice > priceDetail.referencePrice) {
			trendColor = ServerConfigHelper.getStatusColor(
					priceDetail.resources, ServerConfigHelper.retryCount,
					0);
		} else if (priceDetail.lastPrice < priceDetail.referencePrice) {
			trendColor = ServerConfigHelper.getStatusColor(
					priceDetail.resources, ServerConfigHelper.retryCount,
					1);
		}else{
			trendColor = itemColor;
		}
		// Integer half width. Prices are centred on it and the right-hand column of each summary
		// row starts at it; for width 481 it is 240.
		int center = priceDetail.screenWidth >> 1;
		int currLine = 0;
		/* 绘制卖买盘 */
		currLine += priceDetail.touchY + priceDetail.lineHeight;
		// A negative touchY means rows are scrolled off the top, so an up marker is drawn at the
		// top in the "red" colour at 1.1 times the text size before the size is restored.
		if (priceDetail.touchY < 0) {
			/* 显示向上向下方向 */
			priceDetail.textPaint.setColor(priceDetail.resources.getColor(
					ServerConfigHelper.getResourceId(priceDetail.resources,
							"red", "color")));
			priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
			gr.drawText("︽", priceDetail.screenWidth >> 1, priceDetail.lineSpacing >> 1,
					priceDetail.textPaint);
			priceDetail.textPaint.setTextSize(priceDetail.textSize);
		}
		// The two totals only sum the levels whose values are drawn below. Hidden levels do not
		// count toward the commission difference, the ratio or the ratio bar.
		double totalBidVolume = 0;
		double totalAskVolume = 0;
		String price;
		String piece;
		// Skips seven rows, which the summary block at the end of this method fills from touchY +
		// lineHeight downward. The order book therefore starts on the eighth row.
		currLine += priceDetail.lineHeight * 7;
		// Titles starting with uppercase 'E' take this branch, which can show an order count
		// beside each volume; all other titles take the simpler branch below.
		if (priceDetail.stockPrice.title.charAt(0) == 'E') {
			// viewBias shifts prices left by two digit widths when scale is not 70, making room
			// for the wider "volume (orders)" column at the right.
			int viewBias = priceDetail.scale == 70 ? 0 : priceDetail.digitWidth << 1;
			// Asks run from the far end of the array back to index 0, so askPrices[0] lands on the
			// last row above the divider, next to the first bid. Without needsRefresh i starts at
			// 5, so a ten-entry array shows only indices 4 down to 0; with needsRefresh all
			// entries show.
			for (int i = priceDetail.needsRefresh ? 0 : 5; i < priceDetail.askPrices.length; i++) {
				int j = priceDetail.askPrices.length - 1 - i;
				/* 显示卖盘序号 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(priceDetail.saleLabels[j].toString(), priceDetail.digitGap,
						currLine, priceDetail.textPaint);
				// When scale is 70 or delayMode is set, each ask row other than the one for index
				// 0 shows only its label and advances. No value is drawn for it and nothing is
				// added to totalAskVolume.
				if (priceDetail.scale == 70 || ServerConfigHelper.delayMode) {
					if (i != priceDetail.askPrices.length - 1) {

						currLine += priceDetail.lineHeight;
						// After each row, if the next baseline passes cursorIndex (the layout
						// height), a down marker is drawn to show that more rows lie below. The
						// loop still goes on drawing past that point.
						if (currLine > priceDetail.cursorIndex) {
							/* 显示向上向下方向 */
							priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
							priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
							gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
									- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
							priceDetail.textPaint.setTextSize(priceDetail.textSize);
						}
						continue;
					}
				}
				// Added before drawing, so each shown ask level adds its volume once.
				totalAskVolume += priceDetail.askVolumes[j];
				price = a.a(a.a(priceDetail.askPrices[j],
								priceDetail.decimalPlaces), 7);
				piece = a.a(
						a.a(priceDetail.askVolumes[j], true), 7);
				/* 显示报价数据 */
				if (priceDetail.askPrices[j] > priceDetail.referencePrice) {
					// Each price is coloured against referencePrice: status 0 above it, status 1
					// below, status 2 equal. The same rule holds for every bid and ask row in both
					// branches.
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							0));
				} else if (priceDetail.askPrices[j] < priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							1));
				} else {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							2));
				}
				// The ask at index 0, on the last pass, is drawn 1.1 times larger. Both cases
				// centre the text on center using the width measured at the size in force, less
				// viewBias.
				if (i == priceDetail.askPrices.length - 1) {
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText(price, center
							- ((int) priceDetail.textPaint.measureText(price) >> 1)
							- viewBias, currLine, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				} else {
					gr.drawText(price, center
							- ((int) priceDetail.textPaint.measureText(price) >> 1)
							- viewBias, currLine, priceDetail.textPaint);
				}
				// Volumes are drawn in yellow and skipped entirely in delayMode. With scale 70
				// only the volume is right-aligned. Otherwise "volume (" ends digitGap plus four
				// digit widths short of the right edge and "orders)" is right-aligned at the edge.
				// Example: screenWidth 480, digitGap 4 and digitWidth 10 end part0 at 480 - 4 - 40
				// = 436.
				priceDetail.textPaint.setColor(Color.YELLOW);
				/* 显示报单数据 */
				if (!ServerConfigHelper.delayMode) {
					if (priceDetail.scale == 70) {
						gr.drawText(piece, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(piece), currLine,
								priceDetail.textPaint);
					} else {
						String order = a.a(a.a(
								priceDetail.askOrders[j], true), 7);
						String part0 = piece + " (";
						String part1 = order + ")";
						gr.drawText(part0, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(part0)
								- priceDetail.digitGap - (priceDetail.digitWidth << 2), currLine,
								priceDetail.textPaint);
						gr.drawText(part1, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(part1), currLine,
								priceDetail.textPaint);
					}
				}
				currLine += priceDetail.lineHeight;
				if (currLine > priceDetail.cursorIndex) {
					/* 显示向上向下方向 */
					priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
							- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				}
			}
			// Divider drawn in "line_color" at currLine - lineSpacing + digitGap, between the last
			// ask row and the first bid row.
			priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
			gr.drawLine(0, currLine - priceDetail.lineSpacing + priceDetail.digitGap, priceDetail.screenWidth,
					currLine - priceDetail.lineSpacing +priceDetail. digitGap, priceDetail.textPaint);
			
			// Five bid levels normally, ten with needsRefresh. bidPrices, bidVolumes, bidOrders
			// and buyLabels must hold at least that many entries.
			int count = 5;
			if (priceDetail.needsRefresh)
				count = 10;
			for (int i = 0; i < count; i++) {
				/* 显示买盘序号 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(priceDetail.buyLabels[i].toString(), priceDetail.digitGap,
						currLine, priceDetail.textPaint);
				// Mirrors the ask rule: with scale 70 or delayMode only the first bid, index 0,
				// gets values, and later rows draw the label and advance.
				if (priceDetail.scale == 70 || ServerConfigHelper.delayMode) {
					if (i != 0) {
						currLine += priceDetail.lineHeight;
						if (currLine > priceDetail.cursorIndex) {
							/* 显示向上向下方向 */
							priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
							priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
							gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
									- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
							priceDetail.textPaint.setTextSize(priceDetail.textSize);
						}	
						continue;
					}
				}
				// As for asks, only bids whose values are drawn add to totalBidVolume.
				totalBidVolume += priceDetail.bidVolumes[i];
				price = a.a(a.a(priceDetail.bidPrices[i],
								priceDetail.decimalPlaces), 7);
				piece = a.a(
						a.a(priceDetail.bidVolumes[i], true), 7);
				if (priceDetail.bidPrices[i] > priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							0));
				} else if (priceDetail.bidPrices[i] < priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							1));
				} else {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							2));
				}
				/* 显示报价数据 */
				if (i == 0) {
					// The best bid, index 0, gets the larger size, matching askPrices[0] on the
					// row above the divider.
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText(price, center
							- ((int) priceDetail.textPaint.measureText(price) >> 1)
							- viewBias, currLine, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				} else {
					gr.drawText(price, center
							- ((int) priceDetail.textPaint.measureText(price) >> 1)
							- viewBias, currLine, priceDetail.textPaint);
				}
				priceDetail.textPaint.setColor(Color.YELLOW);
				/* 显示报单数据 */
				if (!ServerConfigHelper.delayMode) {
					if (priceDetail.scale == 70) {
						gr.drawText(piece, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(piece), currLine,
								priceDetail.textPaint);
					} else {
						String order = a.a(a.a(
								priceDetail.bidOrders[i], true), 7);
						String part0 = piece + " (";
						String part1 = order + ")";
						gr.drawText(part0, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(part0)
								- priceDetail.digitGap - (priceDetail.digitWidth << 2), currLine,
								priceDetail.textPaint);
						gr.drawText(part1, priceDetail.screenWidth
								- priceDetail.textPaint.measureText(part1), currLine,
								priceDetail.textPaint);
					}
				}
				currLine += priceDetail.lineHeight;
				if (currLine > priceDetail.cursorIndex) {
					/* 显示向上向下方向 */
					priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
							- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				}
			}
		} else {
			// Branch for titles not starting with 'E'. Every shown level draws its price and
			// volume, never an order count, and prices are centred without viewBias.
			boolean displayThreeLevel;
			// displayThreeLevel is set for titles starting with 'N' or 'n'.
			if ('N' == priceDetail.stockPrice.title.charAt(0) || 'n' == priceDetail.stockPrice.title.charAt(0)) {
				displayThreeLevel = true;
			} else {
				displayThreeLevel = false;
			}
			// Same start as the 'E' branch, except that displayThreeLevel forces i to 9. With a
			// ten-entry array that draws only askPrices[0]; with fewer than ten entries no ask
			// rows are drawn.
			int i = priceDetail.needsRefresh ? 0 : 5;
			if (displayThreeLevel) {
				i = 9;
			}
			// Unlike the 'E' branch, no row is skipped here, so every pass adds its volume and
			// draws its label, price and volume.
			for (; i < priceDetail.askPrices.length; i++) {
				int j = priceDetail.askPrices.length - 1 - i;
				totalAskVolume += priceDetail.askVolumes[j];
				/* Draw the details data. */
				price = a.a(a.a(priceDetail.askPrices[j],
								priceDetail.decimalPlaces), 7);
				piece = a.a(
						a.a(priceDetail.askVolumes[j], true), 7);
				/* 显示报价数据 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(priceDetail.saleLabels[j].toString(), priceDetail.digitGap,
						currLine, priceDetail.textPaint);
				if (priceDetail.askPrices[j] > priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							0));
				} else if (priceDetail.askPrices[j] < priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							1));
				} else {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							2));
				}
				if (i == priceDetail.askPrices.length - 1) {
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText(price,
							center
									- ((int) priceDetail.textPaint
											.measureText(price) >> 1), currLine,
							priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				} else {
					gr.drawText(price,
							center
									- ((int) priceDetail.textPaint
											.measureText(price) >> 1), currLine,
							priceDetail.textPaint);
				}
				// Only the volume is drawn, right-aligned in yellow; there is no order column in
				// this branch.
				priceDetail.textPaint.setColor(Color.YELLOW);
				gr.drawText(
						piece,
						priceDetail.screenWidth
								- priceDetail.textPaint.measureText(piece),
						currLine, priceDetail.textPaint);

				currLine += priceDetail.lineHeight;

				if (currLine > priceDetail.cursorIndex) {

					/* 显示向上向下方向 */
					priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
							- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				}
			}
			priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
			gr.drawLine(0, currLine - priceDetail.lineSpacing + priceDetail.digitGap, priceDetail.screenWidth, currLine
					- priceDetail.lineSpacing + priceDetail.digitGap, priceDetail.textPaint);

			// Bid rows follow the same count rules, and displayThreeLevel cuts them to the single
			// best bid, matching the single ask above.
			int count = 5;
			if (priceDetail.needsRefresh) {
				count = 10;
			}
			if (displayThreeLevel) {
				count = 1;
			}
			for (i = 0; i < count; i++) {
				totalBidVolume += priceDetail.bidVolumes[i];
				price = a.a(a.a(priceDetail.bidPrices[i],
								priceDetail.decimalPlaces), 7);
				piece = a.a(
						a.a(priceDetail.bidVolumes[i], true), 7);
				/* 显示报价数据 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(priceDetail.buyLabels[i].toString(), priceDetail.digitGap, currLine,
						priceDetail.textPaint);
				if (priceDetail.bidPrices[i] > priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							0));
				} else if (priceDetail.bidPrices[i] < priceDetail.referencePrice) {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							1));
				} else {
					priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
							priceDetail.resources, ServerConfigHelper.retryCount,
							2));
				}
				if (i == 0) {
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText(price,
							center
									- ((int) priceDetail.textPaint
											.measureText(price) >> 1), currLine,
							priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				} else {
					gr.drawText(price,
							center
									- ((int) priceDetail.textPaint
											.measureText(price) >> 1), currLine,
							priceDetail.textPaint);
				}
				priceDetail.textPaint.setColor(Color.YELLOW);
				gr.drawText(
						piece,
						priceDetail.screenWidth
								- priceDetail.textPaint.measureText(piece),
						currLine, priceDetail.textPaint);
				currLine += priceDetail.lineHeight;
				if (currLine > priceDetail.cursorIndex) {

					/* 显示向上向下方向 */
					priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
							- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				}

			}
		}
		// Closing divider under the last bid row. currLine then resets to the top row for the
		// summary block that the seven skipped rows reserved.
		priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
		gr.drawLine(0, currLine - priceDetail.lineSpacing + priceDetail.digitGap, priceDetail.screenWidth,
				currLine - priceDetail.lineSpacing + priceDetail.digitGap, priceDetail.textPaint);
		/* 绘制其他数据 */
		currLine = priceDetail.touchY + priceDetail.lineHeight;

		// The up marker is drawn again at the same place, because the summary is painted over the
		// top area after the book.
		if (priceDetail.touchY < 0) {
			/* 显示向上向下方向 */
			priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
			priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
			gr.drawText("︽", priceDetail.screenWidth >> 1, priceDetail.lineSpacing >> 1, priceDetail.textPaint);
			priceDetail.textPaint.setTextSize(priceDetail.textSize);
		}
		// Row 1: the open price sits left of center in trendColor, and referencePrice sits at the
		// right edge in yellow. Left values are right-aligned to center - digitGap and right
		// values to screenWidth.
		priceDetail.textPaint.setColor(itemColor);
		gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "open_price", "string")), priceDetail.digitGap, currLine, priceDetail.textPaint);
		price = a.a(a.a(priceDetail.openPrice, priceDetail.decimalPlaces), 7);
		priceDetail.textPaint.setColor(trendColor);
		gr.drawText(price, center - priceDetail.digitGap - priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
		priceDetail.textPaint.setColor(itemColor);
		gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "prv_close", "string")), priceDetail.digitGap
				+ center, currLine, priceDetail.textPaint);
		/* 显示昨收价 */
		price = a.a(a.a(priceDetail.referencePrice, priceDetail.decimalPlaces), 7);
		priceDetail.textPaint.setColor(Color.YELLOW);
		gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
		currLine += priceDetail.lineHeight;
		// From here each summary row is nested in the else of the previous overflow check. Once a
		// baseline passes cursorIndex, the marker is drawn and no further summary rows are
		// painted.
		if (currLine > priceDetail.cursorIndex) {
			priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
			priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
			gr.drawText("︾", priceDetail.screenWidth >> 1, currLine - (priceDetail.lineSpacing >> 1)+priceDetail.digitGap,
					priceDetail.textPaint);
			priceDetail.textPaint.setTextSize(priceDetail.textSize);
		} else {
			priceDetail.textPaint.setColor(itemColor);
			// Row 2: the commission difference and the average price.
			gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "commission_diff", "string")), priceDetail.digitGap,
					currLine, priceDetail.textPaint);
			// The commission difference is totalBidVolume - totalAskVolume. Example: bids 600 and
			// asks 400 give 200, coloured with status 0 since bids exceed asks.
			piece = a.a(a.a(totalBidVolume - totalAskVolume, true), 7);
			if (totalBidVolume > totalAskVolume) {
				priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 0));
			} else if (totalBidVolume < totalAskVolume) {
				priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 1));
			} else {
				priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 2));
			}
			/* 显示委差 */
			gr.drawText(piece, center - priceDetail.digitGap - priceDetail.textPaint.measureText(piece), currLine,
					priceDetail.textPaint);
			priceDetail.textPaint.setColor(itemColor);
			gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "average_price", "string")),
					priceDetail.digitGap + center, currLine, priceDetail.textPaint);
			// The average price is the last entry of averages. When that array is empty, the
			// commission difference string still in piece is drawn in its place in itemColor.
			if (priceDetail.averages.length > 0) {
				price = a.a(a.a(priceDetail.averages[priceDetail.averages.length - 1],
						priceDetail.decimalPlaces), 7);
				priceDetail.textPaint.setColor(trendColor);
				gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
						currLine, priceDetail.textPaint);
			} else {
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(piece, priceDetail.screenWidth - priceDetail.textPaint.measureText(piece), currLine,
						priceDetail.textPaint);
			}
			currLine += priceDetail.lineHeight;
			if (currLine > priceDetail.cursorIndex) {
				priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
				priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
				gr.drawText("︾", priceDetail.screenWidth >> 1, currLine - (priceDetail.lineSpacing >> 1)+priceDetail.digitGap,
						priceDetail.textPaint);
				priceDetail.textPaint.setTextSize(priceDetail.textSize);
			} else {
				priceDetail.textPaint.setColor(itemColor);
				/* 显示最高 */
				gr.drawText(
						priceDetail.resources.getString(ServerConfigHelper.getResourceId(
								priceDetail.resources, "high_price", "string")),
						priceDetail.digitGap, currLine, priceDetail.textPaint);
				// Row 3: high and low are both drawn in trendColor, so their colour follows
				// lastPrice against referencePrice rather than their own values.
				price = a.a(a.a(priceDetail.maxPrice, priceDetail.decimalPlaces),
						7);
				priceDetail.textPaint.setColor(trendColor);
				gr.drawText(price, center - priceDetail.digitGap
						- priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
				/* 显示最低 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(
						priceDetail.resources.getString(ServerConfigHelper.getResourceId(
								priceDetail.resources, "low_price", "string")), priceDetail.digitGap
								+ center, currLine, priceDetail.textPaint);
				price = a.a(a.a(priceDetail.minPrice, priceDetail.decimalPlaces),
						7);
				priceDetail.textPaint.setColor(trendColor);
				gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
				currLine += priceDetail.lineHeight;
				if (currLine > priceDetail.cursorIndex) {
					priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
					priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
					gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
							- (priceDetail.lineSpacing >> 1) +priceDetail.digitGap, priceDetail.textPaint);
					priceDetail.textPaint.setTextSize(priceDetail.textSize);
				} else {
					// Row 4: totalVolume and totalAmount are both drawn in yellow.
					priceDetail.textPaint.setColor(itemColor);
					/* 显示总量 */
					gr.drawText(
							priceDetail.resources.getString(ServerConfigHelper.getResourceId(
									priceDetail.resources, "total_share", "string")),
							priceDetail.digitGap, currLine, priceDetail.textPaint);
					piece = a.a(priceDetail.totalVolume, true);
					priceDetail.textPaint.setColor(Color.YELLOW);
					gr.drawText(piece, center - priceDetail.digitGap
							- priceDetail.textPaint.measureText(piece), currLine, priceDetail.textPaint);
					priceDetail.textPaint.setColor(itemColor);
					/* 显示金额 */
					gr.drawText(
							priceDetail.resources.getString(ServerConfigHelper.getResourceId(
									priceDetail.resources, "total_money", "string")),
							priceDetail.digitGap + center, currLine, priceDetail.textPaint);
					piece = a.a(a.a(priceDetail.totalAmount, true), 7);
					priceDetail.textPaint.setColor(Color.YELLOW);
					gr.drawText(piece, priceDetail.screenWidth - priceDetail.textPaint.measureText(piece),
							currLine, priceDetail.textPaint);
					currLine += priceDetail.lineHeight;
					if (currLine > priceDetail.cursorIndex) {
						priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
						priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
						gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
								- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
						priceDetail.textPaint.setTextSize(priceDetail.textSize);
					} else {
						// Row 5: prevClose is drawn under the volume_ratio label and nominalPrice
						// under the price_earning label, both in the "red" colour. A zero value
						// shows "-" instead.
						priceDetail.textPaint.setColor(itemColor);
						gr.drawText(
								priceDetail.resources
										.getString(ServerConfigHelper.getResourceId(
												priceDetail.resources,
												"volume_ratio", "string")), priceDetail.digitGap,
								currLine, priceDetail.textPaint);
						/* 显示量比 */
						if (priceDetail.prevClose == 0) {
							price = "-";
						} else {
							price = a.a(a.a(
									priceDetail.prevClose, 2), 7);
						}
						priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
						gr.drawText(price, center - priceDetail.digitGap
								- priceDetail.textPaint.measureText(price), currLine,
								priceDetail.textPaint);
						/* 显示市盈 */
						priceDetail.textPaint.setColor(itemColor);
						gr.drawText(
								priceDetail.resources
										.getString(ServerConfigHelper.getResourceId(
												priceDetail.resources,
												"price_earning", "string")),
								priceDetail.digitGap + center, currLine, priceDetail.textPaint);
						if (priceDetail.nominalPrice == 0) {
							price = "-";
						} else {
							price = a.a(a.a(
									priceDetail.nominalPrice, 2), 7);
						}
						priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
						gr.drawText(price,
								priceDetail.screenWidth
										- priceDetail.textPaint.measureText(price), currLine,
								priceDetail.textPaint);
						currLine += priceDetail.lineHeight;
						if (currLine > priceDetail.cursorIndex) {
							priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
							priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
							gr.drawText("︾", priceDetail.screenWidth >> 1, currLine
									- (priceDetail.lineSpacing >> 1)+priceDetail.digitGap, priceDetail.textPaint);
							priceDetail.textPaint.setTextSize(priceDetail.textSize);
						} else {
							priceDetail.textPaint.setColor(itemColor);
							gr.drawText(
									priceDetail.resources
											.getString(ServerConfigHelper.getResourceId(
													priceDetail.resources,
													"commission_ratio", "string")),
									priceDetail.digitGap, currLine, priceDetail.textPaint);
							/* 显示委比 */
							double buyMinusSell = totalBidVolume + totalAskVolume;
							// buyMinusSell holds the sum of both totals and is the ratio's
							// denominator. In delayMode the ratio text is empty, with a zero sum
							// it is "-", and otherwise it comes from (bid - ask) / sum * 100.
							// Example: (600 - 400) / 1000 * 100 = 20.
							if (ServerConfigHelper.delayMode) {
								price = "";
							} else if (buyMinusSell == 0) {
								price = "-";
							} else {
								price = a.a(
										a.a((totalBidVolume - totalAskVolume) / buyMinusSell * 100, 2)
												+ "%", 8);
							}
							// The ratio uses the same colour rule as the commission difference:
							// bids above asks give status 0, below give status 1, equal gives
							// status 2.
							if (totalBidVolume > totalAskVolume) {
								priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 0));
							} else if (totalBidVolume < totalAskVolume) {
								priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 1));
							} else {
								priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(priceDetail.resources, ServerConfigHelper.retryCount, 2));
							}
							gr.drawText(price, center - priceDetail.digitGap
									- priceDetail.textPaint.measureText(price), currLine,
									priceDetail.textPaint);
							/* 显示委比提示 */
							if (!ServerConfigHelper.delayMode) {
								// The bar fills the right half, from center to screenWidth. For an
								// odd width halfScreenWidth is the larger half, for example 481 -
								// 240 = 241.
								int halfScreenWidth = priceDetail.screenWidth - center;
								// With a zero sum no bar is drawn, which also keeps the division
								// below from running on zero.
								if (buyMinusSell > 0) {
									// dbl is the bid share of the total. With bids 600 and asks
									// 400 it is 0.6, so on a 480-wide screen ratioWidth is 144 and
									// the first band spans 240 to 384.
									double dbl = totalBidVolume / buyMinusSell;
									float ratioWidth = (float) (halfScreenWidth * dbl);
									priceDetail.textPaint.setColor(0xFF32CFCF);
									gr.drawRect(
											center,
											currLine - priceDetail.lineSpacing,
											center
													+ ratioWidth,
											currLine - priceDetail.lineSpacing
													+ priceDetail.lineHeight, priceDetail.textPaint);
									// The left band's label comes from dbl * 100 (60 in the
									// example) and is drawn at center + 2. The right label comes
									// from (1 - dbl) * 100 (40) and is right-aligned to the screen
									// edge.
									String ratioText = a.a(a.a(dbl * 100, 2)
											+ "%", 8);
									priceDetail.textPaint.setColor(0xFF000000);
									gr.drawText(ratioText, center + 2, currLine,
											priceDetail.textPaint);
									priceDetail.textPaint.setColor(0xFFE46092);
									// The second band starts at center + ratioWidth, and its right
									// edge reduces to center + halfScreenWidth, which is
									// screenWidth.
									gr.drawRect(
											center + ratioWidth,
											currLine - priceDetail.lineSpacing,
											center
													+ ratioWidth
													+ (halfScreenWidth - ratioWidth),
											currLine - priceDetail.lineSpacing
													+ priceDetail.lineHeight, priceDetail.textPaint);
									ratioText = a.a(a.a((1 - dbl) * 100, 2) + "%", 8);
									priceDetail.textPaint.setColor(0xFF000000);
									gr.drawText(ratioText, priceDetail.screenWidth
											- priceDetail.textPaint.measureText(ratioText), currLine,
											priceDetail.textPaint);
								}
							} else {
								// In delayMode the bar is replaced by the commission_tips string,
								// right-aligned in the "yellow" colour resource.
								priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "yellow", "color")));
								price = priceDetail.resources
										.getString(ServerConfigHelper
												.getResourceId(priceDetail.resources,
														"commission_tips", "string"));
								gr.drawText(price,
										priceDetail.screenWidth
												- priceDetail.textPaint.measureText(price),
										currLine, priceDetail.textPaint);
							}
							currLine += priceDetail.lineHeight;
							if (currLine > priceDetail.cursorIndex) {
								priceDetail.textPaint.setColor(priceDetail.resources
										.getColor(ServerConfigHelper.getResourceId(
												priceDetail.resources, "red", "color")));
								priceDetail.textPaint.setTextSize(priceDetail.textSize * 1.1f);
								gr.drawText("︾", priceDetail.screenWidth >> 1,
										currLine - (priceDetail.lineSpacing >> 1)+priceDetail.digitGap,
										priceDetail.textPaint);
								priceDetail.textPaint.setTextSize(priceDetail.textSize);
							} else {
								// Row 7 has a divider above it and another below it at currLine +
								// digitGap. It shows upperLimit under the nei_pan label in status
								// 1 and lowerLimit under the wai_pan label in status 0.
								priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
								gr.drawLine(0, currLine - priceDetail.lineSpacing + priceDetail.digitGap,
										priceDetail.screenWidth, currLine - priceDetail.lineSpacing
												+ priceDetail.digitGap, priceDetail.textPaint);
								/* 显示内盘外盘 */
								priceDetail.textPaint.setColor(itemColor);
								gr.drawText(
										priceDetail.resources
												.getString(ServerConfigHelper.getResourceId(
														priceDetail.resources, "nei_pan",
														"string")), priceDetail.digitGap, currLine,
										priceDetail.textPaint);
								price = a.a(priceDetail.upperLimit, true);
								priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
										priceDetail.resources, ServerConfigHelper.retryCount,
										1));
								gr.drawText(
										price,
										center - priceDetail.digitGap
												- priceDetail.textPaint.measureText(price),
										currLine, priceDetail.textPaint);
								priceDetail.textPaint.setColor(itemColor);
								gr.drawText(
										priceDetail.resources.getString(ServerConfigHelper
												.getResourceId(priceDetail.resources,
														"wai_pan", "string")),
										priceDetail.digitGap + center, currLine, priceDetail.textPaint);
								priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
										priceDetail.resources, ServerConfigHelper.retryCount,
										0));
								price = a.a(priceDetail.lowerLimit, true);
								gr.drawText(
										price,
										priceDetail.screenWidth
												- priceDetail.textPaint.measureText(price),
										currLine, priceDetail.textPaint);
								priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
								gr.drawLine(0, priceDetail.digitGap + currLine, priceDetail.screenWidth,
										priceDetail.digitGap + currLine, priceDetail.textPaint);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each pass first reads cursorIndex from priceLayout's height and calls parseTimerGraphics.
	 * Flags 15007 and 15064 draw the order book through drawPriceInfo, and flag 15008 draws a
	 * trade summary in place. Any other flag draws nothing on gr after those two steps.
	 */
	@Override
	protected final void onDraw(Canvas gr) {
		// cursorIndex is the visible height that every row check compares against, so it reflects
		// priceLayout's size at the moment of this draw.
		priceDetail.cursorIndex = priceDetail.priceLayout.getHeight();
		priceDetail.parseTimerGraphics();
		if (priceDetail.stockPrice.flag == 15007 || priceDetail.stockPrice.flag == 15064) {
			// The switch menu accepts touches only for titles starting with 'E' or 'e'. It is
			// added to switchMenuLayout only while that layout has no children, so repeated draws
			// do not add it twice.
			if ('E' == priceDetail.stockPrice.title.charAt(0) || 'e' == priceDetail.stockPrice.title.charAt(0)) {
				priceDetail.switchMenu.setTouchEnabled(true);
			} else {
				priceDetail.switchMenu.setTouchEnabled(false);
			}
			if (priceDetail.switchMenuLayout.getChildCount() == 0)
				priceDetail.switchMenuLayout.addView(priceDetail.switchMenu);
			// parseIndicatorValues is called right before drawPriceInfo on every pass, and
			// switchMenu is asked to redraw afterwards.
			priceDetail.parseIndicatorValues();
			drawPriceInfo(gr);
			priceDetail.switchMenu.postInvalidate();
		} else if (priceDetail.stockPrice.flag == 15008) {
			// This flag never enables touches on switchMenu, and parseTradeRecord is called before
			// the rows are drawn.
			priceDetail.switchMenu.setTouchEnabled(false);
			if (priceDetail.switchMenuLayout.getChildCount() == 0)
				priceDetail.switchMenuLayout.addView(priceDetail.switchMenu);
			priceDetail.parseTradeRecord();
			// Here touchX reserves seven rows: with cursorIndex 410 and lineHeight 40 it is 400 -
			// 280 = 120. A positive touchX, as here, stops upward drags in onTouchEvent, which
			// require touchX < 0.
			priceDetail.touchX = priceDetail.cursorIndex / priceDetail.lineHeight * priceDetail.lineHeight
					- priceDetail.lineHeight * 7;
			/* 白色 */
			int itemColor = priceDetail.resources.getColor(ServerConfigHelper.getResourceId(
					priceDetail.resources, "white", "color"));
			// Unlike drawPriceInfo, this branch uses status 2 for an unchanged lastPrice instead
			// of white.
			int trendColor ;
			if (priceDetail.lastPrice > priceDetail.referencePrice) {
				trendColor = ServerConfigHelper.getStatusColor(
						priceDetail.resources, ServerConfigHelper.retryCount,
						0);
			} else if (priceDetail.lastPrice < priceDetail.referencePrice) {
				trendColor = ServerConfigHelper.getStatusColor(
						priceDetail.resources, ServerConfigHelper.retryCount,
						1);
			}else{
				trendColor = ServerConfigHelper.getStatusColor(
						priceDetail.resources, ServerConfigHelper.retryCount,
						2);
			}
			int center = priceDetail.screenWidth >> 1;
			// Rows start one line below touchY. Each later row is drawn only while its baseline
			// stays within cursorIndex, and this branch draws no scroll markers.
			int currLine = priceDetail.touchY + priceDetail.lineHeight;
			priceDetail.textPaint.setColor(itemColor);
			priceDetail.textPaint.setAntiAlias(true);
			gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "open_price", "string")),
							priceDetail.digitGap, currLine, priceDetail.textPaint);
			String price = a.a(a.a(priceDetail.openPrice, priceDetail.decimalPlaces),7);
			
			priceDetail.textPaint.setColor(trendColor);
			gr.drawText(price, center - priceDetail.digitGap - priceDetail.textPaint.measureText(price),
							currLine, priceDetail.textPaint);
			priceDetail.textPaint.setColor(itemColor);
			gr.drawText(priceDetail.resources.getString(ServerConfigHelper.getResourceId(priceDetail.resources, "prv_close", "string")), priceDetail.digitGap
							+ center, currLine, priceDetail.textPaint);
			/* 显示昨收价 */
			price = a.a(a.a(priceDetail.referencePrice, priceDetail.decimalPlaces),7);
			priceDetail.textPaint.setColor(Color.YELLOW);
			gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
							currLine, priceDetail.textPaint);
			currLine += priceDetail.lineHeight;
			// Row 2: prevClose goes under volume_ratio, shown as "-" when zero, then the last
			// average in trendColor. With no averages, the volume-ratio string in price is
			// repeated at the right in itemColor.
			if (currLine <= priceDetail.cursorIndex) {
				priceDetail.textPaint.setColor(itemColor);
				/* 显示量比 */
				gr.drawText(
								priceDetail.resources.getString(ServerConfigHelper.getResourceId(
										priceDetail.resources, "volume_ratio", "string")),
								priceDetail.digitGap, currLine, priceDetail.textPaint);
				if (priceDetail.prevClose == 0) {
					price = "-";
				} else {
					price = a.a(a.a(priceDetail.prevClose, 2), 7);
				}
				priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "red", "color")));
				gr.drawText(price, center - priceDetail.digitGap - priceDetail.textPaint.measureText(price), currLine,
								priceDetail.textPaint);
				/* 显示均价 */
				priceDetail.textPaint.setColor(itemColor);
				gr.drawText(
								priceDetail.resources.getString(ServerConfigHelper.getResourceId(
										priceDetail.resources, "average_price", "string")), priceDetail.digitGap
										+ center, currLine, priceDetail.textPaint);
				if (priceDetail.averages.length > 0) {
					String average = a.a(a.a(priceDetail.averages[priceDetail.averages.length - 1],
							priceDetail.decimalPlaces), 7);
					priceDetail.textPaint.setColor(trendColor);
					gr.drawText(average, priceDetail.screenWidth - priceDetail.textPaint.measureText(average),
									currLine, priceDetail.textPaint);
				} else {
					priceDetail.textPaint.setColor(itemColor);
					gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
									currLine, priceDetail.textPaint);
				}
				currLine += priceDetail.lineHeight;
				if (currLine <= priceDetail.cursorIndex) {
					priceDetail.textPaint.setColor(itemColor);
					/* 显示最高 */
					gr.drawText(
									priceDetail.resources.getString(ServerConfigHelper
											.getResourceId(priceDetail.resources, "high_price", "string")),
									priceDetail.digitGap, currLine, priceDetail.textPaint);
					price = a.a(a.a(priceDetail.maxPrice, priceDetail.decimalPlaces),
							7);
					priceDetail.textPaint.setColor(trendColor);
					gr.drawText(price, center - priceDetail.digitGap - priceDetail.textPaint.measureText(price),
									currLine, priceDetail.textPaint);
					/* 显示最低 */
					priceDetail.textPaint.setColor(itemColor);
					gr.drawText(
									priceDetail.resources.getString(ServerConfigHelper.getResourceId(
											priceDetail.resources, "low_price", "string")),
									priceDetail.digitGap + center, currLine, priceDetail.textPaint);
					price = a.a(a.a(priceDetail.minPrice, priceDetail.decimalPlaces),
							7);
					priceDetail.textPaint.setColor(trendColor);
					gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
									currLine, priceDetail.textPaint);
					currLine += priceDetail.lineHeight;
					if (currLine <= priceDetail.cursorIndex) {
						priceDetail.textPaint.setColor(itemColor);
						// For titles starting with 'E', the total label comes from the stock_money
						// string array, stacked at 3/4 text size in place of the single
						// total_share label.
						if (priceDetail.stockPrice.title.charAt(0) == 'E') {
							CharSequence[] arr = priceDetail.resources.getTextArray(ServerConfigHelper
									.getResourceId(priceDetail.resources, "stock_money", "array"));
							priceDetail.textPaint.setTextSize(priceDetail.textSize * 3.0f / 4.0f);
							Paint.FontMetrics metrics = priceDetail.textPaint.getFontMetrics();
							// gap is the font's line height at the smaller size minus 3. Entry i
							// sits at currLine - gap * (count - 1 - i) + 3, so the last entry is 3
							// pixels below the row baseline and earlier ones stack upward.
							// Example: two entries with gap 12 land at currLine - 9 and currLine +
							// 3.
							int gap = (int) Math.ceil(metrics.descent - metrics.top) - 3;
							for (int i = 0; i < arr.length; i++) {
								gr.drawText(arr[i].toString(), priceDetail.digitGap, currLine
										- gap * (arr.length - i - 1) + 3, priceDetail.textPaint);
							}
							priceDetail.textPaint.setTextSize(priceDetail.textSize);
						} else {
							/* 显示总量 */
							gr.drawText(
											priceDetail.resources.getString(ServerConfigHelper.getResourceId(
													priceDetail.resources, "total_share", "string")),
											priceDetail.digitGap, currLine, priceDetail.textPaint);
						}
						price = a.a(priceDetail.totalVolume, true);
						priceDetail.textPaint.setColor(Color.YELLOW);
						gr.drawText(price, center - priceDetail.digitGap
										- priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
						priceDetail.textPaint.setColor(itemColor);
						/* 显示金额 */
						gr.drawText(
										priceDetail.resources.getString(ServerConfigHelper.getResourceId(
												priceDetail.resources, "total_money", "string")),
										priceDetail.digitGap + center, currLine, priceDetail.textPaint);
						price = a.a(a.a(priceDetail.totalAmount, true), 7);
						priceDetail.textPaint.setColor(Color.YELLOW);
						gr.drawText(price, priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
										currLine, priceDetail.textPaint);
						currLine += priceDetail.lineHeight;
						if (currLine <= priceDetail.cursorIndex) {
							// Row 5 starts with a divider, then shows upCount under rise_text in
							// status 0 and downCount under down_text in status 1.
							priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
							gr.drawLine(0, currLine - priceDetail.lineSpacing + priceDetail.digitGap,
											priceDetail.screenWidth, currLine - priceDetail.lineSpacing
													+ priceDetail.digitGap, priceDetail.textPaint);
							/* 显示上涨 */
							priceDetail.textPaint.setColor(itemColor);
							gr.drawText(
											priceDetail.resources.getString(ServerConfigHelper.getResourceId(
													priceDetail.resources, "rise_text", "string")),
											priceDetail.digitGap, currLine, priceDetail.textPaint);
							price = a.a((double) priceDetail.upCount, 0);
							priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
											priceDetail.resources, ServerConfigHelper.retryCount,
											0));
							gr.drawText(price, center - priceDetail.digitGap
											- priceDetail.textPaint.measureText(price), currLine, priceDetail.textPaint);
							/* 显示下跌 */
							priceDetail.textPaint.setColor(itemColor);
							gr.drawText(
											priceDetail.resources.getString(ServerConfigHelper.getResourceId(
													priceDetail.resources, "down_text", "string")),
											priceDetail.digitGap + center, currLine, priceDetail.textPaint);
							priceDetail.textPaint.setColor(ServerConfigHelper.getStatusColor(
											priceDetail.resources, ServerConfigHelper.retryCount,
											1));
							price = a.a((double) priceDetail.downCount, 0);
							gr.drawText(price,
											priceDetail.screenWidth - priceDetail.textPaint.measureText(price),
											currLine, priceDetail.textPaint);
							currLine += priceDetail.lineHeight;
							if (currLine <= priceDetail.cursorIndex) {
								priceDetail.textPaint.setColor(itemColor);
								/* 显示平盘 */
								gr.drawText(
												priceDetail.resources.getString(ServerConfigHelper.getResourceId(
														priceDetail.resources, "unchg_text", "string")),
												priceDetail.digitGap, currLine, priceDetail.textPaint);
								// Row 6 shows tradeAmount under unchg_text in yellow, followed by
								// a closing divider at currLine + digitGap.
								price = a.a((double) priceDetail.tradeAmount, 0);
								priceDetail.textPaint.setColor(Color.YELLOW);
								gr.drawText(price,
												center - priceDetail.digitGap
														- priceDetail.textPaint.measureText(price),
												currLine, priceDetail.textPaint);
								priceDetail.textPaint.setColor(priceDetail.resources.getColor(ServerConfigHelper.getResourceId(priceDetail.resources, "line_color", "color")));
								gr.drawLine(0, currLine + priceDetail.digitGap, priceDetail.screenWidth,
												currLine + priceDetail.digitGap, priceDetail.textPaint);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing and returns false when interactionDisabled is set. Otherwise it passes the key
	 * to View first and returns View's result, whether or not the rows were scrolled.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if(ServerConfigHelper.interactionDisabled){
			return false;
		}
		boolean flag = super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up lowers touchY by one row, floored at the touchX from the last draw. Down raises
			// it by one row, capped at 0. Example: touchY -40 with touchX -760 becomes -80 on up
			// and 0 on down.
			priceDetail.touchY -= priceDetail.lineHeight;
			if (priceDetail.touchY < priceDetail.touchX) {
				priceDetail.touchY = priceDetail.touchX;
			}
			// postInvalidate schedules onDraw, which repaints at the new offset.
			postInvalidate();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			priceDetail.touchY += priceDetail.lineHeight;
			if (priceDetail.touchY > 0) {
				priceDetail.touchY = 0;
			}
			postInvalidate();
			break;
		}
		return flag;
	}

	/**
	 * Turns vertical drags into row-sized changes of touchY, using listHeight as the drag anchor.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if(ServerConfigHelper.interactionDisabled){
			return false;
		}
		boolean flag = false;
		int action = event.getAction();
		event.getX();
		int y = (int) event.getY();
		// Only touches at or above cursorIndex, the layout height, are handled. Others return
		// false without reaching View.
		if (y <= priceDetail.cursorIndex) {
			flag = true;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN stores the touch y in listHeight as the anchor for later moves.
				priceDetail.listHeight = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (ServerConfigHelper.interactionDisabled) {
					break;
				}
				// Movement is counted in whole rows, so a drag shorter than lineHeight does
				// nothing. Because the anchor is kept, short moves add up until they cross a row.
				// Example: lineHeight 40, anchor 100 and y 185 give offset 2, so touchY rises by
				// 80 (capped at 0) and the anchor moves to 185.
				int offset = Math.abs(y - priceDetail.listHeight) / priceDetail.lineHeight;
				// 实现对上、下平移
				if (offset > 0) {
					if (y > priceDetail.listHeight) {
						priceDetail.touchY += (offset * priceDetail.lineHeight);
						if (priceDetail.touchY > 0)
							priceDetail.touchY = 0;
						priceDetail.listHeight = y;
					} else {
						// Dragging up scrolls only when touchX is negative, meaning more rows
						// exist than fit. The anchor then moves and touchY is floored at touchX.
						if (priceDetail.touchX < 0) {
							priceDetail.touchY -= (offset * priceDetail.lineHeight);
							if (priceDetail.touchY < priceDetail.touchX)
								priceDetail.touchY = priceDetail.touchX;
							priceDetail.listHeight = y;
						}
					}
				}
				// A redraw is requested on every move, even when no row was crossed.
				postInvalidate();
				break;
			}
		}
		// Handled events still go to View before true is returned, so View's own touch handling,
		// including long clicks, also runs.
		if (flag) {
			super.onTouchEvent(event);
			return true;
		}
		return flag;
	}


	/**
	 * Runs on the thread the constructor starts. Every reconnectSeconds seconds, when
	 * dataService.model and searchHandler are both null, it issues a fresh search for stockPrice
	 * and starts a StockPriceRefreshTask thread. It exits once priceDetail.active turns false.
	 */
	@Override
	public final void run() {
		try {
			// Converts seconds to milliseconds for Thread.sleep; 30 gives 30000.
			int time = (int) (ServerConfigHelper.reconnectSeconds)
					* 1000;
			while (priceDetail.active) {
				Thread.sleep(time);
				// active is checked again after the sleep, so a view that was deactivated during
				// the sleep sends no further request.
				if (!priceDetail.active) {
					break;
				}
				if (priceDetail.dataService.model == null
						&& priceDetail.searchHandler == null) {
					// The stockPrice request is reset before each search: size is set to
					// requestSeq, and kind and status are set to 0.
					priceDetail.stockPrice.size = ServerConfigHelper.requestSeq;
					priceDetail.stockPrice.kind = 0;
					priceDetail.stockPrice.status = 0;
					priceDetail.dataService.searchPrice(priceDetail.stockPrice);
					// A new StockPriceRefreshTask thread, bound to this view, is started after
					// every search.
					new Thread(new StockPriceRefreshTask(this)).start();
				}
			}
			/* 退出时释放资源 */
			if (!ServerConfigHelper.interactionDisabled) {
				// On a normal exit, the shared dataService.model is cleared unless
				// interactionDisabled is set. An exception, including an interrupt during the
				// sleep, leaves the loop through the catch and skips this step.
				priceDetail.dataService.model = null;
			}
		} catch (Exception e) {
			String s = "e:" + e;
		}
	}

}
