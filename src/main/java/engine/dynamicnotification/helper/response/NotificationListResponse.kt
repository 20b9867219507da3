package engine.dynamicnotification.helper.response

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Stored by Room in the `notifications` table and passed between components as a Parcelable; the
 * snake_case JSON keys are the column names, the properties are camelCase.
 */
@Entity(tableName = "notifications")
@Parcelize
data class NotificationListResponse (
    @PrimaryKey(autoGenerate = true) val id: Int,
    @SerializedName("noti_type") @ColumnInfo(name = "noti_type") val notiType: String,
    val heading: String,
    @SerializedName("sub_heading") @ColumnInfo(name = "sub_heading") val subHeading: String,
    @SerializedName("button_text") @ColumnInfo(name = "button_text") val buttonText: String,
    @SerializedName("button_text_color") @ColumnInfo(name = "button_text_color") val buttonTextColor: String,
    @SerializedName("button_bg_color") @ColumnInfo(name = "button_bg_color") val buttonBgColor: String,
    val image: String,
    val type: String,
    @SerializedName("redirect_value") @ColumnInfo(name = "redirect_value") val redirectValue: String,
    @SerializedName("start_date") @ColumnInfo(name = "start_date") val startDate: String,
    @SerializedName("start_time") @ColumnInfo(name = "start_time") val startTime: String,
    val cancelable: String,
    @SerializedName("noti_buffer_time") @ColumnInfo(name = "noti_buffer_time") val notiBufferTime: String
) : Parcelable
