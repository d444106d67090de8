/*
 * Draws a fixed-layout account panel on a canvas and responds to taps on parts of it. The panel
 * has a header row with the user text and the account type, a currency selector row, and four rows
 * of labelled balance figures. onDraw draws the labels and records the pixel bounds of the
 * account-type and currency-selector areas in fields. It then calls drawAccountDetails, which
 * writes the values into the same rows by recomputing their y positions from lineSpacing.
 * onTouchEvent tests taps against the recorded bounds, so a tap only matches what the last draw
 * laid out. Paint, colours, sizes, resources and data come from the parent FundsActivity and the
 * shared TradeState.
 */
package com.fennoto.ffg.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v4.a.a;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.AccountSummary;
import com.fennoto.ffg.trade.data.ExchangeRateInfo;
import com.fennoto.ffg.trade.data.HoldingInfo;
import com.fennoto.trade.service.TradeState;

import java.util.List;

/**
 * Draws a view that displays the user's account on the funds screen.
 * <p>
 * Includes user ID, account ID (ACID) and details of the user's account.
 * </p>
 */
final class AccountInfoView extends View {

    /**
     * Left edge of the tappable account-type area, set in onDraw and read in onTouchEvent; it
     * stays 0 until the first draw.
     */
    private int accountTypeStartX;
    /**
     * Right edge of the tappable account-type area, taken as maxW less the width of the drawn user
     * text.
     */
    private float accountTypeEndX;
    private FundsActivity activity;
    /**
     * Digit count for the holding value, profit, total value and credit figures; the first three
     * figures use a fixed 2.
     */
    private int decimalPlaces;
    /**
     * Gap between rows, one and a half line heights; for example, a lineHeight of 20 gives 20 + 10
     * = 30.
     */
    private int lineSpacing;
    /**
     * The four currency-selector bounds are all 0 until a draw with a non-null stockCode; while
     * start and end are both 0, no tap can satisfy tappedX > 0 and tappedX < 0, so that branch
     * cannot fire.
     */
    private float currencySelectorEndX;
    private float currencySelectorStartX;
    private float currencySelectorTop;
    private float currencySelectorBottom;
    
    public AccountInfoView(FundsActivity parent, Context context) {
        super(context);
        
        accountTypeStartX = 0;
        accountTypeEndX = 0;
        currencySelectorStartX = 0;
        currencySelectorEndX =  0;
        currencySelectorTop = 0;
        currencySelectorBottom = 0;
        decimalPlaces = 2;

        this.activity = parent;
        // Computed once, so activity.lineHeight must be set before this view is built, and later
        // changes to it are not picked up.
        this.lineSpacing = activity.lineHeight + (activity.lineHeight >> 1);
    }

    /**
     * Determines how much of a given string can be displayed before exceeding a given limit
     * 
     * @param limit
     *            the limit in pixels (display units) that the string cannot exceed
     * @param itemStr
     *            the string to be truncated
     * @return the truncated string
     */
    private String truncateText(float limit, String itemStr) {
        // Grows a prefix one character at a time and measures each one with the shared paint,
        // returning the longest prefix that fits. For example, if "ABC" exceeds the limit, "ABCD"
        // becomes "AB". If the whole string fits, it is returned unchanged; null returns "", and
        // so does a first character that is already too wide.
        String slice = "";
        if (itemStr != null) {
            for (int i = 0; i < itemStr.length(); i++) {
                slice = itemStr.substring(0, i + 1);
                // Measured with the paint's current text settings, so the result depends on what
                // the caller last set on activity.paint.
                if (activity.paint.measureText(slice) > limit) {
                    return itemStr.substring(0, i);
                }
            }
            return slice;
        }
        return "";
    }

    /**
     * Draws the account details in the lower half of the user panel. This includes cash available and un-realised profit.
     * 
     * @param canvas
     *            the canvas object to be drawn onto
     * @param summaryInfo
     *            the account summary whose values are drawn
     */
    private void drawAccountDetails(Canvas canvas, AccountSummary summaryInfo) {
    	// Stays 1 when no exchange-rate item matches stockCode, including when stockCode is null,
    	// so values are then shown unconverted.
    	double rate = 1;
    	// The loop does not stop at a match, so if several items match stockCode, the last one's
    	// rate wins.
    	for(ExchangeRateInfo item: (List<ExchangeRateInfo>) TradeState.exchangeRateList.items){
			if(item.currencyType.equals(activity.stockCode)) rate = a.a(item.rateType, 1.0);
    	}


        // Leaves a 10 px right margin; right-column values are right-aligned to it.
        int maxW = activity.screenWidth - 10;
        if (summaryInfo != null) {
        	double profit = 0, mv = 0;
            // Right edge for left-column values, one digit width left of centre. For example,
            // screenWidth 490 gives maxW 480; with digitWidth 12, x1 is 228, while onDraw starts
            // right-column labels at 252.
            int x1 = (maxW >> 1) - activity.digitWidth;
            // Reproduces onDraw's baseline for the first label row. With lineHeight 20 and
            // lineSpacing 30: 30 + (30 + 10) * 2 = 110, matching onDraw's steps 30, 70, 110.
            int y = activity.lineHeight + (activity.lineHeight >> 1) + ((lineSpacing + (activity.lineHeight >> 1)) << 1);
            activity.paint.setColor(activity.yellowColor);
            // Each value is drawn at x1 minus its own width, so it ends flush against x1 under its
            // label.
            String value = a.a( a.a(summaryInfo.totalBalance, 0.0)/rate, 2);
            canvas.drawText(value, x1 - activity.paint.measureText(value), y, activity.paint);
            value = a.a( a.a(summaryInfo.availableBalance, 0.0)/rate, 2);
            canvas.drawText(value, maxW - activity.paint.measureText(value), y, activity.paint);
            
            y += lineSpacing;
            value = a.a( a.a(summaryInfo.pendingPayment, 0.0)/rate, 2);
            canvas.drawText(value, x1 - activity.paint.measureText(value), y, activity.paint);
            // Market value and profit are summed over every holding in fundsRecord; with no
            // record, both stay 0.
            if(activity.fundsRecord!=null){
	            for (int i = 0; i < activity.fundsRecord.items.size(); i++) {
	            	HoldingInfo hi = (HoldingInfo) activity.fundsRecord.items.get(i);
	            	mv += hi.getMarketValue();
	            	profit += hi.getProfit();
	            }
            }
            // Uses decimalPlaces rather than the fixed 2 used for the balances above.
            value = a.a( mv/rate, decimalPlaces);
            canvas.drawText(value, maxW - activity.paint.measureText(value), y, activity.paint);
            
            y += lineSpacing;
            value = a.a( profit/rate, decimalPlaces);
            canvas.drawText(value, x1 - activity.paint.measureText(value), y, activity.paint);
            
            // Total value is the total balance plus the summed market value, both divided by the
            // rate.
            value = a.a((a.a(summaryInfo.totalBalance, 0.0)+mv)/rate, decimalPlaces);
            canvas.drawText(value, maxW - activity.paint.measureText(value), y, activity.paint);
            
            // Uses the same test as onDraw, so the values line up with the labels drawn there; any
            // accountType other than "1", including null, is treated as margin.
            boolean isCash = true;
            if (summaryInfo != null) {
                isCash = "1".equals(summaryInfo.accountType);
            }
            y += lineSpacing;
            if (isCash) { // cash account
                // Credit figures are drawn without the rate division applied to the rows above.
                value = a.a(a.a(summaryInfo.creditLimit, 0.0), decimalPlaces); 
                canvas.drawText(value, x1 - activity.paint.measureText(value), y, activity.paint);
            } else { // margin account
                value = a.a(a.a(summaryInfo.creditValue, 0.0), decimalPlaces); 
                canvas.drawText(value, x1 - activity.paint.measureText(value), y, activity.paint);

                value = a.a(a.a(summaryInfo.creditOutstanding, 0.0), decimalPlaces); 
                canvas.drawText(value, maxW - activity.paint.measureText(value), y, activity.paint);
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
    	
        // The first item of fundsData is the summary. When the data is missing or empty, it stays
        // null: the header then shows userInfo.name2 and the cash layout is used.
        AccountSummary summaryInfo = null;
        if (activity.fundsData != null && activity.fundsData.items.size() > 0) {
            summaryInfo = (AccountSummary) activity.fundsData.items.get(0);
        }
        int y = 0;
        int maxW = activity.screenWidth - 10;
        // x1 starts the right column and x2 ends the left one, two digit widths apart around the
        // centre.
        int x1 = (maxW >> 1) + activity.digitWidth;
        int x2 = (maxW >> 1) - activity.digitWidth;

        y = activity.lineHeight + (activity.lineHeight >> 1);
        String userLabel = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "trade_user", "string")); 
        String acidLabel = activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "trade_acid", "string"));
        
        activity.paint.setColor(activity.labelColor);
        // Labels are padded with three leading and four trailing spaces; the padded widths place
        // the underline, the triangle and the value text, so changing the padding moves all of
        // them.
        String tempStr = "   " + userLabel + "    ";
        // The underline sits half a line below the baseline; the path that follows closes a small
        // triangle, half a line high, at its right end.
        canvas.drawLine(0, y + (activity.lineHeight >> 1), activity.paint.measureText(tempStr),
                y + (activity.lineHeight >> 1), activity.paint);
        Path path = new Path();
        path.moveTo(activity.paint.measureText(tempStr), y);
        path.lineTo(activity.paint.measureText(tempStr), y + (activity.lineHeight >> 1));
        path.lineTo(activity.paint.measureText(tempStr) - (activity.lineHeight >> 1), y + (activity.lineHeight >> 1));
        path.close();
        canvas.drawPath(path, activity.paint);
        tempStr = "   " + acidLabel + "    ";
        canvas.drawLine(x1, y + (activity.lineHeight >> 1), x1 + activity.paint.measureText(tempStr),
                y + (activity.lineHeight >> 1), activity.paint);
        path = new Path();
        path.moveTo(x1 + activity.paint.measureText(tempStr), y);
        path.lineTo(x1 + activity.paint.measureText(tempStr), y + (activity.lineHeight >> 1));
        path.lineTo(x1 + activity.paint.measureText(tempStr) - (activity.lineHeight >> 1), y + (activity.lineHeight >> 1));
        path.close();
        canvas.drawPath(path, activity.paint);

        activity.paint.setColor(activity.labelColor); 
        tempStr = "   " + userLabel + "    ";
        canvas.drawText(tempStr, 0, y, activity.paint);
        activity.paint.setColor(activity.yellowColor);
        String userText;
        // Requires TradeState.userInfo and its total to be non-null; an empty total is passed as
        // null, so truncateText yields "".
        if (TradeState.userInfo.total.length() != 0) {
            // The limit is x2 less the label width, so the user text ends before the left column's
            // right edge.
            userText = truncateText(x2 - activity.paint.measureText(tempStr), TradeState.userInfo.total);
        } else {
            userText = truncateText(x2 - activity.paint.measureText(tempStr), null);
        }    
        canvas.drawText(userText, activity.paint.measureText("   " + userLabel + "    "), y, activity.paint);
        activity.paint.setColor(activity.labelColor); 
        tempStr = "   " + acidLabel + "    ";
        this.accountTypeStartX = x1;
        canvas.drawText(tempStr, x1, y, activity.paint);
        
        this.accountTypeEndX = maxW - activity.paint.measureText(userText);
        
        activity.paint.setColor(activity.yellowColor);
        String accountTypeText  = null;
        // Falls back to userInfo.name2 when there is no summary; otherwise the localized cash or
        // margin label replaces it.
        accountTypeText = TradeState.userInfo.name2;
        boolean isCash = true;
        if (summaryInfo != null) {
          isCash = "1".equals(summaryInfo.accountType);
          accountTypeText  = isCash ? activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_account_type_cash", "string")) : activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_account_type_margin", "string"));
        }
        canvas.drawText(accountTypeText, x1 + activity.paint.measureText("   " + acidLabel + "    "), y, activity.paint);
        
        // Second row baseline. The selector's tap band runs from one line above it to half a line
        // below; for example, y 70 with lineHeight 20 gives a band from 50 to 80.
        y = y + lineSpacing + (activity.lineHeight >> 1);
        this.currencySelectorTop = y - activity.lineHeight;
        this.currencySelectorBottom = y + (activity.lineHeight >> 1);
        activity.paint.setColor(activity.labelColor);
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "trade_ccy_type_selection", "string")), 0, y, activity.paint);
        // With a null stockCode the selector is not drawn, and its bounds keep their earlier
        // values.
        if (activity.stockCode != null) {
          tempStr = "    " + TradeMessages.translateCcy(activity.resources, activity.stockCode, activity.stockCode) + "    ";
          // The selector starts right after the unpadded width of the selection label.
          this.currencySelectorStartX = activity.paint.measureText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "trade_ccy_type_selection", "string")));
          canvas.drawText(tempStr, this.currencySelectorStartX, y, activity.paint);
          // Start and end are kept in fields for the hit test in onTouchEvent.
          this.currencySelectorEndX = this.currencySelectorStartX + activity.paint.measureText(tempStr);
          canvas.drawLine(this.currencySelectorStartX, y + (activity.lineHeight >> 1),
                  this.currencySelectorEndX, y + (activity.lineHeight >> 1),
                  activity.paint);
          path = new Path();
          path.moveTo(this.currencySelectorEndX, y);
          path.lineTo(this.currencySelectorEndX, y + (activity.lineHeight >> 1));
          path.lineTo(this.currencySelectorEndX - (activity.lineHeight >> 1), y + (activity.lineHeight >> 1));
          path.close();
          canvas.drawPath(path, activity.paint);
        }
        
        // Four label rows follow, lineSpacing apart; drawAccountDetails fills values into these
        // same rows.
        y = y + lineSpacing + (activity.lineHeight >> 1);
        activity.paint.setColor(activity.labelColor);
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_total_cash_label", "string")), 0, y, activity.paint);
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_available_balance_label", "string")), x1, y, activity.paint);
        
        y = y + lineSpacing;
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_cash_onhold_label", "string")), 0, y, activity.paint);
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_holding_value", "string")), x1, y, activity.paint);
        
        y = y + lineSpacing;
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_profit_label", "string")), 0, y, activity.paint);
        canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_total_value", "string")), x1, y, activity.paint);
        
        y = y + lineSpacing;
        // A cash account gets one credit-limit label; a margin account gets margin value on the
        // left and loan value on the right.
        if (isCash) {
            canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_credit_limit", "string")), 0, y, activity.paint);
        } else {
            canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_margin_value", "string")), 0, y, activity.paint);
            canvas.drawText(activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_loan_value", "string")), x1, y, activity.paint);
        }
        
        // Values are drawn last, over the labels, and drawAccountDetails switches the shared paint
        // to yellow itself.
        drawAccountDetails(canvas, summaryInfo);

    }

    @Override
    protected final void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // The width comes from the default display rather than from the measure specs passed in.
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Five rows of spacing plus three line heights tall: the last row drawn in onDraw has its
        // baseline half a line higher; this must grow if more rows are added to onDraw.
        int windowHeight = lineSpacing*5 + activity.lineHeight*3;
        setMeasuredDimension(windowWidth, windowHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent evt) {

        // Coordinates are truncated to int before the range checks.
        int tappedX = (int) evt.getX();
        int tappedY = (int) evt.getY();
        AlertDialog dialog;
        AlertDialog.Builder dialogBuilder;

        // Header band on the left: x below half the screen width less one digit width, and y
        // between half a line and two lines from the top; with lineHeight 20, that is y between 10
        // and 40. The first matching branch wins.
        if (tappedX > 0 && tappedX < (activity.screenWidth >> 1) - activity.digitWidth
                && tappedY > (activity.lineHeight >> 1) 
                && tappedY < (activity.lineHeight << 1)) {
            dialogBuilder = new AlertDialog.Builder(activity);
            // The dialog shows the full user text, which the header may have truncated.
            dialog = dialogBuilder.setTitle(ServerConfigHelper.getResourceId(activity.resources, "trade_user", "string"))
                .setMessage(TradeState.userInfo.total)
                .setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"), new TradeUserDialogListener(this))
                .create();
            dialog.show();
        } else if (tappedX > this.accountTypeStartX 
                && tappedX < this.accountTypeEndX 
                && tappedY > (activity.lineHeight >> 1) && tappedY < (activity.lineHeight << 1)) {
          // The summary is read again at tap time; with no summary, the dialog message stays
          // empty.
          AccountSummary summaryInfo = null;
          if (activity.fundsData != null && activity.fundsData.items.size() > 0) {
              summaryInfo = (AccountSummary) activity.fundsData.items.get(0);
          }
          String text  = "";
          if (summaryInfo != null) text  = "1".equals(summaryInfo.accountType) ? activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_account_type_cash", "string")) : activity.resources.getString(ServerConfigHelper.getResourceId(activity.resources, "ffg_trade_account_type_margin", "string"));
          dialogBuilder = new AlertDialog.Builder(activity);
          dialog = dialogBuilder.setTitle(ServerConfigHelper.getResourceId(activity.resources, "trade_acid", "string"))
              .setMessage(text)
              .setPositiveButton(ServerConfigHelper.getResourceId(activity.resources, "dialog_ok", "string"), new TradeAcidDialogListener(this))
              .create();
          dialog.show();
          
        } else if (tappedX > this.currencySelectorStartX 
                && tappedX < this.currencySelectorEndX 
                && tappedY > this.currencySelectorTop && tappedY < this.currencySelectorBottom) {
            // The tap is forwarded to the activity's spinner only when the spinner exists and is
            // enabled.
            if ((activity.spinner != null) && activity.spinner.isEnabled()) {
                activity.spinner.performClick();
            }
        }
        // Returning false leaves the down event unconsumed, so Android sends this view none of the
        // rest of the gesture; each action therefore runs on touch-down.
        return false;
    }
}
