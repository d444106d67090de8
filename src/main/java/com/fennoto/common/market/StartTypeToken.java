package com.fennoto.common.market;

import com.google.gson.reflect.TypeToken;

/**
 * Raw TypeToken; the activity argument is accepted but not used.
 */
final class StartTypeToken extends TypeToken {

	@SuppressWarnings("unused")
	StartTypeToken(StartActivity paramStartActivity) {
		super();
	}

}
