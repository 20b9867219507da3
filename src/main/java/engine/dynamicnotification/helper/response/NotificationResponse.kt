package engine.dynamicnotification.helper.response

/** The decrypted reply of the notifications request. */
data class NotificationResponse(
    val status: String,
    val data: List<NotificationListResponse>
)
