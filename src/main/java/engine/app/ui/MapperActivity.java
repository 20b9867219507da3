/*
 * Turns an incoming intent into a launch of one of this app's own screens. onCreate reads the
 * click extras, cancels the notification whose id comes in "keynotiId", logs the optional
 * analytics event and then picks a route. openDashboard starts the stored dashboard class
 * directly. launchSplashOrDefault walks splash, then dashboard, then the package's launcher
 * intent. Every path ends in finish(), so this activity never stays on screen.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.fcm.GCMPreferences;

public class MapperActivity extends Activity {

    /**
     * Both names are read from GCMPreferences in onCreate and resolved as class names inside this
     * app's own package by setClassName(this, ...).
     */
    public String splashActivityName;
    public String dashboardActivityName;
    /**
     * Copied from the "PackageName" extra and passed on as the same extra by both launch paths.
     */
    public String targetPackageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so nothing visible is drawn before the activity
        // finishes.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        GCMPreferences mPref = new GCMPreferences(this);

        splashActivityName = mPref.getSplashName();
        dashboardActivityName = mPref.getDashboardName();

        Intent aIntent = getIntent();
        targetPackageName = aIntent.getStringExtra("PackageName");
        String clickType  = aIntent.getStringExtra("click_type");
        String clickValue = aIntent.getStringExtra("click_value");
        boolean isFrominappMessage = aIntent.getBooleanExtra("isFrominappMessage", false);

        System.out.println("MapperActivity.onCreate skdzjfgkashhfasjkh kjshfgjkfhskj " + clickType + " " + clickValue);

        String from_inhouse   = aIntent.getStringExtra("from_inhouse");
        boolean fromCdoPage   = aIntent.getBooleanExtra("from_cdo_page", false);
        // Defaults to 0 when the extra is absent, so cancel(0) then runs against notification id
        // 0.
        int noti_id           = aIntent.getIntExtra("keynotiId", 0);

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(noti_id);
        }

        String ga_event_on_open = aIntent.getStringExtra("ga_event_on_open");
        if (ga_event_on_open != null) {
            AppAnalyticsKt.logEvent(this, ga_event_on_open);
        }

        // Checks run in order: "gcm_applaunch" or an in-app message, then from_inhouse equal to
        // "true" ignoring case, then the CDO flag. The CDO flag is the only branch that passes
        // true to openDashboard. If either click extra is null, nothing is launched.
        if (clickType != null && clickValue != null) {
            if (clickValue.equals("gcm_applaunch") || isFrominappMessage) {
                openDashboard(clickType, clickValue, false, isFrominappMessage);
            } else if (from_inhouse != null && from_inhouse.equalsIgnoreCase("true")) {
                openDashboard(clickType, clickValue, false, isFrominappMessage);
            } else if (fromCdoPage) {
                openDashboard(clickType, clickValue, true, isFrominappMessage);
            } else {
                launchSplashOrDefault(clickType, clickValue);
            }
        } else {
            finish();
        }
    }

    /**
     * Each fallback runs only when the earlier name is null or empty, or when starting it threw
     * ActivityNotFoundException. For example, with no splash name and a dashboard class that is
     * not found, the launcher intent is used, and it carries no click extras.
     */
    public final void launchSplashOrDefault(String clickType, String clickValue) {
        boolean started = false;

        if (splashActivityName != null && !splashActivityName.isEmpty()) {
            started = startActivityByName(splashActivityName, clickType, clickValue);
        }

        if (!started) {
            if (dashboardActivityName != null && !dashboardActivityName.isEmpty()) {
                started = startActivityByName(dashboardActivityName, clickType, clickValue);
            }
        }

        if (!started) {
            // Returns null when the package has no launcher entry; nothing is started then, but
            // finish() still runs.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        finish();
    }

    public final void openDashboard(String clickType, String clickValue, boolean fromCdoPage, boolean isFrominappMessage) {
        // With no dashboard name, launchSplashOrDefault skips its dashboard step and tries only
        // the splash and then the launcher intent.
        if (dashboardActivityName == null || dashboardActivityName.isEmpty()) {
            launchSplashOrDefault(clickType, clickValue);
            return;
        }

        if (!isFrominappMessage) {
            // Skipped for in-app messages, so AHandler is called only for the other routes.
            AHandler.getInstance().handleNotificationLaunch(this);
        }

        Intent intent = new Intent();
        intent.setClassName(this, dashboardActivityName);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With NEW_TASK and CLEAR_TASK, the target becomes the root of a fresh task and any
        // activities already in that task are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("click_type", clickType);
        intent.putExtra("click_value", clickValue);
        intent.putExtra("isFrominappMessage", isFrominappMessage);
        intent.putExtra("from_cdo_page", fromCdoPage);
        intent.putExtra("PackageName", targetPackageName);

        // No fallback is tried here if the class is missing, unlike in launchSplashOrDefault; only
        // the stack trace is printed before finish().
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Returns true once startActivity returns without ActivityNotFoundException. Unlike
     * openDashboard, it does not add the isFrominappMessage or from_cdo_page extras.
     */
    public final boolean startActivityByName(String className, String clickType, String clickValue) {
        Intent intent = new Intent();
        intent.setClassName(this, className);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("click_type", clickType);
        intent.putExtra("click_value", clickValue);
        intent.putExtra("PackageName", targetPackageName);

        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
