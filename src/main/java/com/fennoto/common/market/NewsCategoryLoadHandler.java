/*
 * Processes a finished category load on the handler's thread. A successful NodeList2 in the shared
 * dataService.model is moved into categoryList and the shared slot is cleared. The arrays are
 * built before the rows are refreshed, and then the dialog closes. Any other outcome only closes
 * the dialog.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import com.fennoto.common.market.model.NodeList2;
import com.fennoto.common.market.service.ServerConfigHelper;

final class NewsCategoryLoadHandler extends Handler {
	private NewsCategoryActivity activity;
	
	NewsCategoryLoadHandler(NewsCategoryActivity paramNewsCategoryActivity) {
		this.activity = paramNewsCategoryActivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if ((this.activity.dataService.model != null) && (this.activity.dataService.model.status == 1)) {
			if ((this.activity.dataService.model instanceof NodeList2)) {
				// ServerConfigHelper.flagT is true while the model is being moved out of the
				// shared slot.
				ServerConfigHelper.flagT = true;
				this.activity.categoryList = ((NodeList2) this.activity.dataService.model);
				this.activity.dataService.model = null;
				ServerConfigHelper.flagT = false;
				this.activity.buildCategoryArrays();
				this.activity.refreshCategoryRows();
				this.activity.progressDialog.dismiss();
			}
		} else {
			// This branch handles a null model or a status other than 1. A successful model that
			// is not a NodeList2 falls into neither branch and stays in place, and the dialog
			// stays open.
			if (this.activity.progressDialog.isShowing()) {
				 this.activity.progressDialog.dismiss();
		    }
			 if ((!ServerConfigHelper.flagT) && (this.activity.dataService.model != null) && (this.activity.dataService.model.status == 1)) {
				 this.activity.dataService.model = null;
		    }
		}
	}
}
