package engine.dynamicnotification.helper.response

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * Stored by Room and passed between components as a Parcelable; property names match the
 * snake_case JSON keys directly, with no SerializedName annotations.
 */
@Entity
@Parcelize
data class NotificationListResponse (
    val id: Int,
    val noti_type: String,
    val heading: String,
    val sub_heading: String,
    val button_text: String,
    val button_text_color: String,
    val button_bg_color: String,
    val image: String,
    val type: String,
    val redirect_value: String,
    val start_date: String,
    val start_time: String,
    val cancelable: String,
    val noti_buffer_time: String
) : Parcelable
