package engine.app.rest.rest_utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;

import engine.app.fcm.GCMPreferences;

public class RestUtils {

    /**
     * Asks Play Billing for the country of the user's Play account and keeps it in the
     * preferences. Nothing is stored when billing is unavailable.
     */
    public static void getCountryThroughBilling(Context context, GCMPreferences preferences) {
        BillingClient client = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    client.endConnection();
                    return;
                }
                client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), (configResult, config) -> {
                    if (configResult.getResponseCode() == BillingClient.BillingResponseCode.OK && config != null) {
                        preferences.setBillingCountryCode(config.getCountryCode());
                    }
                    client.endConnection();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
