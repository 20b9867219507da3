// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: loadAd fills it with the placeholder box and reports onAdLoaded, or reports no fill. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /**
     * Size and unit id go unchecked here, while the SDK throws if either is unset.
     */
    public void loadAd(AdRequest request) {
        boolean noFill = StandIn.noFill;
        StandIn.post(() -> {
            if (adListener == null) return;
            if (noFill) {
                adListener.onAdFailedToLoad(StandIn.noFillError());
                return;
            }
            removeAllViews();
            addView(StandIn.placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }
}
