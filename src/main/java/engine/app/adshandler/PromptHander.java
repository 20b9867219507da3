package engine.app.adshandler;

import android.app.Activity;
import android.content.Intent;

import engine.app.creditsystem.RateUsActivity;

/** The app's prompts opened from the dashboard and the drawer menu. */
public class PromptHander {

    /** Opens the rate-us dialog; the menu entry asks for it whenever it is tapped. */
    public void rateUs(boolean fromMenu, Activity activity) {
        // RateUsActivity starts from the given activity, so it joins that activity's task.
        activity.startActivity(new Intent(activity, RateUsActivity.class));
    }
}
