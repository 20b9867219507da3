/*
 * Shows a prompt screen that holds one large native ad from the shared ad handler, framed by
 * header, footer and icon settings taken from the launching intent. onCreate builds the layout,
 * fills the ad container, and then applies the intent extras. onDestroy releases the handler's ads
 * for this activity before the normal teardown.
 */
package engine.app.campaign.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;
import engine.app.adshandler.AHandler;
import engine.app.campaign.CampaignHandler;

public class AdPromptActivity extends AppCompatActivity {

    public CampaignHandler campaignHandler;
    public AHandler adHandler;
    public LinearLayout container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_ad_prompt);

        campaignHandler = CampaignHandler.getInstance();
        adHandler = AHandler.getInstance();
        container = findViewById(R.id.ad_container);

        // The view returned by the handler is appended to the container as is.
        container.addView(adHandler.getNativeLarge(this, "AdPromptActivity"));

        applyIntentHeaderFooter();


    }

    /**
     * If the intent or its extras are absent, all three views keep their layout defaults. A
     * missing "_is_icon" key reads as false, so the icon is hidden.
     */
    public final void applyIntentHeaderFooter() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.getExtras() != null) {
                String header = intent.getExtras().getString("_header");
                String footer = intent.getExtras().getString("_footer");
                boolean isIcon = intent.getExtras()
                        .getBoolean("_is_icon");
                TextView footerView = findViewById(R.id.tv_footer);
                TextView headerView = findViewById(R.id.tv_header);
                ImageView iconView = findViewById(R.id.iv_icon);

                // An empty or "na" text hides the corresponding view
                if (header.equalsIgnoreCase("") || header.equalsIgnoreCase("na")) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setText(header);
                }

                if (footer.equalsIgnoreCase("") || footer.equalsIgnoreCase("na")) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setText(footer);
                }

                if (isIcon) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the header text does not
                    // shift when the icon is hidden.
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Ads are released while the activity is still alive, before super.onDestroy runs.
        AHandler.getInstance()
                .destroyAds(this);
        super.onDestroy();
    }


}
