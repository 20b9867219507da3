package engine.app.listener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Play Billing purchase results (needs com.android.billingclient:billing). */
public interface InAppBillingListener {
    /**
     * InAppBillingManager delivers each of these through runOnUiThread.
     */
    void onPurchaseSuccess(ArrayList<Purchase> purchases);
    /**
     * May be empty when no product was selected.
     */
    void onPurchaseFailed(List<String> productIds);
    void onPurchaseCancelled(String productId);
}
