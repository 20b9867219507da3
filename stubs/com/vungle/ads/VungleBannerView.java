// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: load fills it with the placeholder box and reports onAdLoaded, or reports no fill. */
public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        ad = new BaseAd(context, placementId) {
            @Override
            protected void onFill() {
                removeAllViews();
                addView(StandIn.placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        };
    }

    public void setAdListener(BannerAdListener listener) { ad.adListener = listener; }

    public void load(String adMarkup) { ad.load(adMarkup); }
}
