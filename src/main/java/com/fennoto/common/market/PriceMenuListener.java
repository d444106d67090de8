/*
 * Routes bottom-menu selections on a DetailTrend screen. It compares the selected id, in a fixed
 * order, with string resource ids looked up by name. The possible actions are: open the choice
 * list, start a K-line request, open a price detail screen or an external web page, start a price
 * refresh, go back, or show the popup menu. The refresh path issues searchPrice and hands the wait
 * to PriceRefreshTask, which reaches the screen through the trend field.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.net.Uri;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class PriceMenuListener implements OnMenuItemSelectedListener {
    /**
     * Package-visible so PriceRefreshTask can reach the screen, its data service and its dialog.
     */
    final DetailTrend trend;

    // 构建函数
    PriceMenuListener(DetailTrend trend) {
        super();
        this.trend = trend;
    }

    // 快速菜单下半部单击事件响应处理函数
    @Override
    public final void onMenuItemSelected(int featureId) {
        Intent intent = new Intent();
        if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "bottom_choice", "string")) {
            intent.setClass(this.trend, ChoiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.trend.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "menu_kline", "string")) {
            // The progress dialog is shown before the request. TrendResultHandler later dismisses
            // it and launches KLineActivity only while it is still showing.
            this.trend.progressDialog.show();
            DetailTrend.applyDimAmount(this.trend, 0.001F);
            DetailTrend.requestKLine(this.trend);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "bottom_price", "string")) {
            // Only when delayMode and showQqPrice are both set does the code branch on the timer
            // code's first character. Codes not starting with 'E' open PriceDetail with the last
            // argument false. 'E' codes open a web page through a VIEW intent.
            if(ServerConfigHelper.delayMode && ServerConfigHelper.showQqPrice) { //跳转到腾讯web版本
                String code = trend.timerGraphics.code;
                char first = code.charAt(0);
                if('E' != first) {

                    StockDetailLauncher l = new StockDetailLauncher();
                    l.openStockDetail(trend, code, trend.ids, PriceDetail.class,
                            false);
                } else {
                    String url = "http://xw.qq.com/iphone/m/finance/single_stock.htm?id=";
                    // The part of the code after the 'E' is appended to the page address. A code
                    // that is only 'E' falls back to a fixed default code.
                    String debugCode = code.substring(1);
                    if("".equals(debugCode)) {
                        debugCode = "00001";
                    }
                    url += debugCode;
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent2.setData(Uri.parse(url));
                    trend.startActivity(intent2);
                }
            } else {
                // This default path passes the stock title rather than the timer code, with the
                // last argument true.
                StockDetailLauncher l = new StockDetailLauncher();
                l.openStockDetail(trend, trend.stockPrice.title, trend.ids, PriceDetail.class,
					true);
            }

        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "bottom_refresh", "string")) {
            // Refresh starts only when no model is pending, no K-line request is in flight and
            // isRequesting is false, so repeated taps do not stack requests.
            if (this.trend.dataService5.model == null && this.trend.kLineHandler == null && !this.trend.isRequesting) // 如果非正在数据请求
            {
                this.trend.progressDialog.show();
                DetailTrend.applyDimAmount(this.trend, 0.001F);

                // kind and status are reset to 0 because searchPrice reuses the same stockPrice
                // object.
                this.trend.stockPrice.kind = 0;
                this.trend.stockPrice.status = 0;
                this.trend.dataService5.searchPrice(this.trend.stockPrice);
                new Thread(new PriceRefreshTask(this)).start();
            }
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "bottom_back", "string")) {
            this.trend.goBack(false);
        } else if (featureId == ServerConfigHelper.getResourceId(this.trend.resources5, "bottom_more", "string")) {
            // The popup is shown only when hidden, so an open popup gets no second show call.
            if(!trend.popupMenu.isShowing())
                trend.popupMenu.show();
        }
    }

}
