package com.app.autocallrecorder.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.q4u.autocallrecorder.R;

/** Advises turning the speaker on during calls, so both voices are recorded clearly. */
public class EnableSpeakerDialog {

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Shows at once and returns the dialog so the caller can dismiss it. OK only closes it;
         * nothing is stored.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(activity)
                    .setTitle(R.string.enable_speaker_title)
                    .setMessage(R.string.enable_speaker_msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
