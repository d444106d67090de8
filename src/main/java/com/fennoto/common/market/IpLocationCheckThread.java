/*
 * Background thread that asks a public IP lookup service for the caller's country and sets the
 * shared showIndexes flag. The flag is turned on for China and turned off for a few market codes
 * elsewhere.
 */
package com.fennoto.common.market;

import org.json.JSONObject;

import com.fennoto.common.market.service.ServerConfigHelper;

final class IpLocationCheckThread extends Thread {

	private StartActivity activity;

	IpLocationCheckThread(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String url = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
			String ipInfo = StartActivity.fetchUrlContent(url);
			JSONObject jsonObj;
			jsonObj = new JSONObject(ipInfo);
			if (jsonObj.getInt("code") == 0) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				String countryId = dataObj.getString("country_id");
				if ("CN".equals(countryId)) {
					ServerConfigHelper.showIndexes = true;
				} else {
					// This is a substring test, so a marketCode such as FFG matches, and other
					// codes leave the flag as it was. Any network or JSON error is printed and the
					// flag stays unchanged.
					if ("BCI|FFG|GTJ|TFS"
							.contains(ServerConfigHelper.marketCode)) {
						ServerConfigHelper.showIndexes = false;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
