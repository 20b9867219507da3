package engine.app.listener;

import android.view.View;

import engine.app.enginev4.AdsEnum;

/** Banner and native ad results. */
public interface AppAdsListener {
    void onAdLoaded(View adsView, boolean isCached);
    /**
     * The failing AdsEnum value is passed along with the error text.
     */
    void onAdFailed(AdsEnum adsEnum, String errorMsg);
}
