/*
 * Shows the Drive sign-in panel and switches it between a signed-in and a signed-out look.
 * onViewCreated binds the views and routes taps on the login row to the host activity, which must
 * be a CloudBaseActivityNew. When the host is a BackupActivity, onViewCreated also starts sign-in
 * right away. The host is expected to call showLoggedInState or showLoggedOutState afterwards. The
 * signed-in state places a SharedFilesFragmentNew into the activity's fragment_container, and the
 * signed-out state removes it again. Both methods touch the bound views, so they are only usable
 * after onViewCreated has run.
 */
package com.app.autocallrecorder.drive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.app.autocallrecorder.activities.BackupActivity;
import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.base.BaseFragment;
import com.q4u.autocallrecorder.R;

import engine.app.analytics.AppAnalyticsKt;

public class CloudFragmentNew extends BaseFragment implements View.OnClickListener {


    /**
     * Static, so a single flag is shared by every instance; while it is true, onClick ignores all
     * taps.
     */
    public static boolean clicksDisabled = false;
    public RelativeLayout loginLayout;
    public ImageView cloudLoginIcon;
    public TextView loginEmailText, clickToLoginText, loginStatusText;
    public LinearLayoutCompat googleSignInLayout;
    /**
     * Tracks the state last applied by showLoggedInState or showLoggedOutState.
     */
    public boolean loggedIn;

    public CloudFragmentNew() {
        // Required empty constructor
    }


    /**
     * Hides the Google sign-in prompt, shows the account email and then loads the Drive file list
     * below it.
     */
    public void showLoggedInState(String email, String status) {
        googleSignInLayout.setVisibility(View.GONE);
        loggedIn = true;
        loginEmailText.setText(email);
        loginEmailText.setVisibility(View.VISIBLE);
        clickToLoginText.setVisibility(View.GONE);
        showSharedFilesFragment();

    }

    /**
     * Restores the login icon and prompt and clears the email, so a later sign-in starts from an
     * empty panel.
     */
    public void showLoggedOutState() {
        loggedIn = false;
        loginEmailText.setText("");
        loginEmailText.setVisibility(View.GONE);
        clickToLoginText.setVisibility(View.VISIBLE);
        cloudLoginIcon.setImageResource(R.drawable.ic_glogin_icon);
        googleSignInLayout.setVisibility(View.VISIBLE);
        removeSharedFilesFragment();
    }

    /**
     * Looks the fragment up by container id rather than keeping a reference, so it also removes a
     * list that a replaced instance of this fragment added.
     */
    public final void removeSharedFilesFragment() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            SharedFilesFragmentNew fragment =
                    (SharedFilesFragmentNew) fragmentManager.findFragmentById(R.id.fragment_container);
            // The container may hold nothing, for example when the user was never signed in, and
            // then there is nothing to remove.
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * The host activity must extend BaseActivity. A new list fragment replaces whatever the
     * container holds each time.
     */
    public void showSharedFilesFragment() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).replaceFragment(new SharedFilesFragmentNew(), false, R.id.fragment_container);
        }
    }

    @Override
    public void onClick(View v) {
        if (clicksDisabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_login:
                AppAnalyticsKt.trackEvent(this, "DRIVE_LOGIN_CLICK");
                // The host activity decides whether this tap signs in or signs out.
                CloudBaseActivityNew driveBaseActivity = (CloudBaseActivityNew) getActivity();
                if (driveBaseActivity != null) {
                    driveBaseActivity.toggleSignIn();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cloud, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginLayout = (RelativeLayout) view.findViewById(R.id.rl_login);
        googleSignInLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_googlesingin);
        cloudLoginIcon = (ImageView) view.findViewById(R.id.iv_cloud_login);
        loginEmailText = (TextView) view.findViewById(R.id.tv_login_email);
        clickToLoginText = (TextView) view.findViewById(R.id.tv_click_to_login);
        loginStatusText = (TextView) view.findViewById(R.id.tv_login_status);
        loginLayout.setOnClickListener(this);
        CloudBaseActivityNew driveBaseActivity = (CloudBaseActivityNew) getActivity();
        // instanceof is false for a null activity, so a detached fragment starts no sign-in.
        if (driveBaseActivity instanceof BackupActivity) {
            driveBaseActivity.startSignInAsync();
        }
    }


}
