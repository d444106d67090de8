package com.fennoto.common.market;

import com.google.gson.reflect.TypeToken;
import com.fennoto.common.market.model.Msg;
import com.fennoto.common.market.model.ResGetHGT;

/**
 * Carries the generic type Msg<ResGetHGT> for Gson; the activity argument is not used.
 */
final class StartTypeToken extends TypeToken<Msg<ResGetHGT>> {

	@SuppressWarnings("unused")
	StartTypeToken(StartActivity paramStartActivity) {
		super();
	}

}
