/*
 * Routes bottom-menu selections on a detail template to reload, previous or next.
 */
package com.fennoto.ffg.trade;

import com.fennoto.common.common.component.OnMenuItemSelectedListener;
import com.fennoto.common.market.service.ServerConfigHelper;

final class DetailMenuListener implements OnMenuItemSelectedListener {

	private AbstractDetailTemplate template;

	DetailMenuListener(AbstractDetailTemplate template) {
		this.template = template;
	}

	@Override
	public final void onMenuItemSelected(int id) {

		// The template's own button text id is checked first, so reload wins if it equals a prev
		// or next id; ids matching nothing are ignored.
		if (id == template.getButtonTextRes()) {
			template.onDataLoaded();
		} else if (id == ServerConfigHelper.getResourceId(template.resources,
				"menu_prev", "string")) {
			template.showPrevious();

		} else if (id == ServerConfigHelper.getResourceId(template.resources,
				"menu_next", "string")) {
			template.showNext();
		}

	}
}
