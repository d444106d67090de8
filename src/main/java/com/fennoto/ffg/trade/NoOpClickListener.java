/*
 * Dialog click listener with an empty body; the DownOrderActivity passed in is not stored.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;

	 final class NoOpClickListener implements DialogInterface.OnClickListener {
					NoOpClickListener(DownOrderActivity activity2) {
					}

					@Override
					public final void onClick(DialogInterface dialog, int which) {
					}
				}
