// Stand-in for the Facebook SDK (an ad and sign-in service, not rebuilt here): ads never load.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignored here. The SDK marks the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
