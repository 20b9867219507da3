package engine.app;

import android.app.Activity;
import android.app.AlertDialog;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;

public class RewardedUtils {
    public interface InAppDialog {
    }

    public GCMPreferences gcmPreferences;

    /**
     * Shows a rewarded video behind a waiting dialog. When the video is dismissed, the per-day
     * count goes up by one and callback continues.
     */
    public void showRewardedVideo(Activity activity, String source, RewardedContinueCallback callback) {
        gcmPreferences = new GCMPreferences(activity);
        RewardedVideoRequest inAppDialog = new RewardedVideoRequest();
        inAppDialog.utils = this;
        inAppDialog.callback = callback;
        RewardedVideoListener listener = new RewardedVideoListener();
        listener.parent = inAppDialog;
        listener.dialog = new AlertDialog.Builder(activity).setMessage("Loading video...").setCancelable(false).show();
        AHandler.getInstance().showRewardedVideo(activity, source, false, listener);
    }

    /**
     * Static accessor so the nested listener classes can reach the instance's preferences; a null
     * argument throws NullPointerException.
     */
    public static GCMPreferences getGcmPreferences(RewardedUtils utils) {
        return utils.gcmPreferences;
    }

    public interface RewardedContinueCallback {
        void onContinue();
    }
}
