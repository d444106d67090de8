/*
 * Routes taps on the order screen's bottom toolbar either to other screens or to actions on the
 * owning DownOrderActivity. Each branch compares the tapped item id with a string resource id that
 * ServerConfigHelper looks up by name, so the toolbar items must be built with the same names.
 * Navigation branches bring an existing screen to the front rather than stacking a new copy. The
 * refresh and back branches work directly on the activity's fields.
 */
package com.fennoto.ffg.trade;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.MainActivity;
import com.fennoto.common.market.service.ServerConfigHelper;

  final class BottomMenuListener extends Object
		implements OnMenuItemSelectedListener {
	private DownOrderActivity activity;

	BottomMenuListener(DownOrderActivity number) {
		super();
		this.activity = number;
	}

	/**
	 * Ids are tested in the order position, order, query, setting, refresh, back. The order item
	 * and any id that matches none of them do nothing.
	 */
	public final  void onMenuItemSelected(int i) {
		if (i == ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_position", "string")) {
			Intent localIntent1 = new Intent();
			localIntent1.setClass(activity, FundsActivity.class);
			localIntent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(localIntent1);
		} else if (i != ServerConfigHelper.getResourceId(activity.resources,
				"bottom_menu_order", "string")) {
			if (i == ServerConfigHelper.getResourceId(activity.resources,
					"bottom_menu_query", "string")) {
				Intent localIntent3 = new Intent();
				localIntent3.setClass(activity, OrderList.class);
				localIntent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(localIntent3);
			} else if (i == ServerConfigHelper.getResourceId(activity.resources,
					"bottom_menu_setting", "string")) {
				Intent localIntent4 = new Intent();
				localIntent4.setClass(activity, SystemActivity.class);
				localIntent4.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(localIntent4);
			} else if (i == ServerConfigHelper.getResourceId(activity.resources,
					"bottom_menu_refresh", "string")) {
				// Refresh shows progress only when currentType equals updateDataType. In any other
				// mode the tap is ignored.
				if (activity.updateDataType.equals(activity.currentType)) {
					activity.showProgress();
				}
			} else if (i == ServerConfigHelper.getResourceId(activity.resources,
					"bottom_menu_back", "string")) {
				TableLayout localTableLayout = (TableLayout) activity
						.findViewById(ServerConfigHelper
								.getResourceId(activity.resources ,"keyTableLayout",
										"id"));
				// Back closes overlays first: a visible key table is hidden, otherwise a visible
				// click-price panel is hidden. Only when neither is showing does it change mode or
				// leave the screen.
				if (localTableLayout.getVisibility() == View.VISIBLE) {
					localTableLayout.setVisibility(View.GONE);
				} else if (activity.clickPriceLayout.getVisibility() == View.VISIBLE) {
					activity.clickPriceLayout.setVisibility(View.GONE);
				} else {
					// In "UPDATE" mode, back returns to the update-data mode instead of leaving.
					// It clears the inputs and labels, calls requestItemChannel for the current
					// stock, forgets the stock and cached quotes, and reruns onResume.
					if ("UPDATE".equals(activity.currentType)) {
						activity.pendingType = activity.updateDataType;
						activity.stockCodeEdit.setText("");
						activity.stockPriceEdit.setText("");
						activity.stockVolumeEdit.setText("");
						activity.stockNameText.setText("- -");
						activity.maxText.setText("- -");
						activity.totalText.setText("- -");
						activity.priceButton.setText("...");
						activity.clearPriceLabels();
						if (activity.stockInfo != null) {
							activity.dataService.requestItemChannel(activity.stockInfo.name, 0, 3);
							activity.stockInfo = null;
						}
						activity.quote = null;
						activity.quoteResult = null;
						activity.onResume();
					} else {
						Intent localIntent2 = new Intent();
						localIntent2.setClass(activity, MainActivity.class);
						localIntent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(localIntent2);
					}
				}
			}
		}
	}
}
