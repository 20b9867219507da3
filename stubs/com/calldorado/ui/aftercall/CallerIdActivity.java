// Stand-in for the caller-id SDK's after-call screen: not served here.
package com.calldorado.ui.aftercall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.Calldorado;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

/**
 * Shows the view registered with Calldorado.setAftercallCustomView and drives its executeOn*
 * calls. CallEndReceiver opens it when a call ends.
 */
public class CallerIdActivity extends AppCompatActivity {
    private CalldoradoCustomView customView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customView = Calldorado.getAftercallCustomView();
        if (customView == null) {
            finish();
            return;
        }
        RelativeLayout group = new RelativeLayout(this);
        customView.relativeViewGroup = group;
        View view = customView.getRootView();
        setContentView(view.getParent() == null ? view : group);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (customView != null) customView.executeOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customView != null) customView.executeOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (customView != null) customView.executeOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customView != null) customView.executeOnDestroy();
    }

    /** Phone-state receiver: the state going back to idle after ringing or off-hook ends a call. */
    public static class CallEndReceiver extends BroadcastReceiver {
        private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state == null) return;
            boolean callEnded = TelephonyManager.EXTRA_STATE_IDLE.equals(state)
                    && !TelephonyManager.EXTRA_STATE_IDLE.equals(lastState);
            lastState = state;
            if (callEnded && Calldorado.getAftercallCustomView() != null) {
                context.startActivity(new Intent(context, CallerIdActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
