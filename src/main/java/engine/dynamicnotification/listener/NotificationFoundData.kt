package engine.dynamicnotification.listener

import engine.dynamicnotification.helper.response.NotificationListResponse

/** Outcome of one notification-list fetch. */
interface NotificationFoundData {
    fun onNotificationFound(notifications: List<NotificationListResponse>)
    fun onNotificationNotFound()
    /**
     * The request itself failed, as opposed to coming back empty.
     */
    fun onNotificationNetworkError()
}
