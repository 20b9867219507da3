package engine.app.retrofit.model.response

/**
 * Gson can leave these non-null properties null when the server omits a key.
 */
data class FetchUserDetailsResponse(
    var credit_history: List<*>,
    var message: String,
    var status: String,
    var total_coin: String
)
