/*
 * Steps to the previous or next news item from the detail screen's bottom bar, or goes back. A
 * step sets position and calls getNewsDetail. A blocked step shows a centred short toast (gravity
 * 17, duration 0) instead.
 */
package com.fennoto.common.market;

import android.widget.Toast;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsDetailBottomBarListener implements OnMenuItemSelectedListener {
    private NewsDetailActivity activity;
    
    NewsDetailBottomBarListener(NewsDetailActivity newsdetailactivity) {
	activity = newsdetailactivity;
    }

    @Override
    public final void onMenuItemSelected(int menuItem) {
        if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "prev_news", "string")) {
        	// A step needs a current index above 0 and no model still pending in dataService. A
        	// pending request therefore also produces the "first news" toast.
        	if ((activity.selectedIndex > 0) && (activity.dataService.model == null)) {
        		activity.position = (activity.selectedIndex - 1);
        		activity.getNewsDetail();
        		return;
        	}
        	// For example, with selectedIndex 0 no request is made and this toast appears.
        	Toast localToast2 = Toast.makeText(activity, ServerConfigHelper.getResourceId(activity.resources, "first_news_info", "string"), 0);
        	localToast2.setGravity(17, 0, 0);
        	localToast2.show();
        	return;
        }
        else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "next_news", "string")) {
        	// The index must be below size - 1. With 10 items, index 8 moves to 9, and index 9
        	// shows the "last news" toast.
        	if ((activity.selectedIndex < -1 + activity.newsItems.size()) && (activity.dataService.model == null)) {
        		activity.position = (1 + activity.selectedIndex);
        		activity.getNewsDetail();
        		return;
        	}
        	Toast localToast1 = Toast.makeText(activity, ServerConfigHelper.getResourceId(activity.resources, "last_news_info", "string"), 0);
        	localToast1.setGravity(17, 0, 0);
        	localToast1.show();
        	return;
        }
        else if (menuItem == ServerConfigHelper.getResourceId(activity.resources, "prev_back", "string")) {
        	activity.goBack(false);
        	return;
        }
    }
}
