/*
 * Menu handler for SystemActivity that opens InquiryActivity when the selected id equals the
 * inquiry_text string resource id. It reuses an existing instance through
 * FLAG_ACTIVITY_REORDER_TO_FRONT, and any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 点击咨询时的回调函数,点击咨询则打开咨询页面.
 * <p>Title: SystemInquiryListener.java</p>
 * <p>Description: 咨询菜单的监听器</p>
 *
 */
final class SystemInquiryListener implements OnMenuItemSelectedListener {
    private SystemActivity activity;

    /**
     * 默认的可表构造器
     * @param activity SystemActivity 主窗口
     */
    SystemInquiryListener(SystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        if (menuId == ServerConfigHelper.getResourceId(this.activity.resources, "inquiry_text",
            "string")) {
            // No extras are passed here, so InquiryActivity gets no stock context on this path,
            // unlike the teletext inquiry menu.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(this.activity, InquiryActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
