// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig config) {
        super(context, placementId);
    }

    public void setAdListener(FullscreenAdListener listener) { adListener = listener; }

    public void play(Context context) { present(null); }
}
