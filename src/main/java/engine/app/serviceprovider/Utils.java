package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/** Ad helpers: connectivity, days since install, number parsing and the full-ads counter. */
public class Utils {
    private static final String PREFS = "engine_ads_utils";
    private static final String FULL_ADS_COUNT = "FULL_ADS_COUNT";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whole days since the app was first installed (0 on the first day). */
    public static int getDaysSinceInstall(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (int) ((System.currentTimeMillis() - installed) / (24L * 60 * 60 * 1000));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The number in s, or 0 when s is null or not a whole number. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getFullAdsCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(FULL_ADS_COUNT, 0);
    }

    public static void setFullAdsCount(Context context, int count) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(FULL_ADS_COUNT, count).apply();
    }

    /** Ads are loaded from the network, so none can be shown without a connection. */
    public static boolean canShowAds(Context context) {
        return isNetworkConnected(context);
    }

    /** Opens the mail app with a feedback message about this app. */
    public void sendFeedback(Activity activity) {
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + app));
    }
}
