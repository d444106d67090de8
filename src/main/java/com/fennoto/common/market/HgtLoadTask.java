/*
 * Background task that fetches the HGT table text through the start activity. Back on the UI
 * thread, it parses that text as a Msg of ResGetHGT and stores the raw text in preferences only
 * when it holds usable data. Whether or not a cached Msg is passed to execute, both branches make
 * the same fetch call.
 */
package com.fennoto.common.market;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fennoto.common.market.model.Msg;
import com.fennoto.common.market.model.ResGetHGT;
import com.fennoto.common.market.service.ServerConfigHelper;

final class HgtLoadTask extends AsyncTask<Msg<ResGetHGT>, Void, String> {

	private StartActivity activity;

	HgtLoadTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Msg<ResGetHGT>... params) {
		String objectJson = null;
		if (params[0] == null || params[0].getT() == null) {
			objectJson = activity.fetchHgtTable();
		} else {
			// the cached version is read but not passed to the request
			params[0].getT().getVer();
			objectJson = activity.fetchHgtTable();
		}
		return objectJson;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			Msg<ResGetHGT> transientHgt = (Msg<ResGetHGT>) new Gson()
					.fromJson(result, new HgtMsgTypeToken(this).getType());
			// The text is saved only when result is 1 and at least one of the two lists is
			// non-empty. A null result parses to null, and it or unparsable text ends in the catch
			// with nothing stored.
			if (transientHgt.getResult() == 1
					&& transientHgt.getT() != null
					&& (transientHgt.getT().getGgt().size() > 0 || transientHgt
							.getT().getHgt().size() > 0)) {
				ServerConfigHelper.preferenceUtil.setHGT(result);
			}

		} catch (Exception e) {
			;
		}
	}

}
