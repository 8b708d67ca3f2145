// Stand-in for the Facebook SDK (an ad and sign-in service, not rebuilt here): ads never load.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
