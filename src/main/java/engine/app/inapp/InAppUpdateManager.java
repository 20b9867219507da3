package engine.app.inapp;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import engine.app.listener.InAppUpdateListener;

/**
 * Play in-app update for one page. The update flow answers the page's onActivityResult with
 * {@link #REQUEST_CODE}. When no update flow starts (none available, or Play cannot be reached),
 * the page is asked to show its interstitial instead.
 */
public class InAppUpdateManager {
    /**
     * The page compares its onActivityResult request code to this value, so it must differ from
     * the page's other request codes.
     */
    public static final int REQUEST_CODE = 530;
    private static final String TAG = "InAppUpdateManager";
    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    private boolean updateCancelled;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate(InAppUpdateListener listener) {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // Only immediate updates are started. A flexible-only update, or a flow that
                    // fails to start, falls back to the interstitial.
                    if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                            || !info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) || !startUpdate(info)) {
                        listener.showInterstitialAd();
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "update check failed: " + e);
                    listener.showInterstitialAd();
                });
    }

    /** Brings back an update the user left while it was running, unless they cancelled it. */
    public void resumePendingUpdate() {
        // Once cancelled, this stays set for the life of this object; nothing clears it.
        if (updateCancelled) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Only an immediate update already in progress is resumed. Its result is not checked,
            // and no interstitial follows.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdate(info);
            }
        });
    }

    public void onUpdateCancelled() {
        // From this point resumePendingUpdate does nothing.
        updateCancelled = true;
    }

    private boolean startUpdate(AppUpdateInfo info) {
        try {
            return appUpdateManager.startUpdateFlowForResult(info, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            // Returning false sends checkForUpdate to the interstitial.
            Log.d(TAG, "update flow failed: " + e);
            return false;
        }
    }
}
