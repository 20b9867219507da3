/*
 * Waits for the Vungle SDK to finish initializing, then requests a native ad using the values
 * stored in its fields, or passes the initialization error to the listener as a Vungle ad failure.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleError;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

class VungleAdsNativeInitListener implements InitializationListener {
    /**
     * All five fields must be set before the SDK calls back. onError calls listener without a null
     * check, so listener must be non-null here, unlike in loadNativeAd.
     */
    public VungleAdsUtils utils;
    public Activity activity;
    public String adsId;
    public boolean fullLayout;
    public AppAdsListener listener;

    @Override
    public void onSuccess() {
        Log.d("VungleAdsUtils", "getBannerRectangleAds onSuccess: ");
        VungleAdsUtils.requestNativeAd(utils, activity, adsId, fullLayout, listener);
    }

    @Override
    public void onError(@NonNull VungleError vungleError) {
        listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
        Log.d("VungleAdsUtils", "getBannerRectangleAds onError: " + vungleError.getMessage());
    }
}
