package engine.app.serviceprovider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

/** Ad helpers: connectivity, days since install, number parsing and the full-ads counter. */
public class Utils {
    /**
     * Prefs file name. Changing it starts the stored full-ads count again at 0.
     */
    private static final String PREFS = "engine_ads_utils";
    private static final String FULL_ADS_COUNT = "FULL_ADS_COUNT";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as not connected.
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
            // Integer division floors partial days: 36 hours gives 1. A clock set earlier than the
            // install time gives 0 or less.
            return (int) ((System.currentTimeMillis() - installed) / (24L * 60 * 60 * 1000));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is 0, as on the first day.
            return 0;
        }
    }

    /** The number in s, or 0 when s is null or not a whole number. */
    public static int toInt(String s) {
        try {
            // Examples: " 12 " gives 12, while "12.5", "" and "3000000000" (overflow) give 0. A
            // null s throws and also gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getFullAdsCount(Context context) {
        // 0 until the first set.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(FULL_ADS_COUNT, 0);
    }

    public static void setFullAdsCount(Context context, int count) {
        // apply() writes to disk in the background. A read in the same process right after still
        // sees the new count.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(FULL_ADS_COUNT, count).apply();
    }

    /** Ads are loaded from the network, so none can be shown without a connection. */
    public static boolean canShowAds(Context context) {
        return isNetworkConnected(context);
    }

    /** The terms/privacy line shows on a first launch only; a tap opens the configured privacy policy. */
    public void setTncLayout(Activity activity, View layout, boolean firstTime) {
        // Visibility is set whatever the URL. With no URL, no click listener is set here.
        layout.setVisibility(firstTime ? View.VISIBLE : View.GONE);
        String url = SlavePrefs.INSTANCE.getAboutDetailPrivacyPolicy();
        if (url != null && !url.isEmpty()) layout.setOnClickListener(v -> openInBrowser(activity, url));
    }

    /** The promo prompt's action: this app's store page. */
    public void performAction(Activity activity) {
        openInBrowser(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    /** Shares the configured share text and link (the store page when none is set). */
    public void shareApp(Activity activity) {
        String text = SlavePrefs.INSTANCE.getShareText(), url = SlavePrefs.INSTANCE.getShareUrl();
        if (url == null || url.isEmpty()) url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // With no share text, only the link is sent. Otherwise it is "text link".
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + url);
        activity.startActivity(Intent.createChooser(share, null));
    }

    /** The configured more-apps page (the maker's store listing when none is set). */
    public void openMoreApps(Activity activity) {
        String url = SlavePrefs.INSTANCE.getMoreAppMoreUrl();
        openInBrowser(activity, url == null || url.isEmpty() ? "https://play.google.com/store/apps" : url);
    }

    public void openInBrowser(Context activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-Activity context needs NEW_TASK, or startActivity throws.
            if (!(activity instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    /** Loads the image at this address into the view. */
    public void loadImage(Context context, android.widget.ImageView view, String url) {
        // For a null view or an empty URL nothing is loaded, and the view keeps its current image.
        if (view != null && url != null && !url.isEmpty()) com.squareup.picasso.Picasso.get().load(url).into(view);
    }

    /** Opens the mail app with a feedback message about this app. */
    public void sendFeedback(Activity activity) {
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + app));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The credit gate's event type for a feature and key from the config ("free" when none is
     * set); the gate's limits are read into Slave at the same time.
     */
    public static String getCreditEventType(String feature, String key) {
        SlavePrefs prefs = SlavePrefs.INSTANCE;
        // An unset or non-numeric limit becomes 0 through toInt.
        Slave.CREDIT_SYSTEM_LIMIT_COUNT = toInt(prefs.getCreditSystemLimitCount());
        Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE = prefs.getCreditSystemInhouseBackupEventType();
        Slave.CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT = prefs.getCreditSystemInhouseBackupLimitCount();
        // A feature with no entry and a key with no entry both give "free".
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
        try {
            // NEW_TASK is always added because context may not be an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }
}
