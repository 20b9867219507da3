/*
 * Adds a bottom overlay to the ad container once the container has been laid out. On the first
 * global layout pass it looks for the call data entry whose name matches the ad's name. It then
 * reads the dismiss time and the fraction of the container to cover from the activity's data
 * record. Next it adds a clickable FrameLayout of that height at the bottom of the container and
 * starts the record's countdown. Each overlay click is reported as a stat and counted against the
 * client's maximum, and the dismiss time goes to updatePermissionAt either at once or through an
 * activity callback.
 */
package com.calldorado.android.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.CallDataHolder;
import com.calldorado.data.CallDataList;
import com.calldorado.util.Country;
import com.calldorado.util.CalldoradoUtils;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallerIdActivity$35 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CallerIdActivity this$0;
    public final AdResultSet adResultSet;

    public CallerIdActivity$35(CallerIdActivity activity, AdResultSet set) {
        this.this$0 = activity;
        this.adResultSet = set;
    }

    /**
     * Every click is reported, but updatePermissionAt with 0 runs only when the value before
     * incrementing equals getMaxClicks. With a maximum of 3 the counter returns 0, 1, 2, 3, so the
     * fourth click triggers it and later clicks do not.
     */
    private void recordOverlayClick(AtomicInteger clickCount, View view) {
        StatsReceiver.broadcastStats(this.this$0, "mrect_overlay_clicked");
        if (clickCount.getAndIncrement() == CallerIdActivity.getClientConfig(this.this$0).getMaxClicks()) {
            CallerIdActivity.updatePermissionAt(this.this$0, 0, "click count reached");
        }
        Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout stat recorded");
    }

    @Override
    public final void onGlobalLayout() {
        Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout()");
        // Both values stay 0 when the list is empty, the ad result is unusable or no data record
        // exists, which gives an overlay of zero height and a dismiss time of 0.
        int timeToDismiss = 0;
        double percentage = 0.0;
        CallDataList list = CallDataList.getList(this.this$0);
        if (list.isEmpty()) {
            Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout: adOverlayList is empty");
        } else {
            Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout: adOverlayList is ok");
            if (this.adResultSet != null && this.adResultSet.getAdModel() != null && this.adResultSet.getAdModel().getName() != null) {
                CallerIdActivity activity = this.this$0;
                String adName = this.adResultSet.getAdModel().getName().toLowerCase();
                CallDataHolder holder = null;
                // The labelled block stops at the first entry whose name matches ignoring case; if
                // none matches, holder stays null and null is passed to setZoneInfo.
                search:
                {
                    if (adName != null) {
                        Iterator<CallDataHolder> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            CallDataHolder next = iterator.next();
                            if (adName.equalsIgnoreCase(next.getName())) {
                                holder = next;
                                break search;
                            }
                        }
                    }
                }
                CallerIdActivity.setZoneInfo(activity, holder);
                if (CallerIdActivity.getDataRecord(this.this$0) != null) {
                    Country country = CalldoradoUtils.getCountry(this.this$0);
                    if (country != null) {
                        String str = CallerIdActivity.LOG_TAG;
                        StringBuilder sb = new StringBuilder("adoverlay onGlobalLayout: countryCode = ");
                        sb.append(country.getCountryCode());
                        Logger.debug(str, sb.toString());
                    }
                    // The fixed 8000 is used only when the app instance and its config exist,
                    // debug mode is on and the country code is "DK" in any letter case; every
                    // other case takes the record's own dismiss time.
                    if (CalldoradoApplication.getInstance(this.this$0) == null || CalldoradoApplication.getInstance(this.this$0).getClientConfig() == null || !CalldoradoApplication.getInstance(this.this$0).getClientConfig().isDebugMode() || country == null || country.getCountryCode() == null || !"DK".equals(country.getCountryCode().toUpperCase())) {
                        timeToDismiss = CallerIdActivity.getDataRecord(this.this$0).getTimeToDismiss();
                    } else {
                        Logger.debug(CallerIdActivity.LOG_TAG, "Setting ad overlay to 8s for debug mode");
                        timeToDismiss = 8000;
                    }
                    percentage = CallerIdActivity.getDataRecord(this.this$0).getPercentageToCover();
                } else {
                    Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout: adOverModel is null");
                }
            } else {
                Logger.debug(CallerIdActivity.LOG_TAG, "adoverlay onGlobalLayout: adResultset null or adprofilemodel invalid");
            }
        }
        // A new FrameLayout replaces the record's view on each call, so the overlay added below is
        // always a fresh view.
        if (CallerIdActivity.getDataRecord(this.this$0) != null) {
            CallerIdActivity.getDataRecord(this.this$0).setView(new FrameLayout(this.this$0));
        }
        int currentHeight = CallerIdActivity.getOverlayContainer(this.this$0).getHeight();
        double heightDouble = (double) currentHeight;
        Double.isNaN(heightDouble);
        // Overlay height is the container's current height times the fraction, e.g. 1200 px × 0.25
        // = 300.0, cast to 300 for the layout params.
        double overlayHeight = heightDouble * percentage;
        String str2 = CallerIdActivity.LOG_TAG;
        StringBuilder sb2 = new StringBuilder("Adoverlay onGlobalLayout: timeToDismiss = ");
        sb2.append(timeToDismiss);
        sb2.append(",  percentageToCover = ");
        sb2.append(percentage);
        sb2.append(" currentHeight = ");
        sb2.append(currentHeight);
        sb2.append(", heightOfOverlay = ");
        sb2.append(overlayHeight);
        Logger.debug(str2, sb2.toString());
        // Width -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, so the overlay spans the full
        // width at the bottom of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) overlayHeight);
        params.gravity = 80;
        if (CallerIdActivity.getDataRecord(this.this$0) != null) {
            if (CallerIdActivity.getClientConfig(this.this$0).isDebugMode()) {
                // Only in debug mode does the overlay get a translucent red fill.
                CallerIdActivity.getDataRecord(this.this$0).getView().setBackgroundColor(Color.parseColor("#88ff0000"));
            }
            CallerIdActivity.getDataRecord(this.this$0).getView().setClickable(true);
            // The counter is created on each layout pass and captured by the click listener, so
            // every new overlay view counts from zero.
            AtomicInteger clickCount = new AtomicInteger();
            CallerIdActivity.getDataRecord(this.this$0).getView().setOnClickListener(view -> recordOverlayClick(clickCount, view));
            CallerIdActivity.getOverlayContainer(this.this$0).addView(CallerIdActivity.getDataRecord(this.this$0).getView(), params);
            // The dismiss time is stored on the record, and then the countdown is started with the
            // same value.
            CallerIdActivity.getDataRecord(this.this$0).setDismissTime(timeToDismiss);
            CallerIdActivity.getDataRecord(this.this$0).startCountdown(timeToDismiss);
        }
        String str3 = CallerIdActivity.LOG_TAG;
        StringBuilder sb3 = new StringBuilder("adoverlay onGlobalLayout: isDeviceInteractiveNoKeyguard = ");
        sb3.append(this.this$0.isDeviceInteractive());
        Logger.debug(str3, sb3.toString());
        // When the device is not interactive, the update waits for a callback on the activity.
        // handleToggleGlobal makes the same call with the captured dismiss time and then sets the
        // callback to null.
        if (this.this$0.isDeviceInteractive()) {
            CallerIdActivity.updatePermissionAt(this.this$0, timeToDismiss, "Toggle global 1");
        } else {
            final int dismissTime = timeToDismiss;
            this.this$0.setCallback(() -> handleToggleGlobal(dismissTime));
        }
        // Removing the listener here makes the setup run once per registration on API 16 and
        // above.
        if (Build.VERSION.SDK_INT >= 16) {
            CallerIdActivity.getOverlayContainer(this.this$0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void handleToggleGlobal(int timeToDismiss) {
        CallerIdActivity.updatePermissionAt(this.this$0, timeToDismiss, "Toggle global 2");
        this.this$0.setCallback(null);
    }

}
