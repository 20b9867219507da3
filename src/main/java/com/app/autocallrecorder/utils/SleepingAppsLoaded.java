package com.app.autocallrecorder.utils;

public interface SleepingAppsLoaded {
    /**
     * LoadApplicationsForRecovery always passes true, including when its scan was skipped.
     */
    void onSleepingAppsLoaded(boolean loaded);
}
