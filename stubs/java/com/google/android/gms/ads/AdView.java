// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): ads never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View here. The library's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
