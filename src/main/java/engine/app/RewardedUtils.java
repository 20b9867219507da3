package engine.app;

import engine.app.fcm.GCMPreferences;

public class RewardedUtils {
    public interface InAppDialog {
    }

    public GCMPreferences gcmPreferences;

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
