/*
 * Wraps Firebase Remote Config in a lazily created singleton. Construction registers a minimum
 * fetch interval and one default key value. Callers trigger fetchConfig, and on a successful
 * fetchAndActivate, onFetchComplete copies the key's current string into remoteValue.
 */
package engine.app.remote_config

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

public class FirebaseConfig private constructor() {
    val TAG = "FirebaseConfig"

    companion object{
        private var instance: FirebaseConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseConfig? {
            // Double-checked creation under a class lock, so concurrent first calls share one
            // instance. The return type is nullable, but it is never null after this block.
            if (instance == null) {
                synchronized(FirebaseConfig::class.java) {
                    if (instance == null) {
                        instance = FirebaseConfig()
                    }
                }
            }
            return instance
        }

        /**
         * Re-reads the value after every successful fetch: true means new values were activated,
         * false that the active ones (or the registered default) are current. A failed fetch keeps
         * the current remoteValue.
         */
        fun onFetchComplete(config: FirebaseConfig, task: Task<Boolean>) {
            if (task.isSuccessful) {
                config.loadStringValue()
            }
        }
    }

    /**
     * 21600 seconds is six hours. Remote Config serves cached values for fetches inside this
     * interval.
     */
    private var fetchIntervalSeconds = 21600L
    private var remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Stays "2" until a fetch succeeds.
     */
    var remoteValue = "2"

    /**
     * Initializers run in declaration order, so fetchIntervalSeconds must stay above this line, or
     * the builder would read 0.
     */
    private var configSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(getFetchIntervalSeconds())
        .build()

    /**
     * Runs after the property initializers above. Both setters are asynchronous and are not
     * awaited.
     */
    init {
        remoteConfig.setConfigSettingsAsync(configSettings)

        val defaults = FirebaseConfigConstant
        val defaultMap = mapOf<String, Any>(
            defaults.getConfigKey() to defaults.getDefaultValue()
        )

        remoteConfig.setDefaultsAsync(defaultMap)
    }

    fun loadStringValue () {
        // Returns the fetched value, the registered default, or an empty string if neither exists.
        remoteValue = remoteConfig.getString(FirebaseConfigConstant.getConfigKey())
    }

    fun getFetchIntervalSeconds(): Long {
        return fetchIntervalSeconds
    }

    fun fetchConfig(context: Context) {
        // The listener runs once the fetch task completes, not before fetchConfig returns.
        remoteConfig.fetchAndActivate().addOnCompleteListener{ onFetchComplete(this, it) }
    }
}
