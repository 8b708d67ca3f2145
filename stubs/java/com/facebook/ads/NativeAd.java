// Stand-in for the Facebook SDK (an ad and sign-in service, not rebuilt here): ads never load.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String mPlacementId;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Loads nothing, so neither onAdLoaded nor onError fires.
     */
    public void loadAd() {
    }
}
