/*
 * Opens the private "credit_history_prefs" SharedPreferences file and keeps a Gson instance
 * alongside it.
 */
package engine.app.creditsystem

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class SharedPreferencesHelper(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("credit_history_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {

    }
}
