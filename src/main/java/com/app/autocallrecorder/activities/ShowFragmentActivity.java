/*
 * Hosts a single password-recovery fragment chosen by an intent extra and forwards activity
 * lifecycle and menu events to it. A launch call encodes the fragment type as an enum name, and
 * onCreate decodes it; if no fragment results, the activity finishes at once. While the activity
 * is alive, a local broadcast receiver listens for a recovery-answer action. When that broadcast
 * arrives without the PIN flag, the receiver opens the password page and closes every activity in
 * the task. The receiver is registered in onCreate and unregistered in onDestroy, and resume and
 * destroy map to the fragment's start and stop.
 */
package com.app.autocallrecorder.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.enums.FragmentTypes;
import com.app.autocallrecorder.fragments.CustomFragment;
import com.app.autocallrecorder.fragments.PassRecoveryFragment;
import com.q4u.autocallrecorder.R;

public class ShowFragmentActivity extends BaseActivity {
    public CustomFragment fragment;
    public OnRecoverPasswordChecking recoverReceiver;

    /**
     * Stores the enum by name so createFragment can rebuild it with valueOf.
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because Android
     * needs that flag to start an activity from a non-activity context.
     */
    public static void launch(Context context, FragmentTypes types, boolean isPassword) {
        Intent intent = new Intent(context, ShowFragmentActivity.class);
        intent.putExtra("type", types.name());
        intent.putExtra("type_pin_fingure", isPassword);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns null when the "type" extra is absent, and also for any enum value other than the
     * three handled cases. In both cases onCreate finishes the activity. A string that names no
     * constant makes valueOf throw.
     */
    public final CustomFragment createFragment() {
        if (!getIntent().hasExtra("type")) {
            return null;
        }
        final FragmentTypes type = FragmentTypes.valueOf(getIntent().getStringExtra("type"));

        // Defaults to false when the extra is missing; only the SET_PASSWORD_RECOVERY branch
        // passes it on.
        Boolean isAppOpenWithPinorFinger = getIntent().getBooleanExtra("type_pin_fingure", false);
        fragment = null;
        switch (type) {
            case PASSWORD_RECOVERY:
                setActionBarTitle(getResources().getString(R.string.password_recovery));
                fragment = new PassRecoveryFragment(ShowFragmentActivity.this, FragmentTypes.PASSWORD_RECOVERY);
                break;
            case SET_PASSWORD_RECOVERY:
                setActionBarTitle(getResources().getString(R.string.change_password));
                fragment = new PassRecoveryFragment(ShowFragmentActivity.this, FragmentTypes.SET_PASSWORD_RECOVERY, isAppOpenWithPinorFinger);
                break;
            case SETTING:
                setActionBarTitle(getResources().getString(R.string.settings));
                // Settings continues into the password recovery screen
                setActionBarTitle(getResources().getString(R.string.password_recovery));
                fragment = new PassRecoveryFragment(ShowFragmentActivity.this, FragmentTypes.PASSWORD_RECOVERY);
                break;
        }

        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The receiver is registered before the fragment is checked. Even on the early finish
        // path, onDestroy still runs and unregisters it, so each registration has a matching
        // unregistration.
        recoverReceiver = new OnRecoverPasswordChecking(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(recoverReceiver, new IntentFilter("RECOVER_CORRECT_ANS_REGISTER_BROADCAST"));

        fragment = createFragment();
        if (fragment == null) {
            finish();
            return;
        }
        // The fragment supplies the title and content view first, and refreshView runs only after
        // that view has been installed.
        setTitle(fragment.getTitle2());
        setContentView(fragment.createContentView());
        fragment.refreshView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When there is no fragment, no fragment items are added and only the base menu handling
        // runs.
        if (fragment != null) {
            fragment.createOptionsMenu(menu, getMenuInflater());
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Acts only on an intent that carries an action. If "IsFromPIN" is missing it defaults to
     * false, so that case also triggers the switch to PasswordPageActivity, and finishAffinity
     * then closes this activity and the others beneath it in the same task.
     */
    public class OnRecoverPasswordChecking extends BroadcastReceiver {
        public ShowFragmentActivity activity;

        public OnRecoverPasswordChecking(ShowFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (!intent.getBooleanExtra("IsFromPIN", false)) {
                    startActivity(new Intent(ShowFragmentActivity.this, PasswordPageActivity.class));
                    ShowFragmentActivity.this.finishAffinity();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Clearing the field afterwards stops later
        // callbacks such as the menu from reaching a stopped fragment.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recoverReceiver);
        if (fragment != null) {
            fragment.onStop();
        }
        fragment = null;
    }


    @Override
    public void onResume() {
        // Each resume calls the fragment's onStart, so it may run several times over one activity
        // lifetime. onStop is called only once, at destroy.
        super.onResume();
        if (fragment != null)
            fragment.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment handles the item first; if it returns true, default handling is skipped.
        if (fragment.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
