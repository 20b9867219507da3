/*
 * Wraps an activity together with a GCMPreferences object built from it, and reads the onboarding
 * banner occurrence count from the shared SlavePrefs instance as an int.
 */
package engine.onboarding.Utils;

import android.app.Activity;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;

public class TutorialUtils {
    public final Activity activity;
    public final GCMPreferences prefs;

    public TutorialUtils(Activity activity) {
        this.activity = activity;
        prefs=new GCMPreferences(this.activity);
    }
    public int getBannerOccurrence(){
        int i=0;
        try {
            // A null or non-numeric stored string makes parseInt throw; the exception is caught
            // and printed, and the method returns 0.
            i=Integer.parseInt(SlavePrefs.INSTANCE.getOnboardBannerOccurrence());
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }
}
