// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.StandIn;

/** loadAd fills the given view with the placeholder box later on the main thread, or reports no fill. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this(adUnitId);
    }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void loadAd(MaxNativeAdView view) {
        boolean noFill = StandIn.noFill;
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) {
                listener.onNativeAdLoadFailed(adUnitId, MaxError.noFill());
                return;
            }
            view.removeAllViews();
            view.addView(StandIn.placeholder(view.getContext()));
            listener.onNativeAdLoaded(view, new MaxAd(adUnitId, MaxAdFormat.NATIVE));
        });
    }

    /**
     * Does nothing here, unlike the SDK, which frees the given native ad.
     */
    public void destroy(MaxAd ad) {}
}
