package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.Map;

import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

/** Ad helpers: connectivity, days since install, number parsing and the full-ads counter. */
public class Utils {
    private static final String PREFS = "engine_ads_utils";
    private static final String FULL_ADS_COUNT = "FULL_ADS_COUNT";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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

    /**
     * The credit gate's event type for a feature and key from the config ("free" when none is
     * set); the gate's limits are read into Slave at the same time.
     */
    public static String getCreditEventType(String feature, String key) {
        SlavePrefs prefs = SlavePrefs.INSTANCE;
        Slave.CREDIT_SYSTEM_LIMIT_COUNT = toInt(prefs.getCreditSystemLimitCount());
        Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE = prefs.getCreditSystemInhouseBackupEventType();
        Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT = prefs.getCreditSystemInhouseBackupLimitCount();
        Map<String, String> keys = prefs.getCreditSystemEvents().get(feature);
        String type = keys == null ? null : keys.get(key);
        return type == null ? "free" : type;
    }


    /** A high rating: the app's store page (the configured rate URL when there is one). */
    public void handleHighRating(Context context) {
        String url = SlavePrefs.INSTANCE.getRateAppRateUrl();
        if (url == null || url.isEmpty()) url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A low rating: a feedback mail to the configured address. */
    public void handleLowRating(Context context) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SlavePrefs.INSTANCE.getFeedbackEmail()));
        open(context, mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback"));
    }

    private static void open(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
