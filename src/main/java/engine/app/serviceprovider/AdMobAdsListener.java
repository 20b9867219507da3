/*
 * Receives AdMob events for one AdView and logs analytics events. Each event name joins the
 * caller's analyticsKey, an AdMob tag and an event suffix. Load success and failure are passed on
 * to the engine AppAdsListener. The requested event is logged when the object is built, so the
 * loaders create it just before loadAd.
 */
package engine.app.serviceprovider;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

public class AdMobAdsListener extends AdListener {

    public final AdView adView;
    public final AppAdsListener listener;
    public String analyticsKey;
    public Context context;

    /**
     * The requested event is logged before the null check, so it is recorded even when the
     * constructor then throws.
     */
    public AdMobAdsListener(Context context, AdView adView, String analyticsKey, AppAdsListener appAdsListener) throws Exception {
        this.adView = adView;
        this.listener = appAdsListener;
        this.analyticsKey = analyticsKey;
        this.context = context;
        AppAnalyticsKt.logEvent(context, analyticsKey + EngineAnalyticsConstant.Companion.getAdMobTag() + EngineAnalyticsConstant.Companion.getAdRequested());
        if (adView == null || appAdsListener == null)
            throw new Exception("AdView and AppAdsListener cannot be null ");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The parts are joined directly with no separator, giving analyticsKey, then the AdMob
        // tag, then the clicked suffix.
        AppAnalyticsKt.logEvent(context, analyticsKey + EngineAnalyticsConstant.Companion.getAdMobTag() +EngineAnalyticsConstant.Companion.getAdClicked());
    }

    /**
     * Closing and opening only call the base class, so they produce no analytics event or
     * callback.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // The error message is appended to the event name, so each distinct message yields a
        // different event name; the same message then goes to the listener.
        AppAnalyticsKt.logEvent(context, analyticsKey + EngineAnalyticsConstant.Companion.getAdMobTag() + EngineAnalyticsConstant.Companion.getAdFailed() + adError.getMessage());
        listener.onAdFailed(AdsEnum.ADS_ADMOB, adError.getMessage());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AppAnalyticsKt.logEvent(context, analyticsKey + EngineAnalyticsConstant.Companion.getAdMobTag() +EngineAnalyticsConstant.Companion.getAdImpression());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Hands the loaded view to the caller, since this code attaches it to no layout; the
        // second argument is always false here.
        listener.onAdLoaded(adView, false);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
