package com.prirara.beateffect;

import android.content.Context;

import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;

/**
 * Stores the server settings for the content catalogue: where it is and its file name.
 */
public class Israel {
    public static void storeServerSettings(String key, String mode, Context context) {
        Dead appPrefs = new Dead(context);
        // Sets the download address to ServerURL and the catalogue file name to catalogue.json.
        appPrefs.setDownloadURL(Tetragrammaton.ServerURL);
        appPrefs.setFileName("catalogue.json");
    }
}
