package com.prirara.beateffect.Revival;

import android.content.Context;

/**
 * Stores the server settings for the packs, stickers and ABCs: the two data URLs.
 */
public class Tribes {
    /**
     * Both data URLs get the same "data/" folder under Tetragrammaton.ServerURL.
     */
    public static void storeServerSettings(String key, String mode, Context context) {
        Dead appPrefs = new Dead(context);
        appPrefs.setALLDataURL(Tetragrammaton.ServerURL + "data/");
        appPrefs.setStickersDataURL(Tetragrammaton.ServerURL + "data/");
    }
}
