/*
 * Shows a tutorial screen with a next button and a banner. Pressing next saves the FIRST_TUTORIAL
 * flag in Prefs and closes the screen, returning RESULT_OK unless the screen was opened with
 * fromMain set.
 */
package com.app.autocallrecorder.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {

    public TextView nextButton;
    public boolean fromMain;

    public TutorialActivity() {
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            Prefs.putBoolean(this, "FIRST_TUTORIAL", true);
            // A caller that passes fromMain gets no OK result, so it sees the default canceled
            // result.
            if (!fromMain) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        this.nextButton = (TextView) findViewById(R.id.btn_next);

        if (getIntent() != null) {
            // A missing extra counts as false, so OK is returned.
            this.fromMain = getIntent().getBooleanExtra("fromMain", false);
            nextButton.setText(getResources().getString(R.string.next));
        }



        this.nextButton.setOnClickListener(this);
       LinearLayout bannerlayout = (LinearLayout) findViewById(R.id.banner);
        // The banner view comes from the ad handler, keyed by this screen's name.
        bannerlayout.addView(AHandler.getInstance().getBannerView(this, "TutorialActivity"));
    }


    public void onResume() {
        super.onResume();
    }
}
