/*
 * Exposes a single shared helper over the native CallRecorderFix calls. loadNative loads the
 * native code, startFix passes a device audio manufacturer id to the native side and then blocks
 * the calling thread for 300 ms, and stopFix waits 120 ms before stopping the native fix. The
 * pauses give the native side time around each transition.
 */
package net.pelrelin.library.fix;

import android.os.Looper;
import android.util.Log;

public class CallRecorderFixHelper {

    public static CallRecorderFixHelper getInstance() {
        return Singleton.INSTANCE;
    }

    public void loadNative() {
        CallRecorderFix.load();
    }

    public void startFix(int deviceAudioManufacturerId) {
        CallRecorderFix.startFix(deviceAudioManufacturerId);
        try {
            // An interrupt is caught and printed, so the wait can end early without the caller
            // being told.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stopFix() {
        // Compares the current thread with the main looper's thread; the result is only logged, at
        // error level, on every call.
        boolean isUI = Thread.currentThread() == Looper.getMainLooper().getThread();
        Log.e("CallRecorderFixHelper", "Error in stopFix "+isUI);
        try {
            Thread.sleep(120);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CallRecorderFix.stopFix();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once.
     */
    public static final class Singleton {
        public static final CallRecorderFixHelper INSTANCE = new CallRecorderFixHelper();
    }
}
