package engine.app.rest.rest_utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.DataHubConstant;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import engine.app.fcm.GCMPreferences;

/** Device and app facts that the engine's requests carry. */
public class RestUtils {

    public static String getCountryCode(Context context) {
        // Country of the first configured locale; it is "" when that locale has no region.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static String getDeviceVersion(Context context) {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppLaunchCount() {
        // Reads the count as last set; it is 0 until something sets it.
        return String.valueOf(DataHubConstant.APP_LAUNCH_COUNT);
    }

    public static String getScreenDimens(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, e.g. "1080x2400"; width and height swap on rotation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be absent; "" keeps null away from the request.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getFormattedDate() {
        // Formats in the device's time zone; Locale.US keeps the digits ASCII whatever the device
        // language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String generateUniqueIdRandom() {
        return UUID.randomUUID().toString();
    }

    /**
     * Asks Play Billing for the country of the user's Play account and keeps it in the
     * preferences. Nothing is stored when billing is unavailable.
     */
    public static void getCountryThroughBilling(Context context, GCMPreferences preferences) {
        // Purchase updates are ignored because this client only reads the billing config. Each
        // call builds and closes its own client.
        BillingClient client = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Closed on a failed setup so the connection is not left open.
                    client.endConnection();
                    return;
                }
                client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), (configResult, config) -> {
                    if (configResult.getResponseCode() == BillingClient.BillingResponseCode.OK && config != null) {
                        preferences.setBillingCountryCode(config.getCountryCode());
                    }
                    // Closed whether or not a country came back.
                    client.endConnection();
                });
            }

            // A dropped connection is not retried, so nothing is stored that time.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
