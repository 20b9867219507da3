package net.pelrelin.app;

/** Results of a native recording, delivered on the main thread. */
public interface NativeRecordingListener {
    void onRecordingStarted();

    void onRecordingFailed();

    /**
     * The time limit was reached and recording has already stopped.
     */
    void onMaxAudioLimit();
}
