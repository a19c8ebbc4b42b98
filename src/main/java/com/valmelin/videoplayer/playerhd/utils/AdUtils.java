/*
 * Chooses among three banner ad unit IDs held as string resources, and stores a rotating position
 * (1 to 3) in private SharedPreferences so it survives restarts. getAdOrderPreference reads the
 * position, getAdUnitID maps it to an ID, and setAdOrderPreference stores the position that
 * follows a given one. A separate in-memory counter passes its check on every second value.
 */
package com.valmelin.videoplayer.playerhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmelin.videoplayer.playerhd.R;

public class AdUtils {

    private static final int AD_FREQUENCY = 2;

    public static final String AD_UNIT_PREFS_NAME = "AdPreferences";
    public static final String PREFS_VAL_AD_UNIT_ORDER = "adOrder";

    /**
     * Static and never persisted, so it restarts at zero with each process.
     */
    private static int adCount = 0;

    public static void incrementAdCount() {
        adCount++;
    }

    public static void resetAdCount() {
        adCount = 0;
    }

    public static Boolean isAdCountOk() {
        // True at counts 0, 2, 4; after one increment, 1 % 2 is 1, giving false.
        if(adCount % AD_FREQUENCY == 0) {
            return true;
        }

        return false;
    }

    public static void setAdOrderPreference(Context context, int currentAdOrder) {
        // We use three different ad units, so they can be displayed in different orders
        int newAdOrder = currentAdOrder;
        // Cycles 1→2→3→1; an input of 0 becomes 1, and anything 3 or above wraps to 1.
        if(currentAdOrder < 3) {
            newAdOrder++;
        }
        else {
            // Reset to 1
            newAdOrder = 1;
        }

        SharedPreferences prefs = context.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREFS_VAL_AD_UNIT_ORDER, newAdOrder);
        // commit writes synchronously, blocking the calling thread until the write finishes.
        edit.commit();
    }

    public static int getAdOrderPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE);
        // Position 1 is used until a value has been stored.
        return prefs.getInt(PREFS_VAL_AD_UNIT_ORDER, 1);
    }

    public static String getAdUnitID(Context context, int adOrderSetting) {
        if(adOrderSetting == 1) {
            return context.getResources().getString(R.string.ad_banner1);
        }
        else if(adOrderSetting == 2) {
            return context.getResources().getString(R.string.ad_banner2);
        }
        else {
            // Any setting other than 1 or 2, including out-of-range values, falls through to the
            // third banner.
            return context.getResources().getString(R.string.ad_banner3);
        }
    }
}
