/*
 * Reacts to the service's reply on the order screen, reading the result from
 * activity.dataService.model. A StockDetail reply resets the form, checks the code, fills in
 * price, name, maximum quantity and total, then starts a quote search on a new thread with
 * stockInfoHandler as the receiver. An Attachment reply stores the quote, refreshes the quote
 * buttons, switches to quoteHandler and requests the item channel. With no answered model, only a
 * timer that has reached the limit produces a disconnect dialog leading to LoginRedirectListener.
 * All three paths share the activity's fields, so whichever handler ran last decides what
 * stockInfo and quoteResult hold.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.a.a;
import android.text.Html;
import android.widget.Toast;

import com.fennoto.common.market.model.Attachment;
import com.fennoto.common.market.model.IndicatorValues;
import com.fennoto.common.market.model.StockDetail;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 接受服务的处理器
 * 
 */
final class DownOrderHandler2 extends Handler {
	
	/**
	 * Package-visible because LoginRedirectListener reaches the activity through this field.
	 */
	DownOrderActivity activity;

	DownOrderHandler2(DownOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * The Message contents are never read; the outcome comes only from dataService.model and
	 * dataService.timer, so the service must set those before it sends.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Attachment quoteResult;
		String maxQtyStr;
		// A model that got its answer (status 1, or the error code the lookup stores) is handled;
		// otherwise a timer of at least 30 * 1000 shows the disconnect dialog.
		if (activity.dataService.model != null && activity.dataService.model.status != 0) {
				if (activity.dataService.model instanceof StockDetail) {
					// The form is cleared before the result is checked, so an invalid code leaves
					// blank fields; in UPDATE mode the price and volume already entered are kept.
					activity.stockCodeEdit.setText("");
					if (!"UPDATE".equals(activity.currentType)) {
						activity.stockPriceEdit.setText("");
						activity.stockVolumeEdit.setText("");
					}
					activity.stockNameText.setText("- -");
					activity.totalText.setText("- -");
					activity.priceButton.setText("...");
					activity.clearPriceLabels();
					
					activity.stockInfo = (StockDetail) activity.dataService.model;
					/* 股票代碼是否有效 */
					if (activity.stockInfo.status != 1 || activity.stockInfo.market.equals("")) {
						// An invalid code closes the progress dialog, reopens the keyboard,
						// refocuses the code field and sends no quote request.
						activity.progressDialog.dismiss();
						activity.showSoftKeyBoard();
						Toast.makeText(
								activity,
								ServerConfigHelper.getResourceId(activity.resources, "trade_stockcode_err", "string"), 0)
								.show();
						activity.stockCodeEdit.requestFocus();
					} else {
						// For a market ending in US, lotSize is forced to 1 and high to 2, or to 4
						// when pbRatio or dividendYield is below 1.0; high is then passed to every
						// later a.a call on prices.
						if (activity.market.endsWith("US")) {
							activity.stockInfo.lotSize = 1;
							activity.stockInfo.high = 2;
							if (activity.stockInfo.pbRatio < 1.0
									|| activity.stockInfo.dividendYield < 1.0) {
								activity.stockInfo.high = 4;
							}
						}
						activity.stockCode = activity.stockInfo.name;
						float lastPrice;
						// Buy orders start from dividendYield and all other types from pbRatio; a
						// value that is not positive, including NaN, falls back to peRatio.
						if (activity.buyType.equals(activity.currentType)) {
							lastPrice = activity.stockInfo.dividendYield;
						} else {
							lastPrice = activity.stockInfo.pbRatio;
						}
						
						if (!(lastPrice > 0)) {
							lastPrice = activity.stockInfo.peRatio;
						}
						// A code containing E or N anywhere loses only its first character, e.g.
						// "E1234" becomes "1234".
						if (activity.stockCode.indexOf("E") != -1
								|| activity.stockCode.indexOf("N") != -1) {
							activity.stockCode = activity.stockCode
									.substring(1);
						}
						activity.stockCodeEdit.setText(activity.stockCode);
						/* 获得股票行情价格 */
						String prcieStr;
						// When the selected price type is not an auction type, the price is
						// formatted to stockInfo.high decimals and pendingPrice is parsed back
						// from that text, so both match what is shown.
						if (lastPrice > 0) {
							if (!activity
									.isAuctionType(activity.priceTypeSpinner
											.getSelectedItemPosition())) {
								float newLastPrice = lastPrice;
								prcieStr = a.a(newLastPrice,
										activity.stockInfo.high);
								if (!"UPDATE".equals(activity.currentType)) {
									activity.stockPriceEdit.setText(prcieStr);
								}
								activity.updatePriceLabel(true, newLastPrice);
								activity.pendingPrice = a.a(
										prcieStr, 0.0);
							} else {
								// An auction price type or no usable price leaves pendingPrice at
								// 0, so the total shown below is 0 plus charges.
								activity.pendingPrice = 0;
								// Auction types leave the price empty, so input moves to the
								// volume field.
								activity.stockVolumeEdit.requestFocus();
							}
						} else {
							activity.pendingPrice = 0;
						}
						"UPDATE".equals(activity.currentType);
						String securityName = activity.stockInfo.market;
						activity.stockNameText.setText(securityName);
						
						// Runs after the US overrides of lotSize and high, so it sees the adjusted
						// values.
						activity.updateDiffAndLot();
						
						if (activity
								.isAuctionType(activity.priceTypeSpinner
										.getSelectedItemPosition())) {
							maxQtyStr = activity.calcMaxQuantity(
									activity.stockCode, lastPrice, 1, true);
							activity.maxText.setText(maxQtyStr);
							// When amending, the price field is emptied and the volume is
							// prefilled from the order's outstandingQuantity.
							if (activity.updateType.equals(activity.currentType)) {
								activity.stockPriceEdit.setText("");
								String orderQtyStr = a.a(activity.orderInfo.outstandingQuantity, ServerConfigHelper.languageMode, false);
								activity.stockVolumeEdit.setText(orderQtyStr);
							}
							
							// For a sell whose maximum is below one lot, e.g. maximum 300 with
							// lotSize 500, the volume field is prefilled with the whole maximum
							// and focused.
							if (activity.saleType.equals(activity.currentType)
									&& a.a(maxQtyStr, 0.0) < activity.stockInfo.lotSize) {
								maxQtyStr = a.a(maxQtyStr, ServerConfigHelper.languageMode, false);
								activity.stockVolumeEdit.setText(maxQtyStr);
								activity.stockVolumeEdit.requestFocus();
							}
						} else {
							maxQtyStr = activity.calcMaxQuantity(
									activity.stockCode, lastPrice, 1, true);
							activity.maxText.setText(maxQtyStr);
							if (activity.saleType.equals(activity.currentType)) {
								double remain = a.a(maxQtyStr, 0.0);
								int lotSize = activity.stockInfo.lotSize;
							}
							if (activity.market.endsWith("US")) {
								// One lot's value: 12.5 * 100 gives "1250.00"; markets other than
								// US add calcFee on that amount.
								activity.totalText.setText(a.a(activity.pendingPrice * activity.stockInfo.lotSize, 2));
							} else {
								// amount plus charges
								activity.totalText.setText(a.a(activity.pendingPrice * activity.stockInfo.lotSize
										+ activity.calcFee(activity.pendingPrice * activity.stockInfo.lotSize), 2));
							}
							// A null or blank amountStr becomes "0".
							activity.amountStr = activity.amountStr != null && !"".equals(activity.amountStr.trim())
									? activity.amountStr : "0";
						}
						// The first sell label shows dividendYield in upColor and the first buy
						// label shows pbRatio in downColor, both through an HTML font tag.
						String spread = a.a(activity.stockInfo.dividendYield, activity.stockInfo.high);
						activity.saleFirstText
								.setText(Html
										.fromHtml("<font color=\"" + activity.upColor + "\">"+spread+"</font>"));
						spread = a.a(activity.stockInfo.pbRatio, activity.stockInfo.high);
						activity.buyFirstText
								.setText(Html
										.fromHtml("<font color=\"" + activity.downColor + "\">"+spread+"</font>"));
						// The handler and currActivity are set before searchPrice and before the
						// thread starts, so the reply reaches stockInfoHandler rather than this
						// handler.
						activity.quoteResult = new Attachment();
						activity.quoteResult.title = activity.stockInfo.name;
						activity.quoteResult.kind = 0;
						activity.quoteResult.status = 0;
						activity.dataService.setHandler(activity.stockInfoHandler);
						activity.dataService.currActivity = activity;
						activity.dataService.searchPrice(activity.quoteResult);
						new Thread(activity.dataService).start();
					}
				} else if (activity.dataService.model instanceof Attachment) {
					quoteResult = (Attachment) activity.dataService.model;
					activity.quoteResult = quoteResult;
					// A payload that is not IndicatorValues keeps the previous quote, but the
					// channel request and the dialog dismissal still happen.
					if (activity.quoteResult.payload instanceof IndicatorValues) {
						activity.quote = (IndicatorValues) activity.quoteResult.payload;
						activity.updateQuoteButtons();
					}
					activity.dataService.currActivity = activity;
					activity.dataService.setHandler(activity.quoteHandler);
					// After the quote, the handler is switched to quoteHandler before requesting
					// the channel for the quoted title.
					activity.dataService.requestItemChannel(activity.quoteResult.title, 1, 3);
					activity.progressDialog.dismiss();
				}
		} else if (activity.dataService.timer >= 30 * 1000) {
			// Below the limit the message is ignored, so repeated messages can arrive before the
			// dialog appears.
			activity.progressDialog.dismiss();
			// 網絡已經中斷！
			new AlertDialog.Builder(activity)
					.setTitle(ServerConfigHelper.getResourceId(activity.resources, "net_close", "string"))
					.setPositiveButton( ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"), new LoginRedirectListener(this))
					.create().show();
			
		}
	}

}
