/*
 * Holds a response's status, message and list of notification cards.
 */
package engine.app.inappmessage.response

data class InAppMessageResponse(val message: String, val notification_cards: List<NotificationCard>, val status: String)
