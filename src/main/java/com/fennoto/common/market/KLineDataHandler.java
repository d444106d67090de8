/*
 * Main-thread handler that installs a completed K-line result from the activity's data service. It
 * replaces kLineData, reads the period back, retitles the top toolbar, recomputes how many bars
 * fit and where scrolling starts, reloads indicators and redraws the chart. When the model has
 * status 1, it always closes the loading dialog and clears the pending request, even if the model
 * is not a ListResult.
 */
package com.fennoto.common.market;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.model.ListResult;
import com.fennoto.common.market.service.ServerConfigHelper;

final class KLineDataHandler extends Handler {
	private KLineActivity activity;

	KLineDataHandler(KLineActivity kLineActivity) {
		super();
		activity = kLineActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Any other state, including a null model, leaves everything untouched, the loading dialog
		// included.
		if (activity.dataService.model != null && activity.dataService.model.status == 1) {
			// flagT is held true while the shared model is read and cleared, and it is reset to
			// false on both paths below.
			ServerConfigHelper.flagT = true;
			if (activity.dataService.model instanceof ListResult) {
				activity.kLineData = (ListResult) activity.dataService.model;
				activity.dataService.model = null;
				ServerConfigHelper.flagT = false;
				activity.setKLineData(null);
				// The period comes from the result's total, which the request set. A value of 3
				// picks the bottom_day label and 4 picks bottom_week; any other value leaves the
				// label empty, so the title becomes stockTitle, "-", then the kline_title text.
				activity.klinePeriod = activity.kLineData.total;
				String period = "";
				if (activity.klinePeriod == 3) {
					period = activity.resources
							.getString(ServerConfigHelper
									.getResourceId(activity.resources,
											"bottom_day", "string"));
				} else if (activity.klinePeriod == 4) {
					period = activity.resources
							.getString(ServerConfigHelper
									.getResourceId(activity.resources,
											"bottom_week", "string"));
				}

				LinearLayout lLayout = (LinearLayout) (activity
						.findViewById(ServerConfigHelper.getResourceId(
								activity.resources, "topLinearLayout", "id")));
				// The title toolbar is taken to be the first child of topLinearLayout.
				ToolBar toolBar = (ToolBar) (lLayout.getChildAt(0));

				StringBuilder sb = new StringBuilder();
				sb.append(activity.stockTitle);
				sb.append("-");
				sb.append(period);
				sb.append(activity.resources.getString(ServerConfigHelper
						.getResourceId(activity.resources, "kline_title",
								"string")));
				toolBar.setTitleText(sb.toString());
				toolBar.postInvalidate();

				activity.isLoaded = false;
				activity.cursorIndex = 0;
				KLineActivity.selectBar(activity, 0);
				// At most 200 bars are used, whatever the row count.
				activity.barCount = activity.kLineData.rows.size() > 200 ? 200 : (int) activity.kLineData.rows
						.size();
				// Worked example: chartInnerWidth 305, gapWidth 0 and barSpacing 6 give (305 - 5 -
				// 0) / 6 = 50 visible bars. With 200 bars, maxStartIndex is 150; with 30 bars, it
				// is -20 and gets clamped to 0.
				float innerWidth = activity.chartInnerWidth - 5.0F
						- activity.gapWidth;
				activity.visibleBarCount = (int) (innerWidth / activity.barSpacing);
				activity.maxStartIndex = activity.barCount
						- activity.visibleBarCount;
				// If no whole bar fits, visibleBarCount is 0 or less and the start index is capped
				// at the last bar.
				activity.maxStartIndex = activity.maxStartIndex >= activity.barCount ? (int) (activity.barCount - 1L)
						: (int) activity.maxStartIndex;
				activity.maxStartIndex = activity.maxStartIndex > 0 ? (int) activity.maxStartIndex
						: 0;
				// The view opens at maxStartIndex, which is the end of the data.
				activity.firstVisible = activity.maxStartIndex;

				activity.resetExtremes();
				activity.loadIndicators();

				activity.chartView.postInvalidate();
			}

			ServerConfigHelper.flagT = false;
			activity.loadingDialog.dismiss();
			KLineActivity.clearPendingRequest(activity, null);
		}
	}
}
