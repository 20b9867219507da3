package com.app.autocallrecorder.utils

import android.content.Context

/** App-recovery settings and the package lists of the last installed-apps snapshot. */
class Preference(context: Context) {
    private val prefs = context.getSharedPreferences("app_restore_pref", Context.MODE_PRIVATE)

    /**
     * Defaults to true when the user has never set it.
     */
    val isNotifyEnabled: Boolean
        get() = prefs.getBoolean("notify_enabled", true)

    fun saveUserPackages(packages: ArrayList<String>) {
        // The HashSet drops duplicates and order, and replaces the previous set whole.
        prefs.edit().putStringSet("user_packages", HashSet(packages)).apply()
    }

    fun saveUpdatedSystemPackages(packages: ArrayList<String>) {
        prefs.edit().putStringSet("updated_system_packages", HashSet(packages)).apply()
    }
}
