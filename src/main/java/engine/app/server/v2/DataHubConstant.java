package engine.app.server.v2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** App identity the engine sends to its servers and shows in its notification channels. */
public class DataHubConstant {
    /**
     * Filled with the package name by the first instance unless it was set before.
     */
    public static String APP_ID = "";
    public static int APP_LAUNCH_COUNT = 0;
    private final Context context;

    public DataHubConstant(Context context) {
        // Holds the application context when there is one, so no activity is kept alive through
        // this object.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (APP_ID.isEmpty()) APP_ID = this.context.getPackageName();
    }

    /** The config bundled in assets/engine_config.json (a DataResponse, {"data": hex}), or null when none ships. */
    public String parseAssetData() {
        try (InputStream in = context.getAssets().open("engine_config.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String notificationChannelName() {
        // loadLabel falls back to the package name when the app has no label.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
