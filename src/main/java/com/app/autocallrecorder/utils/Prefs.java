package com.app.autocallrecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.autocallrecorder.models.ContactsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The app's settings (keys PREF_*), in one preferences file. */
public class Prefs {
    /**
     * Every accessor uses this one file, so a key means the same setting wherever it is read.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("call_recorder_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk later, but reads in this process see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A contacts list (PREF_LIST_SELECTED, PREF_LIST_IGNORED), stored as a JSON array of {name, number}. */
    public static ArrayList<ContactsInfo> getContactList(Context context, String key) {
        ArrayList<ContactsInfo> list = new ArrayList<>();
        try {
            // A missing key parses as "[]" and gives an empty list. Malformed JSON keeps the
            // entries read before the error.
            JSONArray array = new JSONArray(getString(context, key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ContactsInfo info = new ContactsInfo();
                // optString gives an empty string for a missing field.
                info.name = item.optString("name");
                info.number = item.optString("number");
                list.add(info);
            }
        } catch (JSONException e) {
            DebugLogger.error("Prefs", "Bad contact list " + key);
        }
        return list;
    }
}
