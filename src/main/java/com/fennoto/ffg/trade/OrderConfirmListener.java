/*
 * Dialog click listener that forwards any click to the static DownOrderActivity.confirmOrder with
 * the activity and position captured at construction; the dialog and which-button arguments are
 * ignored.
 */
package com.fennoto.ffg.trade;

import android.content.DialogInterface;

final class OrderConfirmListener implements DialogInterface.OnClickListener {
                        private DownOrderActivity activity;
                        private final int position;

                        OrderConfirmListener(DownOrderActivity activity, int position2) {
                                this.activity = activity;
                                position = position2;
                        }

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                                DownOrderActivity.confirmOrder(activity, position);
                        }
                }
