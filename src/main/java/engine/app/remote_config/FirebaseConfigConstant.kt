package engine.app.remote_config

/** The one Remote Config key FirebaseConfig reads, and its default. */
object FirebaseConfigConstant {
    fun getConfigKey(): String = "remote_value"

    /**
     * The default is the string "2", not a number, and applies until a fetched value arrives.
     */
    fun getDefaultValue(): Any = "2"
}
