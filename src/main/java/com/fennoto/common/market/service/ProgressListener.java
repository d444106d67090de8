/*
 * Callback that receives a single integer progress value.
 */
package com.fennoto.common.market.service;

public interface ProgressListener {
	void onProgress(int progress);
}
