package engine.app.retrofit.model.request

/**
 * The property names are the JSON keys Gson writes, so they must match what the server expects.
 */
data class FetchUserCreditDetailsRequest(
    val app_id : String,
    val country : String,
    val dversion : String,
    val launchcount : String,
    val os : String,
    val osversion : String,
    val screen : String,
    val unique_id : String,
    val version : String,
    val user : String
)
