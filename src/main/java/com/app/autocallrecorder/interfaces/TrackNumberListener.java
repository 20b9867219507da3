package com.app.autocallrecorder.interfaces;

/** A tracked number was picked from the history list. */
public interface TrackNumberListener {
    void onTrackNumber(String number);
}
