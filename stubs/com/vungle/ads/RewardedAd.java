// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;

/** play reports start, impression, onAdRewarded, then end. */
public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(context, placementId);
    }

    public void setAdListener(RewardedAdListener listener) { adListener = listener; }

    public void play(Context context) {
        present(() -> ((RewardedAdListener) adListener).onAdRewarded(this));
    }
}
