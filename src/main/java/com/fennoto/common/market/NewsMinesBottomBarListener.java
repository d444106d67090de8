/*
 * Pages through stock news in steps of 20, or goes back. A page move puts a new start offset in
 * stockNewsResult.down, resets its status, calls searchStockNews and starts a
 * NewsMinesPrevPageRunnable or NewsMinesNextPageRunnable thread. That thread waits for the result
 * and notifies the activity handler. Boundary cases show a centred short toast. The activity field
 * is package-private because those runnables read it.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.widget.Toast;
import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsMinesBottomBarListener implements OnMenuItemSelectedListener {
	final NewsMinesActivity activity;
	
	NewsMinesBottomBarListener(NewsMinesActivity newsmotionactivity) {
		this.activity = newsmotionactivity;
	}

	@Override
	public final void onMenuItemSelected(int paramInt) {
		Intent localIntent = new Intent();
		if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "prev_page", "string")) {
			// An amount of 0 means the first page, so the "first page" toast is shown.
			if (this.activity.stockNewsResult.amount > 0) {
				// Nothing happens while a model is pending or a news item is selected. This
				// prevents overlapping requests.
				if ((this.activity.dataService.model != null) || (this.activity.selectedNewsId >= 0))
					return;
				this.activity.progressDialog.show();
				// Step back one page of 20, not before the first item
				int gg = this.activity.stockNewsResult.amount - 20;
				// For example, amount 45 gives 25, and amount 15 gives -5, which is clamped to 0.
				if (gg < 0) {
					gg = 0;
				}
				// The status is reset to 0 before the search, so the object can go back to 1 when
				// the new result arrives.
				this.activity.stockNewsResult.status = 0;
				this.activity.stockNewsResult.down = gg;
				this.activity.dataService.searchStockNews(this.activity.stockNewsResult);
				new Thread(new NewsMinesPrevPageRunnable(this)).start();
		    } else {
		    	Toast localToast1 = Toast.makeText(this.activity, ServerConfigHelper.getResourceId(this.activity.resources, "first_page_info", "string"), 0);
		    	localToast1.setGravity(17, 0, 0);
		    	localToast1.show();
		    }
	    } else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "next_page", "string")) {
	    	// A next page exists while amount + turnover is below volume. For example, 40 + 20 <
	    	// 70 allows it, and 50 + 20 < 70 does not.
	    	if (this.activity.stockNewsResult.amount + this.activity.stockNewsResult.turnover < this.activity.stockNewsResult.volume) {
	    		if ((this.activity.dataService.model != null) || (this.activity.selectedNewsId >= 0))
             				return;
	    		this.activity.progressDialog.show();
	    		// Step forward one page of 20, not past the last item
	    		int g = this.activity.stockNewsResult.amount + 20;
	    		// For example, with volume 55 and amount 40, 60 is clamped to 54, the last valid
	    		// index.
	    		if (g >= this.activity.stockNewsResult.volume)
	    	          g = this.activity.stockNewsResult.volume - 1;
             			this.activity.stockNewsResult.status = 0;
             			this.activity.stockNewsResult.down = g;
             			this.activity.dataService.searchStockNews(this.activity.stockNewsResult);
             			new Thread(new NewsMinesNextPageRunnable(this)).start();
              		} else {
              			Toast localToast2 = Toast.makeText(this.activity, ServerConfigHelper.getResourceId(this.activity.resources, "last_page_info", "string"), 0);
              			localToast2.setGravity(17, 0, 0);
              			localToast2.show();
              		}
	    	} else if (paramInt == ServerConfigHelper.getResourceId(this.activity.resources, "prev_back", "string")) {
	    		this.activity.goBack(false);
        	}
	}
}
