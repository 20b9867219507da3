package engine.app.listener;

/** Play in-app update asks its page to show an interstitial. */
public interface InAppUpdateListener {
    /**
     * Also called when the update check fails or no immediate update starts.
     */
    void showInterstitialAd();
}
