package engine.app.listener;

/** The version check has finished. */
public interface onVersionParsingComplete {
    /**
     * Signals completion only, with no success or failure flag.
     */
    void onParsingComplete();
}
