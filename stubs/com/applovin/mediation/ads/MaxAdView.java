// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.StandIn;

/** A banner or MREC: loadAd fills it with the placeholder box and reports onAdLoaded, or reports no fill. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(AppLovinSdk.applicationContext());
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setExtraParameter(String key, String value) {}

    /**
     * Ignored in this stub, unlike the SDK, which applies extra parameters to its loads.
     */
    public void loadAd() {
        boolean noFill = StandIn.noFill;
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) {
                listener.onAdLoadFailed(adUnitId, MaxError.noFill());
                return;
            }
            removeAllViews();
            addView(StandIn.placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded(new MaxAd(adUnitId, format));
        });
    }
}
