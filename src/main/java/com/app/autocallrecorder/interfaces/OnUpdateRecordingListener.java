package com.app.autocallrecorder.interfaces;

/** The player service reports playback to the screen that shows it. */
public interface OnUpdateRecordingListener {
    void onComplete();

    void onError();

    void setTotalDurationTexts(String totalDuration, String currentDuration);

    /**
     * max and progress share one unit, so the bar's fill is progress divided by max.
     */
    void updateSeekBars(int max, int progress);

    void onProgressChanged(int progress);

    void onSeekPositionChanged(int position);

    void setCurrentDurationText(String currentDuration);

    /** true shows the paused state (play button selected). */
    void setPlayingState(boolean paused);

    /**
     * setPlayingState above takes paused, so true means paused, not playing.
     */
    void onRecordingStopped();

    void onDismissed();
}
