// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): ads never load.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No width or height, unlike the library's AdSize.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
