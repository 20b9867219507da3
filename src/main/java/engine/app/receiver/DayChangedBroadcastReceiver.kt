/*
 * Resets the per-day count in GCMPreferences when a time, timezone or date change broadcast
 * arrives on a different calendar day from lastDate. Days are compared by formatting both dates as
 * yyMMdd in the default locale and time zone, and the new day is then recorded.
 */
package engine.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.app.fcm.GCMPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DayChangedBroadcastReceiver : BroadcastReceiver() {
    /**
     * Built lazily on first comparison, with a two-digit year, month and day.
     */
    private val dateFormat: SimpleDateFormat by lazy { createDateFormat() }
    /**
     * The day of the last reset (at first, the time this receiver instance was created).
     */
    var lastDate: Date = Date()

    /**
     * Two times one minute apart across midnight format to different strings and return false,
     * while any two times within one day return true.
     */
    fun isSameDay(date: Date): Boolean {
        return dateFormat.format(date) == dateFormat.format(lastDate)
    }


    override fun onReceive(context: Context?, intent: Intent?) {

        val action: String? = intent?.action
        val receivedTime = Date()
        // This prints for every broadcast, whatever its action.
        println("Alex DayChangedBroadcastReceiver.onReceive " + isSameDay(receivedTime))

        // Other actions are ignored, even when the day has changed.
        if (action == Intent.ACTION_TIME_CHANGED || action == Intent.ACTION_TIMEZONE_CHANGED || action == Intent.ACTION_DATE_CHANGED) {
            if (!isSameDay(receivedTime)) {
                println("Alex DayChangedBroadcastReceiver.onReceive ")
                // Resets the daily counter when the day differs from lastDate.
                GCMPreferences(context).setLastPerDayCount(0)
                // This updates lastDate so that later broadcasts on the same day do not reset the
                // count again.
                lastDate = receivedTime
            }
        }
    }

    companion object {
        private fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyMMdd", Locale.getDefault())
        }
    }
}
