package engine.app.server.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** The data hub's stored values (app name, versions, master-notification timing, after-call data). */
public class DataHubPreference {
    private static final String PREF_NAME = "engine_datahub_pref";
    private final SharedPreferences prefs;

    public DataHubPreference(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getAppname() { return get("appname", ""); }
    /**
     * Defaults to "{}" so a reader that parses it before any config gets an empty object.
     */
    public String getJson() { return get("json", "{}"); }

    /** Stores the server's config text, and the values of the data hub's own keys found in it. */
    public void setJson(String json) {
        // The full text is stored even when it is not a valid object.
        SharedPreferences.Editor editor = prefs.edit().putString("json", json);
        try {
            JSONObject config = new JSONObject(json);
            for (String key : new String[]{"appname", "datahub_version", "master_notification_buffer_time",
                    "master_notification_start_time", "master_notification_repeat_days", "master_notification_live",
                    "force_master_reschedule", "splash_caching_timing", "after_call_response"}) {
                // getString turns any value into text: 3 becomes "3", true becomes "true", and an
                // object such as after_call_response becomes its JSON text.
                if (config.has(key)) editor.putString(key, config.getString(key));
            }
        } catch (JSONException ignored) {
            // not an object: only the text is kept
        }
        // apply writes to disk asynchronously, but reads in this process see the values at once.
        editor.apply();
    }
    public String getDataHubVersion() { return get("datahub_version", ""); }
    /**
     * Never taken from the config; only its setter writes it.
     */
    public String getMasterKeyVersion() { return get("master_key_version", ""); }
    public void setMasterKeyVersion(String value) { prefs.edit().putString("master_key_version", value).apply(); }
    public String getMasterNotificationBufferTime() { return get("master_notification_buffer_time", "0"); }
    public String getMasterNotificationStartTime() { return get("master_notification_start_time", ""); }
    /**
     * Until the config carries these keys: a buffer of "0", a repeat every "1" day, and not live.
     */
    public String getMasterNotificationRepeatDays() { return get("master_notification_repeat_days", "1"); }
    public String getMasterNotificationLive() { return get("master_notification_live", "false"); }
    public String getForceMasterReschedule() { return get("force_master_reschedule", "false"); }
    public void setForceMasterReschedule(String value) { prefs.edit().putString("force_master_reschedule", value).apply(); }
    public String getSplashCachingTiming() { return get("splash_caching_timing", ""); }

    public AfterCallResponse getAfterCallResponse() {
        // Gson returns null for empty text, so a new object stands in.
        AfterCallResponse response = new Gson().fromJson(get("after_call_response", "{}"), AfterCallResponse.class);
        return response == null ? new AfterCallResponse() : response;
    }
}
