/*
 * Handles the remaining quick-menu items of a DetailTrend by matching the selected id against
 * string resources looked up by name. The inquiry item opens InquiryActivity, bringing an existing
 * instance to the front. The prev and next items step to the neighbouring stock through
 * DetailTrend's static helpers. Any other id is ignored.
 */
package com.fennoto.common.market;

import android.content.Intent;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class TrendMenuListener implements OnMenuItemSelectedListener {
    private DetailTrend trend;

    // 构建函数
    TrendMenuListener(DetailTrend trend) {
        this.trend = trend;
    }

    // 快速菜单下半部单击事件响应处理函数
    @Override
    public final void onMenuItemSelected(int featureId) {
        if (featureId == ServerConfigHelper.getResourceId(trend.resources5, "inquiry_text", "string")) {
            Intent intent = new Intent();
            intent.setClass(this.trend, InquiryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.trend.startActivity(intent);
        } else if (featureId == ServerConfigHelper.getResourceId(trend.resources5, "menu_prev", "string"))
            DetailTrend.showPreviousStock(this.trend);
        else if (featureId == ServerConfigHelper.getResourceId(trend.resources5, "menu_next", "string"))
            DetailTrend.showNextStock(this.trend);
    }
}
