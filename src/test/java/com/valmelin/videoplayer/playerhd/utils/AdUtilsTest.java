/*
 * Checks AdUtils' two counters. The interstitial counter, reset and then incremented, passes on
 * even counts and blocks on odd ones. The banner order stored in the app's preferences starts at 1
 * and is stepped through 1, 2, 3 and back to 1. Each order maps to one of three banner unit ids.
 */
package com.valmelin.videoplayer.playerhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialsPassEveryOtherCount() {
        AdUtils.resetAdCount();
        assertTrue(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertFalse(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertTrue(AdUtils.isAdCountOk());
    }

    /**
     * Stores an order and reads back what was kept; the assertions below show the stored value is
     * the next order, not the one given.
     */
    private int next(int order) {
        AdUtils.setAdOrderPreference(context, order);
        return AdUtils.getAdOrderPreference(context);
    }

    @Test
    public void bannerOrderCyclesThroughThreeUnits() {
        // Robolectric gives each test a new app, so no order is stored yet and the read gives 1.
        assertEquals(1, AdUtils.getAdOrderPreference(context));
        assertEquals(2, next(1));
        assertEquals(3, next(2));
        assertEquals(1, next(3));
        // An out-of-range order such as 7 also wraps to 1.
        assertEquals(1, next(7));

        assertEquals("placeholder-banner-1", AdUtils.getAdUnitID(context, 1));
        assertEquals("placeholder-banner-2", AdUtils.getAdUnitID(context, 2));
        assertEquals("placeholder-banner-3", AdUtils.getAdUnitID(context, 3));
        // Order 0 falls outside 1 to 3 and gets the third unit.
        assertEquals("placeholder-banner-3", AdUtils.getAdUnitID(context, 0));
    }
}
