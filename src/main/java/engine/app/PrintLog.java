package engine.app;

import android.util.Log;

/** The engine's debug log. */
public class PrintLog {
    /**
     * Writes at debug level under the fixed tag "PrintLog".
     */
    public static void print(String message) {
        Log.d("PrintLog", message);
    }
}
