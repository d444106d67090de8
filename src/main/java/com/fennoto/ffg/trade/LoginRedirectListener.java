/*
 * When the disconnect dialog's button is pressed, opens LoginActivity, bringing an existing
 * instance forward with FLAG_ACTIVITY_REORDER_TO_FRONT, then finishes the order screen held by
 * DownOrderHandler2.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennoto.common.market.LoginActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
					private DownOrderHandler2 handler;

					LoginRedirectListener(DownOrderHandler2 handler) {
						this.handler = handler;
					}

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(handler.activity, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						handler.activity.startActivity(intent);
						handler.activity.finish();
					}
				}
