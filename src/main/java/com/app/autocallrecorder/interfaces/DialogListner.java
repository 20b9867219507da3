package com.app.autocallrecorder.interfaces;

/**
 * Positive and negative choices of a two-button dialog.
 */
public interface DialogListner {
    void onPositive();

    void onNegative();
}
