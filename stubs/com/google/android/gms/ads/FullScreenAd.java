// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.app.Activity;

/** Shared body of the full-screen stand-ins: load fills (or no fill) later; show reports shown, then dismissed. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    protected static <T> void deliver(T ad, AdLoadCallback<T> callback) {
        boolean noFill = StandIn.noFill;
        StandIn.post(() -> {
            if (noFill) callback.onAdFailedToLoad(StandIn.noFillError());
            else callback.onAdLoaded(ad);
        });
    }

    /** Shows nothing on screen; reports shown and impression, runs onShown (the reward), then dismissed. */
    protected void present(Activity activity, Runnable onShown) {
        StandIn.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onShown != null) onShown.run();
            // Dismissal follows at once, while the SDK waits for the user to close the ad.
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
