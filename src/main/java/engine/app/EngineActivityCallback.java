package engine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import engine.app.listener.AppForegroundStateListener;

/**
 * Tracks whether the app is in the foreground: from the activities started and stopped, and from
 * the process lifecycle. Listeners are told each time the state changes.
 */
public class EngineActivityCallback implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Copy-on-write, so a listener added while setForeground is notifying does not break that
     * loop.
     */
    private final List<AppForegroundStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;
    private boolean foreground;

    public void addForegroundStateListener(AppForegroundStateListener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    private void setForeground(boolean isForeground) {
        // A call that repeats the current state is dropped, so listeners hear only real changes.
        if (foreground == isForeground) return;
        foreground = isForeground;
        for (AppForegroundStateListener listener : listeners) {
            listener.onAppForegroundStateChanged(isForeground);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Only the change from 0 to 1 started activities marks the app foreground; going from 1 to
        // 2 does nothing.
        if (++startedActivities == 1) setForeground(true);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The count never drops below zero; a stop with no matching start is ignored.
        if (startedActivities > 0 && --startedActivities == 0) setForeground(false);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Both the process lifecycle and the activity count set the state; when they agree, the
        // second call is dropped in setForeground.
        setForeground(true);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        setForeground(false);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
}
