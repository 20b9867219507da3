package engine.app.retrofit.model.request

/**
 * Gson uses these property names as the JSON keys, so renaming one changes the request body.
 * Counts and coins are sent as strings.
 */
data class AddCreditHistoryRequest(
    val app_id: String,
    val country: String,
    val dversion: String,
    val launchcount: String,
    val os: String,
    val osversion: String,
    val screen: String,
    val unique_id: String,
    val version: String,
    val user: String,
    val credit_status: String,
    val credit_type: String,
    val coin: String,
    val claim_date: String
)
