/*
 * Background thread that loads what the teletext screen shows for one stock as a chain of blocking
 * queries: a tip query for some codes, then the price, the trade list, and the broker queue when
 * delay mode is off and the screen is neither an index nor in trade-record mode. Each step starts
 * a dataService search and waits on its model object before the next step begins. Results reach
 * the views partly through direct setter calls and partly through activity.uiHandler messages.
 * dataService.model serves as a busy marker shared with the other loaders.
 */
package com.fennoto.common.market;

import com.fennoto.common.common.util.MarketUtils;
import com.fennoto.common.market.error.QueryTimeoutException;
import com.fennoto.common.market.model.BrokerList;
import com.fennoto.common.market.model.SectorBoard;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图页面进入之前,启动的查询价格的线程.
 * <p>Title: TeletextPriceLoader.java</p>
 * <p>Description: 行情相关信息帮助类 ，通过启动一个多线程查询Model得到一些基本的数据结构，然后通过更新UI函数最终更新UI</p>
 *
 */
final class TeletextPriceLoader extends Thread {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextPriceLoader(TeletextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Status is reset to 0 before the queries that reuse stockPrice, so the later checks for
        // status 1 do not read a value left over from an earlier load.
        this.activity.stockPrice.status = 0;
        // 只有在没有进行中的查询时才发起新的查询
        if (this.activity.dataService.model == null) {
            ServerConfigHelper.flagT = false;
            try {
                // A code whose first character is E or e counts as an option here. charAt(0)
                // requires a non-empty title.
                boolean isOption = ('E' == this.activity.stockPrice.title.
                    charAt(0)
                    || 'e' == this.activity.stockPrice.title.charAt(0)
                    ? true
                    : false);
                // The tip query runs only for an E-prefixed code on a screen that is neither an
                // index nor in trade-record mode. In every other case the tip is set directly: the
                // us_stock_tip_info text for a code starting with N, otherwise null to clear it.
                if ((this.activity.isIndex || this.activity.isTradeRecord)
                        || !isOption) {
                    if ('N' == this.activity.stockPrice.title.charAt(0)) {
                        String tipText = this.activity.resources.getString(
                            ServerConfigHelper.getResourceId(
                                    this.activity.resources,
                                    "us_stock_tip_info", "string"));
                        this.activity.topToolBar.setBottomTips(tipText);
                    } else {
                        this.activity.topToolBar.setBottomTips(null);
                    }
                } else {
                    this.activity.dataService.
                        searchItemMessageInTeletxt(this.activity.stockPrice);
                    try {
                        // This wait is capped at 2000 ms, and a timeout is only printed, so the
                        // load still continues to the price query. The tip shows stockPrice.url
                        // when status is 1 and is cleared otherwise.
                        MarketUtils.waitForModel(this.activity.stockPrice, 2000L);
                    } catch (QueryTimeoutException e) {
                        e.printStackTrace();
                    }
                    if (this.activity.stockPrice != null
                            && this.activity.stockPrice.status == 1) {
                        this.activity.topToolBar.setBottomTips(this.activity.
                                stockPrice.url);
                    } else {
                        this.activity.topToolBar.setBottomTips(null);
                    }
                }
                this.activity.stockPrice.status = 0;
                // 首先查询行情
                this.activity.dataService.
                    searchPrice(this.activity.stockPrice);
                // Unlike the tip wait, a timeout here jumps to the outer catch, which skips every
                // later step.
                MarketUtils.waitForModel(this.activity.stockPrice);
                // 更新延时提示
                this.activity.uiHandler.sendEmptyMessage(4);
                // 是否支持延迟信息
                if (ServerConfigHelper.delayMode) {
                    // 判断延时分时列表是否需要显示停牌信息
                    if (this.activity.stockPrice.status == 1
                            && this.activity.stockPrice.url != null) {
                        // A status of 1 together with a url containing SUSPENDED sends message 3,
                        // which shows the suspension notice; the non-delay branch repeats the same
                        // check.
                        if (this.activity.stockPrice.url.indexOf(
                            "SUSPENDED") != -1) {
                            this.activity.uiHandler.sendEmptyMessage(3);
                        }
                    }
                    // 1、更新行情
                    this.activity.uiHandler.sendEmptyMessage(1);
                    // 2、设置行情
                    this.activity.stockPriceView.
                        setStockPrice(this.activity.stockPrice);
                    // 3、成交明细、港股委托盘和美股委托盘串联查询
                    this.activity.sectorBoard = new SectorBoard();
                    // A new SectorBoard is created for each load, named by the stock code and
                    // stored on the activity before the search fills it.
                    this.activity.sectorBoard.name = this.activity.stockPrice.title;
                    if (this.activity.isTradeRecord) {
                        // In delay mode the trade page size is 4 in trade-record mode and 3
                        // otherwise; without delay mode, trade-record mode asks for 10 instead.
                        this.activity.sectorBoard.pageSize = 4;
                    } else {
                        this.activity.sectorBoard.pageSize = 3;
                    }
                    this.activity.dataService.searchTrade(
                        this.activity.sectorBoard);
                    MarketUtils.waitForModel(this.activity.sectorBoard);
                    this.activity.stockPriceView.refreshTrade(
                        this.activity.sectorBoard);
                    // Under protocol 1 the model marker is cleared and the activity is registered
                    // as currActivity before item channel requests 8 and 1 are sent for the code.
                    if (ServerConfigHelper.protocolVersion == 1) {
                        this.activity.dataService.model = null;
                        this.activity.dataService.currActivity = this.activity;
                        this.activity.dataService.requestItemChannel(
                            this.activity.stockPrice.title, 1, 8);
                        this.activity.dataService.requestItemChannel(
                            this.activity.stockPrice.title, 1, 1);
                    }
                    if (this.activity.progressHelper != null) {
                        this.activity.progressHelper.dismiss();
                    }
                } else {// 不支持延迟信息
                    // 判断是否需要显示停牌信息
                    if (this.activity.stockPrice.status == 1
                            && this.activity.stockPrice.url != null) {
                        if (this.activity.stockPrice.url.indexOf(
                            "SUSPENDED") != -1) {
                            this.activity.uiHandler.sendEmptyMessage(3);
                        }
                    }
                    // 特殊处理指数
                    // 1、更新行情
                    this.activity.uiHandler.sendEmptyMessage(1);
                    // This E-prefix test is case-sensitive, unlike isOption above, so only an
                    // upper-case E sends message 2 to add the expand button.
                    if ('E' == this.activity.stockPrice.title.charAt(0)) {
                        this.activity.uiHandler.sendEmptyMessage(2);
                    }
                    // 2、设置行情
                    this.activity.stockPriceView.
                        setStockPrice(this.activity.stockPrice);
                    // 3、成交明细、港股委托盘和美股委托盘串联查询
                    this.activity.sectorBoard = new SectorBoard();
                    this.activity.sectorBoard.name = this.activity.stockPrice.title;
                    if (this.activity.isTradeRecord) {
                        this.activity.sectorBoard.pageSize = 10;
                    } else {
                        this.activity.sectorBoard.pageSize = 3;
                    }
                    this.activity.dataService.searchTrade(
                        this.activity.sectorBoard);
                    MarketUtils.waitForModel(this.activity.sectorBoard);
                    this.activity.stockPriceView.refreshTrade(
                        this.activity.sectorBoard);
                    // 如果不是基金，查询港股委比、委托经纪
                    if (this.activity.isTradeRecord
                            || this.activity.isIndex) {// 交易时，不查询经纪队列
                        // Index and trade-record screens stop after the trade list: under protocol
                        // 1 they request only channels 8 and 1, and they never query brokers.
                        if (ServerConfigHelper.protocolVersion == 1) {
                            this.activity.dataService.currActivity = this.activity;
                            this.activity.dataService.requestItemChannel(
                                this.activity.stockPrice.title, 1, 8);
                            this.activity.dataService.requestItemChannel(
                                this.activity.stockPrice.title, 1, 1);
                        }
                        if (this.activity.progressHelper != null) {
                            this.activity.progressHelper.dismiss();
                        }
                        // Funds and trade mode return before the broker queue query. The finally
                        // block still runs and dismisses the dialog a second time.
                        return;
                    }
                    // 4、港股委托经纪串联查询
                    this.activity.brokerList = new BrokerList();
                    this.activity.brokerList.code = this.activity.stockPrice.title;
                    this.activity.dataService.
                        queryBrokerList(this.activity.brokerList, true);
                    MarketUtils.waitForModel(this.activity.brokerList);
                    ServerConfigHelper.flagT = false;
                    // 特殊处理经纪队列，将经纪队列一分为二
                    int brokerSize = this.activity.brokerList.items.size();
                    this.activity.buyBrokerList = new BrokerList();
                    this.activity.sellBrokerList = new BrokerList();
                    // The broker list is split in half by position: the first half becomes the buy
                    // side and the rest the sell side. Example: 7 items put indexes 0 to 2 on the
                    // buy side and 3 to 6 on the sell side, so an odd count places the extra item
                    // on the sell side. An empty list leaves both sides empty.
                    for (int i = 0; i < brokerSize / 2; i++) {
                        this.activity.buyBrokerList.items.
                            add(this.activity.brokerList.items.get(i));
                    }
                    for (int i = brokerSize / 2; i < brokerSize; i++) {
                        this.activity.sellBrokerList.items.
                            add(this.activity.brokerList.items.get(i));
                    }
                    // This path requests channel 2 in addition to 8 and 1, the only branch that
                    // does.
                    if (ServerConfigHelper.protocolVersion == 1) {
                        this.activity.dataService.currActivity = this.activity;
                        this.activity.dataService.requestItemChannel(
                            this.activity.stockPrice.title, 1, 2);
                        this.activity.dataService.requestItemChannel(
                            this.activity.stockPrice.title, 1, 8);
                        this.activity.dataService.requestItemChannel(
                            this.activity.stockPrice.title, 1, 1);
                    }
                    // Either broker view may be null; the split list for it is still built but is
                    // not shown here.
                    if (this.activity.buyBrokerView != null) {
                        this.activity.buyBrokerView.
                            setBrokerList(this.activity.buyBrokerList);
                    }
                    if (this.activity.sellBrokerView != null) {
                        this.activity.sellBrokerView.
                            setBrokerList(this.activity.sellBrokerList);
                    }
                    if (this.activity.progressHelper != null) {
                        this.activity.progressHelper.dismiss();
                    }
                }
            } catch (QueryTimeoutException e) {
                // A timeout in any of the unbounded waits lands here, so every step after the
                // failing query is skipped and the exception's result goes to onDataChanged.
                this.activity.onDataChanged(e.getResult());
                e.printStackTrace();
            } finally {
                // The finally block always clears the model and closes the progress dialog again;
                // dismiss tolerates repeated calls.
                this.activity.dataService.model = null;
                if (this.activity.progressHelper != null) {
                    this.activity.progressHelper.dismiss();
                }
            }
        } else {
            // When another query already holds dataService.model, this run does nothing apart from
            // zeroing status and closing the progress dialog.
            if (this.activity.progressHelper != null) {
                this.activity.progressHelper.dismiss();
            }
        }
    }
}
