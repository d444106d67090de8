/*
 * Checks two static lookups of ServerConfigHelper under Robolectric: the rise or fall colour for a
 * display style, and the market of a stock code. The colour test first points resourcePackage at
 * the app's package, because colour names are resolved there.
 */
package com.fennoto.common.market.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rising/falling colours follow the display style, looked up in the package StartActivity
 * stores; codes map to markets by their first letter.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigHelperTest {

    @Test
    public void statusColoursFollowTheDisplayStyle() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        ServerConfigHelper.resourcePackage = context.getPackageName();
        int red = res.getColor(ServerConfigHelper.getResourceId(res, "red", "color"));
        int green = res.getColor(ServerConfigHelper.getResourceId(res, "green", "color"));
        // Style 0 gives red for direction 0 and green for 1; style 1 swaps them; direction 2 under
        // style 1 gives white.
        assertEquals(red, ServerConfigHelper.getStatusColor(res, 0, 0));
        assertEquals(green, ServerConfigHelper.getStatusColor(res, 0, 1));
        assertEquals(green, ServerConfigHelper.getStatusColor(res, 1, 0));
        assertEquals(red, ServerConfigHelper.getStatusColor(res, 1, 1));
        assertEquals(Color.WHITE, ServerConfigHelper.getStatusColor(res, 1, 2));
    }

    @Test
    public void marketCodeComesFromTheFirstLetter() {
        // The whole code is passed, prefix included: N maps to USA, A to SZB, B to SHB and E to
        // HKG.
        assertEquals("USA", ServerConfigHelper.getMarketCode("NDJI"));
        assertEquals("SZB", ServerConfigHelper.getMarketCode("A399001"));
        assertEquals("SHB", ServerConfigHelper.getMarketCode("B1A0001"));
        assertEquals("HKG", ServerConfigHelper.getMarketCode("E00001"));
    }
}
