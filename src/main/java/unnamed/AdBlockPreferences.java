/*
 * Stores the ad-blocking flag as a boolean in a private SharedPreferences file; reading returns
 * false until a value has been written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AdBlockPreferences {
    private static String prefsName = "tangram_prefs";
    private static String blockAdsKey = "block_ads";

    public static Boolean readBlockAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getBoolean(blockAdsKey, false);
    }

    public static void writeBlockAds(Boolean blockAds, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously before returning, and blockAds must not be null because it
        // is unboxed here.
        preferences.edit().putBoolean(blockAdsKey, blockAds).commit();
    }
}
