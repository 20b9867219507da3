package engine.app.inapp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import engine.app.listener.InAppBillingListener;
import engine.app.server.v2.Billing;
import engine.app.server.v2.SlavePrefs;

/**
 * The billing pages' Play Billing client: connects, restores owned purchases into
 * BillingPreference, queries the chosen product, launches the purchase flow, then acknowledges
 * (or consumes, for credit packs) what Play reports and hands the result to the listener.
 */
public class InAppBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "InAppBillingManager";
    private final Activity activity;
    private final InAppBillingListener listener;
    private final BillingClient billingClient;
    private String selectedProductId;
    private boolean consumable;

    public InAppBillingManager(Activity activity, InAppBillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Restores owned purchases on creation. Passing false means a failed setup here reports
        // nothing to the listener.
        connect(this::restorePurchases, false);
    }

    /**
     * Used only in failure and cancel reports; the product launched is the first one startPurchase
     * is given.
     */
    public void setSelectedProductId(String productId) {
        selectedProductId = productId;
    }

    /** Credit packs are consumed after purchase so they can be bought again. */
    public void setConsumable(boolean consumable) {
        // Read when a purchase is settled, so it must be set before the flow's result arrives. It
        // applies to every purchase in that update.
        this.consumable = consumable;
    }

    /** Queries the products and launches the flow for the first one. Every caller passes false as the last argument; it is not used. */
    public void startPurchase(String productType, List<QueryProductDetailsParams.Product> products, boolean unused) {
        connect(() -> billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, details) -> {
                    // An error or an empty product list both report failure with the selected id.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                        fail(result);
                        return;
                    }
                    // Only the first product is launched; any others in the list are ignored.
                    launch(details.get(0));
                }), true);
    }

    private void launch(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Subscriptions use their first offer. One-time products have no offer list and skip this.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
        // OK here only means the flow was shown. The outcome arrives later in onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) fail(result);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            ArrayList<Purchase> done = new ArrayList<>();
            for (Purchase purchase : purchases) {
                // Pending purchases are neither settled nor reported. If every purchase is
                // pending, the listener gets no call at all.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                settle(purchase);
                done.add(purchase);
            }
            // The listener is called only when at least one purchase completed, and always on the
            // UI thread.
            if (!done.isEmpty()) activity.runOnUiThread(() -> listener.onPurchaseSuccess(done));
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The id may be null if no product was selected.
            activity.runOnUiThread(() -> listener.onPurchaseCancelled(selectedProductId));
        } else {
            fail(result);
        }
    }

    private void settle(Purchase purchase) {
        // Consuming is for credit packs and acknowledges as well; other purchases are acknowledged
        // only once. Both results are only logged.
        if (consumable) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (r, token) -> Log.d(TAG, "consumed " + r.getResponseCode()));
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), r -> Log.d(TAG, "acknowledged " + r.getResponseCode()));
        }
    }

    private void fail(BillingResult result) {
        Log.d(TAG, "billing failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        List<String> ids = new ArrayList<>();
        // The list is empty when no product was selected.
        if (selectedProductId != null) ids.add(selectedProductId);
        activity.runOnUiThread(() -> listener.onPurchaseFailed(ids));
    }

    private void connect(Runnable whenReady, boolean failIfUnavailable) {
        // A ready client runs the step at once, on the caller's thread.
        if (billingClient.isReady()) {
            whenReady.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup is silent unless the caller asked for failures.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) whenReady.run();
                else if (failIfUnavailable) fail(result);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. After a disconnect isReady turns false, so the next connect call
                // starts a new connection.
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    /** Owned purchases (as Play reports them) set the plan flags of the config's billing rows. */
    private void restorePurchases() {
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (r, owned) -> {
                // A failed query leaves the flags as they were. This path only ever sets flags
                // true and never clears them.
                if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                BillingPreference pref = new BillingPreference(activity);
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                    for (Billing billing : SlavePrefs.INSTANCE.getBillingResponseList()) {
                        if (purchase.getProducts().contains(billing.product_id)
                                || purchase.getProducts().contains(billing.offer_product_id)) {
                            // A match on either the plan id or its offer id sets that row's plan
                            // flag.
                            setPlanFlag(pref, billing.billing_type);
                        }
                    }
                }
            });
        }
    }

    /** Purchased ids plus, for each offer product among them, its plan's product_id, so an offer purchase credits its plan. */
    public static ArrayList<String> planProductIds(List<String> purchasedIds) {
        // Example: purchased [offerA], and a row has product_id planA with offer_product_id
        // offerA. The result is [offerA, planA]. An id can appear twice if the plan itself was
        // bought too.
        ArrayList<String> ids = new ArrayList<>(purchasedIds);
        for (Billing billing : SlavePrefs.INSTANCE.getBillingResponseList()) {
            if (billing.offer_product_id != null && !billing.offer_product_id.isEmpty()
                    && purchasedIds.contains(billing.offer_product_id)) ids.add(billing.product_id);
        }
        return ids;
    }

    private static void setPlanFlag(BillingPreference pref, String billingType) {
        // Matching ignores case and needs "halfYear" exactly as spelled; an unknown type sets no
        // flag.
        if ("weekly".equalsIgnoreCase(billingType)) pref.setWeeklyPurchased(true);
        else if ("monthly".equalsIgnoreCase(billingType)) pref.setMonthlyPurchased(true);
        else if ("quarterly".equalsIgnoreCase(billingType)) pref.setQuarterlyPurchased(true);
        else if ("halfYear".equalsIgnoreCase(billingType)) pref.setHalfYearlyPurchased(true);
        else if ("yearly".equalsIgnoreCase(billingType)) pref.setYearlyPurchased(true);
        else if ("pro".equalsIgnoreCase(billingType)) pref.setProPurchased(true);
    }

    public void release() {
        // After this the client is disconnected, and no further purchase results arrive.
        billingClient.endConnection();
    }
}
