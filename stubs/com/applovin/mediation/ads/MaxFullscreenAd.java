// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.StandIn;

/** Shared body of the full-screen stand-ins: load fills (or no fill) later; show reports displayed, then hidden. */
abstract class MaxFullscreenAd {
    final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        boolean noFill = StandIn.noFill;
        StandIn.post(() -> {
            if (noFill) {
                loaded = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.noFill());
                return;
            }
            loaded = new MaxAd(adUnitId, format);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() { return loaded != null; }

    public void showAd(Activity activity) {
        MaxAd ad = loaded;
        loaded = null;
        StandIn.post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError(-24, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            onShown(ad);
            // Hidden follows at once here; the SDK reports it when the user closes the ad.
            listener.onAdHidden(ad);
        });
    }

    void onShown(MaxAd ad) {}
}
