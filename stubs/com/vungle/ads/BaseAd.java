// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;

/** load fills later on the main thread (onFill, then onAdLoaded), or reports no fill. */
public abstract class BaseAd {
    protected final Context context;
    private final String placementId;
    protected BaseAdListener adListener;
    private boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }

    public boolean canPlayAd() { return loaded; }

    public void load(String adMarkup) {
        // Loads fill even before VungleAds.init; the SDK fails loads made before it is
        // initialized.
        boolean fill = !StandIn.noFill;
        StandIn.post(() -> {
            loaded = fill;
            if (loaded) onFill();
            if (adListener == null) return;
            if (loaded) adListener.onAdLoaded(this);
            else adListener.onAdFailedToLoad(this, new VungleError(10001, "No fill"));
        });
    }

    protected void onFill() {}

    /** Reports start and impression, runs onShown (the reward), then end. */
    protected void present(Runnable onShown) {
        StandIn.post(() -> {
            if (adListener == null) return;
            if (!loaded) {
                adListener.onAdFailedToPlay(this, new VungleError(210, "Ad not loaded"));
                return;
            }
            loaded = false;
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
            if (onShown != null) onShown.run();
            adListener.onAdEnd(this);
        });
    }
}
