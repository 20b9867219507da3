/*
 * Keeps one LoginData as JSON under a single key in a private preference file (mode 0). Reading
 * returns null both when nothing is stored and when null was saved, since Gson maps a missing
 * string and the JSON null alike to null. Clearing empties the whole file.
 */
package engine.login.pref

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import engine.login.response.LoginData

class LoginPreference(context: Context) {
    private val filename = "prefs_token_file"
    private var preferences: SharedPreferences = context.getSharedPreferences(filename, 0)
    private val keyLoginData = "KEY_LOGIN_DATA"

    fun getLoginData(): LoginData? {
        val dataString=preferences.getString(keyLoginData,null)
        return Gson().fromJson(dataString,LoginData::class.java)
    }

    fun saveLoginData(data: LoginData?){
        val editor = preferences.edit()
        editor.putString(keyLoginData, Gson().toJson(data))
        editor.apply()
    }

    fun clearLoginData(){
        val editor = preferences.edit()
        editor.clear().apply()
    }

}
