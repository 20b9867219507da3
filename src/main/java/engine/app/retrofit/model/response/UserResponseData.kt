package engine.app.retrofit.model.response

/**
 * Fields missing from the JSON can come back null even though they are declared non-null.
 */
data class UserResponseData(
    var message: String,
    var status: String,
    var userid: String,
    var total_coin: String
)
