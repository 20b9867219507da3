package engine.login.response

/** The signed-in Google account as the credit screen shows it. */
data class LoginData(val id: String?, val photUrl: String?, val email: String?, val displayName: String?)
