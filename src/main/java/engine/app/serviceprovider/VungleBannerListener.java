/*
 * Connects Vungle banner callbacks to the app's AppAdsListener. When a load succeeds, it wraps the
 * banner view in a centered vertical LinearLayout and passes that layout on. When a load fails, it
 * forwards the error message tagged ADS_VUNGLE. Every other callback only logs.
 */
package engine.app.serviceprovider;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

public class VungleBannerListener implements BannerAdListener {
    public final String tag = "VungleBannerListener";

    public final VungleBannerView bannerView;


 public Context context;

    public final AppAdsListener adsListener;

    /**
     * The fields are assigned before the check, and a checked Exception is thrown if adView or
     * listener is null; context itself may be null.
     */
    public VungleBannerListener(Context context,VungleBannerView adView, AppAdsListener listener) throws Exception {
        this.bannerView = adView;
        this.adsListener = listener;
        this.context = context;
        if (adView == null || listener == null)
            throw new Exception("AdView and AppAdsListener cannot be null ");
    }

    public final LinearLayout createBannerLayout() {
        // The layout takes its context from the banner view, not from the stored context field.
        LinearLayout bannerLayout = new LinearLayout(bannerView.getContext());
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.setGravity(Gravity.CENTER);
        bannerLayout.setLayoutParams(layoutParams);
        // bannerView must not already have a parent, since ViewGroup.addView throws
        // IllegalStateException for a child that is already attached.
        bannerLayout.addView(bannerView);
        return bannerLayout;
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
        Log.d(tag, "onAdClicked: ");
    }

    @Override
    public void onAdEnd(BaseAd baseAd) {
        Log.d(tag, "onAdEnd: ");
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
        // Only load failures reach adsListener; play failures below are just logged.
        adsListener.onAdFailed(AdsEnum.ADS_VUNGLE, adError.getMessage());
        Log.d(tag, "onAdFailedToLoad: " + adError.getMessage());
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {
        Log.d(tag, "onAdFailedToPlay: " + adError.getMessage());
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {
        Log.d(tag, "onAdImpression: ");

    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
        Log.d(tag, "onAdLeftApplication: ");

    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        Log.d(tag, "onAdLoaded: " + baseAd.canPlayAd());
        // A new wrapper layout is built on each load callback before being handed to the listener.
        LinearLayout bannerLayout = createBannerLayout();
        adsListener.onAdLoaded(bannerLayout, false);
    }

    @Override
    public void onAdStart(BaseAd baseAd) {
        Log.d(tag, "onAdStart: ");

    }
}
