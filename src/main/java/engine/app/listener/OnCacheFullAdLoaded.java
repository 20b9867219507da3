package engine.app.listener;

/** Result of caching the launch full ad. */
public interface OnCacheFullAdLoaded {
    /**
     * No error detail is passed with a failure.
     */
    void onCacheFullAd();
    void onCacheFullAdFailed();
}
