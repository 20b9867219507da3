package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.app.autocallrecorder.base.BaseActivity;
import com.application.appsrc.Activity.LanguageActivity;
import com.google.android.material.navigation.NavigationView;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.serviceprovider.Utils;

/** The drawer's menu as a screen of its own: the items the dashboard's drawer handles. */
public class DrawerMenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_menu);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Ids not listed here fall through and do nothing.
        switch (menuItem.getItemId()) {
            case R.id.nav_backup:
                // The tutorial item below passes the same "fromMain" extra.
                startActivity(new Intent(this, BackupActivity.class).putExtra("fromMain", true));
                break;
            case R.id.nav_lang:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.nav_about_us:
                AHandler.getInstance().showAboutUs(this);
                break;
            case R.id.nav_tutorial:
                startActivity(new Intent(this, TutorialActivity.class).putExtra("fromMain", true));
                break;
            case R.id.nav_upgrade_to_pro:
                // Upgrade has no screen of its own here; it goes through BaseActivity's showAd
                // with the "Dashboard" tag.
                showAd("Dashboard");
                break;
            case R.id.nav_feedback:
                new Utils().sendFeedback(this);
                break;
            case R.id.nav_rate_us:
                new PromptHander().rateUs(true, this);
                break;
            case R.id.nav_share:
                new Utils().shareApp(this);
                break;
            case R.id.nav_more_apps:
                new Utils().openMoreApps(this);
                break;
        }
        // Returning false leaves the tapped item unchecked, since every item opens something else
        // instead of a section of this screen.
        return false;
    }
}
