package engine.app.listener;

/** The app moved to or from the foreground. */
public interface AppForegroundStateListener {
    /**
     * true when entering the foreground, false when leaving it.
     */
    void onAppForegroundStateChanged(boolean isForeground);
}
