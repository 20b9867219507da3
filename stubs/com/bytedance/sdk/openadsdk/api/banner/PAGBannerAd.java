// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** A loaded banner's view is the placeholder box. */
public class PAGBannerAd {
    private View bannerView;

    private PAGBannerAd() {}

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGBannerAd ad = new PAGBannerAd();
        ad.bannerView = StandIn.placeholder(StandIn.context());
        StandIn.deliver(ad, listener);
    }

    public View getBannerView() { return bannerView; }

    public void destroy() { bannerView = null; }
}
