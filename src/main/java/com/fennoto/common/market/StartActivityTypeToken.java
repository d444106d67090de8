package com.fennoto.common.market;

import com.google.gson.reflect.TypeToken;

/**
 * Raw TypeToken; the activity argument is not used.
 */
final class StartActivityTypeToken extends TypeToken {

	@SuppressWarnings("unused")
	StartActivityTypeToken(StartActivity paramStartActivity) {
		super();
	}

}
