package engine.app.listener;

import engine.app.enginev4.AdsEnum;

/** Full-screen ad results. */
public interface AppFullAdsListener {
    void onFullAdLoaded();
    void onFullAdFailed(AdsEnum adsEnum, String errorMsg);
    /**
     * None of the three has a default, so implementers must handle all of them.
     */
    void onFullAdClosed();
}
