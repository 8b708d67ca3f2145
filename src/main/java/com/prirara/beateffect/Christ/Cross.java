package com.prirara.beateffect.Christ;

import android.content.Context;

import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;

/**
 * Stores the server setting for the save folder.
 */
public class Cross {
    public static void storeServerSettings(String key, String mode, Context context) {
        // Sets the save folder to SDCardPath, the same value getSaveDirURL falls back to.
        new Dead(context).setSaveDirURL(Tetragrammaton.SDCardPath);
    }
}
