/*
 * Fetches notification records from the server for a window from today to a configured number of
 * days ahead, then picks the soonest future record stored in the local database and sets one
 * wake-up alarm for it. Stored date and time strings are parsed in the device's default time zone
 * both when choosing and when scheduling, so the two steps agree on which instant a record means.
 * A separate master alarm, kept under its own fixed request code, is rescheduled from preferences
 * that decide its interval and whether an existing one is kept. Records must be stored before
 * setupNextNotificationAlarm is called, as the worker does, or they cannot be chosen.
 */
package engine.dynamicnotification.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import engine.app.server.v2.DataHubPreference
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.controller.NotificationApiController
import engine.dynamicnotification.helper.request.NotificationRequest
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.listener.NotificationFoundData
import engine.dynamicnotification.receiver.MasterAlarmReceiver
import engine.dynamicnotification.receiver.NotificationAlarmReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object NotificationUtils {
    val timeoutMillis = TimeUnit.SECONDS.toMillis(1000)
    val shortTimeoutMillis = TimeUnit.SECONDS.toMillis(1500)
    val retryIntervalMillis = TimeUnit.SECONDS.toMillis(1000)

    /**
     * Without a network the listener gets onNotificationNetworkError.
     */
    fun fetchNotifications(context: Context, listener: NotificationFoundData) {
        if (isNetworkAvailable(context)) {
            val request = NotificationRequest(
                context = context,
                start_date = getTodayDate(),
                end_date = getRepeatEndDate(context)
            )
            NotificationApiController(context).fetchNotificationData(request, listener)
        } else {
            listener.onNotificationNetworkError()
        }
    }

    /**
     * Locale.US keeps the digits and format of the request date independent of the device
     * language.
     */
    fun getTodayDate(): String {
        val c: Calendar = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val formattedDate = try {
            df.format(c.time)
        } catch (e: Exception) {
            e.printStackTrace()

            ""
        }
        return formattedDate
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored value is not an integer, and
     * that exception reaches the caller of fetchNotifications. A negative value moves the end date
     * before today.
     */
    fun getRepeatEndDate(context: Context): String {
        val dataHubPreference = DataHubPreference(context)
        val repeatDays = dataHubPreference.getMasterNotificationRepeatDays()
        val days = Integer.parseInt(repeatDays)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf.format(calendar.time)
    }

    /**
     * Pairs each stored record with its parsed trigger time, drops those that fail to parse or are
     * not strictly after now, and returns the record with the smallest remaining time. Example: at
     * 10:00 with records for 09:00, 10:00 and 11:30 today, the first two are dropped and the 11:30
     * record is returned; with nothing left, or an empty table, the result is null. On a tie
     * minByOrNull keeps the first record in DAO order.
     */
    suspend fun getNextNotification(context: Context): NotificationListResponse? {
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        val allNotifications = dao.getAllNotifications()
        Log.d("NotifDebug", "getNextNotification: Fetched ${allNotifications.size} notifications from DB.")
        val now = System.currentTimeMillis()
        // The default time zone matches scheduleAlarmForNotification, so a stored wall-clock time
        // becomes the same instant here and when the alarm is set.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        Log.d("NotifDebug", "Current system time (ms): $now")
        Log.d("NotifDebug", "Current system time (formatted): ${sdf.format(Date(now))}")
        Log.d("NotifDebug", "SimpleDateFormat TimeZone: ${sdf.timeZone.id}")

        return allNotifications.mapNotNull {
            val dateTimeStr = "${it.startDate} ${it.startTime}"
            val dateTime = try {
                val triggerTime = sdf.parse(dateTimeStr)?.time
                Log.d("NotifDebug", "Processing noti ID: ${it.id}, Raw DateTime: '$dateTimeStr'")
                if (triggerTime != null) {
                    Log.d("NotifDebug", "Parsed triggerTime (ms): $triggerTime (${sdf.format(Date(triggerTime))})")
                    if (triggerTime > now) {
                        Log.d("NotifDebug", "  -> Notification ID ${it.id} is IN THE FUTURE. Keeping.")
                        it to triggerTime
                    } else {
                        Log.d("NotifDebug", "  -> Notification ID ${it.id} is IN THE PAST or NOW. Discarding.")
                        null
                    }
                } else {
                    Log.e("NotifDebug", "  -> Failed to parse dateTimeStr for noti ID: ${it.id}. String: '$dateTimeStr'")
                    null
                }
            } catch (e: Exception) {
                Log.e("NotifDebug", "  -> Exception during parsing or comparison for noti ID: ${it.id}. String: '$dateTimeStr'", e)
                null
            }
            dateTime
        }.minByOrNull { it.second }?.first
            .also { result ->
                if (result != null) {
                    Log.d("NotifDebug", "getNextNotification: Found next closest notification: ID ${result.id} at ${result.startDate} ${result.startTime}")
                } else {
                    Log.d("NotifDebug", "getNextNotification: NO suitable future notification found after filtering.")
                }
            }
    }

    /**
     * A non-null active network counts as connected; if the lookup itself throws, true is returned
     * so the fetch is still attempted.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo != null
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Request code 120 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent with its
     * notification_id extra replaced, so scheduling a record replaces the previously pending
     * notification alarm instead of adding a second one.
     */
    fun scheduleAlarmForNotification(context: Context, notification: NotificationListResponse) {
        val intent = Intent(context, NotificationAlarmReceiver::class.java)
        intent.putExtra("notification_id", notification.id)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            120,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Unlike getNextNotification, parse errors are not caught here: a ParseException reaches
        // the caller, while a null result just skips scheduling.
        val dateTime = sdf.parse("${notification.startDate} ${notification.startTime}")?.time

        dateTime?.let {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // setAndAllowWhileIdle lets the RTC alarm wake the device even in Doze, though the
            // system may defer its delivery.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                it,
                pendingIntent
            )
            println("Notification Trace Utils.scheduleAlarmForNotificatio: ${Date(dateTime)}")
            Log.d("Notification Trace", "scheduleAlarmForNotification: ${Date(dateTime)}")
        }
    }

    /**
     * Reads the database first and schedules only when a future record exists; when none exists,
     * any previously set notification alarm is left in place.
     */
    suspend fun setupNextNotificationAlarm(context: Context) {
        println("Utils.setupNextNotificationAlarm: Checking for next notification")
        getNextNotification(context.applicationContext)?.let {
            println("Utils.setupNextNotificationAlarm: Next notification at ${it.startTime}")
            scheduleAlarmForNotification(context.applicationContext, it)
        } ?: println("Utils.setupNextNotificationAlarm: No upcoming notification")
    }

    /**
     * Keeps a single master alarm under request code 100100: an existing one is kept while isLive
     * is false, otherwise it is cancelled and a new one is set one interval from now.
     */
    fun updateMasterAlarm(context: Context, isLive: Boolean) {
        val dataHubPreference = DataHubPreference(context)
        var updateLive = isLive
        // A pending forced reschedule overrides the flag once
        if (dataHubPreference.getForceMasterReschedule().equals("true")) {
            dataHubPreference.setForceMasterReschedule("false")
            updateLive = true
        }
        println("Notification Trace updateMasterAlarm. $updateLive")
        val alarmIntent = Intent(context, MasterAlarmReceiver::class.java)
        // FLAG_NO_CREATE only queries and returns null when no matching PendingIntent exists, so
        // this detects an already scheduled master alarm without creating one.
        val existingPendingIntent = PendingIntent.getBroadcast(
            context,
            100100, // Same request code
            alarmIntent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )


        if (existingPendingIntent != null && !updateLive) {
            println("Notification Trace updateMasterAlarm alarm is already scheduled. Skipping reschedule.")
            return
        }

        if (existingPendingIntent != null) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Both the PendingIntent and the alarm are cancelled so the old trigger cannot fire
            // alongside the new one.
            existingPendingIntent.cancel()
            alarmManager?.cancel(existingPendingIntent)
            println("Notification Trace updateMasterAlarm alarm found and cancelled for rescheduling.")
        }


        // toInt throws NumberFormatException for a non-numeric preference, and by this point any
        // existing master alarm has already been cancelled.
        val repeatDays = dataHubPreference.getMasterNotificationRepeatDays().toInt()
        // Live mode repeats in days, otherwise the same count is taken as hours
        val intervalSeconds = if (dataHubPreference.getMasterNotificationLive() == "true") {
            repeatDays * 86400
        } else {
            repeatDays * 3600
        }
        // Example: repeatDays 3 gives 259200 seconds in live mode or 10800 otherwise, so the alarm
        // fires 259,200,000 or 10,800,000 ms from now; the 1000L factor makes the product a Long.
        val triggerTime = System.currentTimeMillis() + intervalSeconds * 1000L
        // The same request code and intent with FLAG_UPDATE_CURRENT reuse the single master
        // PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            100100,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            println("Notification Trace AlarmManager service not available. Alarm not scheduled.")
            return
        }

        // Naya alarm schedule karein
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        println("Notification Trace updateMasterAlarm alarm SUCCESSFULLY scheduled for: ${Date(triggerTime)}")
    }

}
