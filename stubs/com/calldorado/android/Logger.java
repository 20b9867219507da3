// Stand-in for the caller-id SDK's logger com.calldorado.android.Logger: not served here.
package com.calldorado.android;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
