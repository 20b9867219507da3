package com.app.autocallrecorder.interfaces;

/**
 * Events of the app-recovery flow. Each screen overrides only the ones it handles.
 */
public interface OnAppRestoreListener {
    /** The installed-apps snapshot is stored. */
    default void onAppsLoaded() {
    }

    /**
     * Every default is empty, so an event a screen does not override is dropped without notice.
     */
    default void onAppRestored(String pkgName) {
    }

    default void onRestoreStarted() {
    }

    default void onRestoreFinished() {
    }

    default void onRestoreFailed(String message) {
    }

    default void onRestoreCancelled() {
    }

    default void onRestoreCompleted(String result) {
    }

    default void onPromptDismissed() {
    }

    default void onInstallPending(String pkgName) {
    }
}
