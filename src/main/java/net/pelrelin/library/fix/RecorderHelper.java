/*
 * Drives the native call-recording fix through the CallRecorderFixHelper singleton. startRecording
 * loads the native code before starting the fix and reports whether it ran, and stopRecording
 * stops it.
 */
package net.pelrelin.library.fix;

public class RecorderHelper {

    public static RecorderHelper instance = new RecorderHelper();

    public static RecorderHelper getInstance() {
        return instance;
    }

    public final boolean isEnabled() {
        return true;
    }

    /**
     * Because isEnabled returns true, the native code is loaded before startFix on every call, and
     * the method returns true unless a call throws.
     */
    public boolean startRecording(int deviceAudioManufacturerId) {
        if (isEnabled()) {
            CallRecorderFixHelper.getInstance().loadNative();
            CallRecorderFixHelper.getInstance().startFix(deviceAudioManufacturerId);
            return true;
        }
        return false;
    }

    public void stopRecording() {
        CallRecorderFixHelper.getInstance().stopFix();
    }
}
