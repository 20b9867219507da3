/*
 * Handles large native ad loads for a provider. It keeps one native ad per provider: the
 * provider's previous ad is destroyed and the new one stored through the static accessors. The
 * loaded view or the error message then goes to the engine listener.
 */
package engine.app.serviceprovider;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

class AppLovinMaxNativeLargeListener extends MaxNativeAdListener {
    /**
     * Both fields must be set before the SDK calls back: both load callbacks use listener, and
     * onNativeAdLoaded also uses provider.
     */
    public AppLovinMaxAdsProvider provider;
    public AppAdsListener listener;

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation ApplovinMax " + ad.getNetworkName() + " " + ad.getNetworkPlacement() + "  " + ad.getPlacement() + "  " + ad.getFormat() + "  " + ad.getWaterfall());
        // Cleanup any pre-existing native ad to prevent memory leaks.
        if (AppLovinMaxAdsProvider.getNativeAd(provider) != null) {
            AppLovinMaxAdsProvider.getNativeAdLoader(provider).destroy(AppLovinMaxAdsProvider.getNativeAd(provider));
        }
        AppLovinMaxAdsProvider.setNativeAd(provider, ad);
        listener.onAdLoaded(nativeAdView, false);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation ApplovinMax " + error.getMessage());
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        // Optional click callback
    }
}
