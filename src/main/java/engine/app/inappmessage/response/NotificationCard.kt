/*
 * Holds one card's title, icon, cross icon, colors, button text, and click type and value, all as
 * strings.
 */
package engine.app.inappmessage.response

data class NotificationCard(
    val button_bg_color: String,
    val button_text: String,
    val button_text_color: String,
    val card_bg_color: String,
    val click_type: String,
    val click_value: String,
    val cross_icon: String,
    val icon: String,
    val title: String
)
