package engine.app.server.v2;

import android.content.Context;

/** App identity the engine sends to its servers and shows in its notification channels. */
public class DataHubConstant {
    public static String APP_ID = "";
    public static int APP_LAUNCH_COUNT = 0;
    private final Context context;

    public DataHubConstant(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (APP_ID.isEmpty()) APP_ID = this.context.getPackageName();
    }

    public String notificationChannelName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
