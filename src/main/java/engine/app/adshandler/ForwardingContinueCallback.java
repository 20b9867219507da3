/*
 * Passes each of the three continue events unchanged to the wrapped callback.
 */
package engine.app.adshandler;

import engine.app.creditsystem.CreditSystemAdsEventUtils;

class ForwardingContinueCallback implements CreditSystemAdsEventUtils.RewardedContinueCallback {
    /**
     * Must be set before any event arrives, because every method calls through it.
     */
    public CreditSystemAdsEventUtils.RewardedContinueCallback callback;

    @Override
    public void onProceed() {
        callback.onProceed();
    }

    @Override
    public void onDenied() {
        callback.onDenied();
    }

    @Override
    public void onPromptRequired(String prompt) {
        callback.onPromptRequired(prompt);
    }
}
