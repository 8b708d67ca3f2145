// Stand-in for the Facebook SDK (an ad and sign-in service, not rebuilt here): ads never load.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, whereas the SDK initialises itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
