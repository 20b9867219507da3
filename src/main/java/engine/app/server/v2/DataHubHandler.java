package engine.app.server.v2;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stores the engine's config. The config is one JSON object: each key that names a SlavePrefs
 * property is stored through that property's setter (lists and objects as their typed values),
 * and the whole text, with the data hub's own keys, goes to DataHubPreference.
 */
public class DataHubHandler {
    private static final String TAG = "DataHubHandler";

    /** Returns false, storing nothing, when the text is not a JSON object. */
    public static boolean parseConfig(Context context, String json) {
        JsonObject config;
        try {
            // An array or a primitive throws IllegalStateException here, and bad syntax throws
            // JsonSyntaxException. Both are runtime exceptions.
            config = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.w(TAG, "config is not a JSON object: " + e);
            return false;
        }
        // Initialised before any setter runs.
        SlavePrefs.INSTANCE.init(context);
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            Method setter = setter(entry.getKey());
            // Keys with no matching property are skipped here but are still kept in the stored
            // text.
            if (setter == null) continue;
            try {
                // Gson builds the setter's declared type, e.g. a typed list for a list property.
                Object value = gson.fromJson(entry.getValue(), setter.getGenericParameterTypes()[0]);
                setter.invoke(SlavePrefs.INSTANCE, value);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // One bad value is logged and skipped; the other keys are still stored.
                Log.w(TAG, "config key " + entry.getKey() + " not stored: " + e);
            }
        }
        // Runs after the loop, so the full text is kept even when some keys failed.
        new DataHubPreference(context).setJson(json);
        return true;
    }

    /** The setter of a SlavePrefs property; Kotlin names the setter of `isX` `setX`. */
    private static Method setter(String property) {
        if (property.isEmpty()) return null;
        String plain = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        // For example, "isOffer" is matched as "setIsOffer" or as "setOffer".
        String isForm = property.startsWith("is") ? "set" + property.substring(2) : plain;
        for (Method method : SlavePrefs.class.getMethods()) {
            // The first one-argument match wins; getMethods also lists inherited public methods.
            if (method.getParameterCount() == 1 && (method.getName().equals(plain) || method.getName().equals(isForm))) {
                return method;
            }
        }
        return null;
    }
}
