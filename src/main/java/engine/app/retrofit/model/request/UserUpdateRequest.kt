package engine.app.retrofit.model.request

/**
 * old_user and user are separate keys, and Gson writes them under exactly these names.
 */
data class UserUpdateRequest(
    val app_id : String,
    val country : String,
    val dversion : String,
    val launchcount : String,
    val old_user : String,
    val os : String,
    val osversion : String,
    val screen : String,
    val unique_id : String,
    val user : String,
    val version : String
)
