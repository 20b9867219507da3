package engine.app.server.v2;

/** Build constants of the engine module (SlavePrefs.onesignal_key falls back to it); no key is built in here. */
public final class BuildConfig {
    public static final String ONESIGNAL_KEY = "";
}
