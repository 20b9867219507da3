package engine.app.listener;

/** Banner result for pages that place the banner themselves. */
public interface OnBannerAdsIdLoaded {
    /**
     * Takes no arguments; the page places the banner itself and learns only the result.
     */
    void onBannerAdLoaded();
    void onBannerAdFailed();
}
