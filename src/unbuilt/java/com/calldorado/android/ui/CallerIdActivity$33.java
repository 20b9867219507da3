/*
 * Marks the after-call ad as rendered once its container finishes a layout pass. The listener logs
 * the time, sets the rendered flag on the client config, tracks an investigation event and then
 * unregisters itself from the group's tree observer.
 */
package com.calldorado.android.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CallerIdActivity$33 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CallerIdActivity callerIdActivity;
    public final ViewGroup group;

    public CallerIdActivity$33(CallerIdActivity callerIdActivity, ViewGroup group) {
        this.callerIdActivity = callerIdActivity;
        this.group = group;
    }

    @Override
    public final void onGlobalLayout() {
        // The pattern gives 24-hour time down to milliseconds, for example 14:05:09:042.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        Logger.debug(CallerIdActivity.LOG_TAG, "onGlobalLayout: adview view is rendered timestamp = " + simpleDateFormat.format(Long.valueOf(System.currentTimeMillis())));
        CallerIdActivity.getClientConfig(this.callerIdActivity).setAftercallAdRendered(true);
        CalldoradoUtils.trackInvestigationEvent(this.callerIdActivity, "INVESTIGATION_KEY_AFTERCALL_AD_RENDERED");
        // Without this removal, each later layout pass of the group would set the flag and track
        // the event again.
        this.group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
