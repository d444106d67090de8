/*
 * Menu handler on the teletext screen for the inquiry, previous and next items. Inquiry opens
 * InquiryActivity with the current id list, the price object, and the value "teletext" under
 * nextactivity. Previous and next delegate to static helpers on TeletextActivity.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.os.Bundle;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 分时图的咨询和翻页菜单的回调函数.
 * <p>Title: TeletextMenuPagingListener.java</p>
 * <p>Description: 咨询、上一只、下一只菜单的点击监听函数</p>
 *
 */
final class TeletextMenuPagingListener implements OnMenuItemSelectedListener {
    private TeletextActivity activity;

    /**
     * 默认的可表构造器
     * @param activity TeletextActivity 主窗口
     */
    TeletextMenuPagingListener(TeletextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        // Ids matching none of the three names fall through without effect.
        if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text",
                "string")) {
            Intent intent = new Intent();
            intent.setClass(this.activity, InquiryActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putStringArray("ids", this.activity.ids);
            mBundle.putSerializable("stockprice", this.activity.stockPrice);
            // Unlike SystemInquiryListener, which starts the same page with no extras, this path
            // hands over the stock context.
            mBundle.putString("nextactivity", "teletext");
            intent.putExtras(mBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.activity.startActivity(intent);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "menu_prev", "string")) {
            // showPreviousStock and showNextStock move through ids.
            TeletextActivity.showPreviousStock(this.activity);
        } else if (menuId == ServerConfigHelper.getResourceId(this.activity.resources,
                "menu_next", "string")) {
            TeletextActivity.showNextStock(this.activity);
        }
    }
}
