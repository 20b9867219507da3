package engine.app.serviceprovider;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** MAX banner/MREC listener: hands the loaded view to the caller, or reports the failure. */
public class AppLovinMaxAdsListener implements MaxAdViewAdListener {
    private final MaxAdView adView;
    private final AppAdsListener listener;

    /**
     * Both nulls are rejected here, so the callbacks never check them. The context is not kept.
     */
    public AppLovinMaxAdsListener(Context context, MaxAdView adView, AppAdsListener listener) throws Exception {
        if (adView == null || listener == null) throw new Exception("MaxAdView and AppAdsListener cannot be null");
        this.adView = adView;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The caller gets the view given to the constructor, not anything taken from the MaxAd.
        listener.onAdLoaded(adView, false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
    }

    /**
     * Display, hide, click, expand, collapse and display failure are ignored. Only the load result
     * reaches the listener.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
