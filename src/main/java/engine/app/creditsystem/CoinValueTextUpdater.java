/*
 * Runnable that sets the text view to the credit-system coin value read from the utils'
 * preferences, as a string.
 */
package engine.app.creditsystem;

import android.widget.TextView;

class CoinValueTextUpdater implements Runnable {
    public TextView textView;
    public CreditSystemAdsEventUtils utils;
    @Override
    public void run() {
        textView.setText(String.valueOf(CreditSystemAdsEventUtils.getPreferences(utils).getCreditSystemCoinValue()));
    }
}
