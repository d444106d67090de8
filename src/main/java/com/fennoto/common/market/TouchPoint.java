package com.fennoto.common.market;

/**
 * Plain x/y pair; the TrendView argument is ignored.
 */
final class TouchPoint {

	float posX;
	float posY;
	
	TouchPoint(TrendView view) {
		
	}
}
