package net.pelrelin.library.fix;

/**
 * JNI entry points of libcallrecfix, which opens the call audio path for recording on devices
 * that block it. The library is not part of this project, so load() throws UnsatisfiedLinkError.
 */
public class CallRecorderFix {

    public static void load() {
        LibLoader.load();
    }

    /**
     * Call only after load() succeeds; stopFix undoes this.
     */
    public static native void startFix(int deviceAudioManufacturerId);

    public static native void stopFix();
}
