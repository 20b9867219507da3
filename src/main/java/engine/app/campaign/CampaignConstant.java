package engine.app.campaign;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import engine.app.ui.MapperActivity;

/** Opens a campaign's target: a web address, or an in-app page through MapperActivity's deep links. */
public class CampaignConstant {

    /**
     * The activity is not kept.
     */
    public CampaignConstant(Activity activity) {
    }

    public void openUrl(Activity activity, String url) {
        try {
            // When no app can open the address, the exception is only printed and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openDeepLink(Activity activity, String pageId) {
        // The click_type and click_value extras carry the page request to MapperActivity.
        activity.startActivity(new Intent(activity, MapperActivity.class)
                .putExtra("click_type", "deeplink").putExtra("click_value", pageId));
    }
}
