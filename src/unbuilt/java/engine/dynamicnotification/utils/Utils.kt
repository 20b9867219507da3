/*
 * Drives locally stored notifications through AlarmManager. getNextNotification reads every row
 * from NotificationDatabase and picks the soonest future one, and scheduleAlarmForNotification
 * arms a single alarm for NotificationAlarmReceiver at that instant; setupNextNotificationAlarm
 * chains the two. Separately, a master alarm for MasterAlarmReceiver lives under request code
 * 100100. scheduleMasterAlarm and updateMasterAlarm probe for it, cancel and rearm it when the
 * version kept in DataHubPreference changes, and skip it otherwise. sendNotificationRequest asks
 * the server for notifications dated from today to today plus the preferred repeat days.
 */
package engine.dynamicnotification.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import engine.app.server.v2.DataHubPreference
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.controller.NotificationApiController
import engine.dynamicnotification.helper.request.NotificationRequest
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.listener.NotificationFoundData
import engine.dynamicnotification.receiver.BootCompletedReceiver
import engine.dynamicnotification.receiver.MasterAlarmReceiver
import engine.dynamicnotification.receiver.NotificationAlarmReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object Utils {

    /**
     * Joins each row's date and time, parses it as local time, keeps only instants strictly after
     * now and returns the row with the smallest instant; it returns null when the table is empty
     * or no row is both parsable and in the future.
     */
    suspend fun getNextNotification(context: Context): NotificationListResponse? {
        val dao = NotificationDatabase.getInstance(context).notificationDao()
        val allNotifications = dao.getAllNotifications()
        Log.d("NotifDebug", "getNextNotification: Fetched ${allNotifications.size} notifications from DB.")

        val now = System.currentTimeMillis()
        // The pattern must match the stored date and time strings exactly, and because parsing
        // uses the device zone, the same stored string maps to different instants on devices in
        // different zones.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault() // Explicitly set TimeZone
        }

        // Print current system time information
        Log.d("NotifDebug", "Current system time (ms): $now")
        Log.d("NotifDebug", "Current system time (formatted): ${dateFormat.format(Date(now))}")
        Log.d("NotifDebug", "SimpleDateFormat TimeZone: ${dateFormat.timeZone.id}")

        // Failures are caught per row, so one unparsable row is dropped without stopping the rest.
        val futureNotifications = allNotifications.mapNotNull { noti ->
            val dateTimeStr = "${noti.date} ${noti.time}"
            try {
                val triggerTime = dateFormat.parse(dateTimeStr)?.time

                // Print details for each notification being processed
                Log.d("NotifDebug", "Processing noti ID: ${noti.id}, Raw DateTime: '$dateTimeStr'")
                if (triggerTime != null) {
                    Log.d("NotifDebug", "Parsed triggerTime (ms): $triggerTime (${dateFormat.format(Date(triggerTime))})")
                    // Strictly greater: a row whose instant equals now is discarded, so it can
                    // never be scheduled for the current millisecond.
                    if (triggerTime > now) {
                        Log.d("NotifDebug", "  -> Notification ID ${noti.id} is IN THE FUTURE. Keeping.")
                        noti to triggerTime
                    } else {
                        Log.d("NotifDebug", "  -> Notification ID ${noti.id} is IN THE PAST or NOW. Discarding.")
                        null
                    }
                } else {
                    Log.e("NotifDebug", "  -> Failed to parse dateTimeStr for noti ID: ${noti.id}. String: '$dateTimeStr'")
                    null
                }
            } catch (e: Exception) {
                Log.e("NotifDebug", "  -> Exception during parsing or comparison for noti ID: ${noti.id}. String: '$dateTimeStr'", e)
                null
            }
        }

        // When two rows share the same instant, minByOrNull keeps the one that comes first in DAO
        // order.
        val nextOne = futureNotifications.minByOrNull { it.second }?.first

        if (nextOne != null) {
            Log.d("NotifDebug", "getNextNotification: Found next closest notification: ID ${nextOne.id} at ${nextOne.date} ${nextOne.time}")
        } else {
            Log.d("NotifDebug", "getNextNotification: NO suitable future notification found after filtering.")
        }
        return nextOne
    }



    /**
     * Does nothing while offline. Otherwise it sends a request spanning today to today plus the
     * repeat days and hands foundData to the controller along with it.
     */
    fun sendNotificationRequest(context: Context, foundData: NotificationFoundData) {
        if (isNetworkAvailable(context)) {
            val apiController = NotificationApiController(context)

            // Create notification request based on fetched alarm settings

            val notificationRequest = NotificationRequest(
                context,
               Utils.getTodayDate(),
               Utils.getDateAfterRepeatDays(context)
            )

            // Pass the foundData to the controller
            apiController.fetchNotifications(notificationRequest, foundData)
        }
    }

    fun getTodayDate(): String {
        val calendar = Calendar.getInstance() // Get current time
        // This SimpleDateFormat uses the default locale, like the other formatters here, so all
        // date strings built in this object follow the same locale rules.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd") // Format: yyyy-MM-dd

        return try {
            dateFormat.format(calendar.time) // Return formatted date
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getDateAfterRepeatDays(context: Context): String {
        val dataHubPreference = DataHubPreference(context)
        // toInt throws NumberFormatException on a non-numeric preference, unlike the toIntOrNull
        // calls in the master-alarm methods.
        val repeatDays = dataHubPreference.masterNotificationRepeatDays.toInt() // Get repeat days from preference

        val calendar = Calendar.getInstance() // Get current time
        // Adding to DAY_OF_YEAR rolls over month and year boundaries.
        calendar.add(Calendar.DAY_OF_YEAR, repeatDays) // Add repeatDays to current date

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        return dateFormat.format(calendar.time) // Format and return the new date
    }

    /**
     * Parses the start date and time, then adds a random offset of zero up to but not including
     * bufferMinutes minutes. For example, a buffer of 60 gives an offset in 0 until 3_600_000 ms,
     * so the trigger falls within the hour after the start.
     */
    fun parseTriggerTime(startDate: String, startTime: String, bufferMinutes: Int): Long? {
        return try {
            val dateTimeString = "$startDate $startTime"
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Returns null only when parse yields null; scheduleMasterAlarm then gives up without
            // scheduling.
            val targetLongTime = formatter.parse(dateTimeString)?.time ?: return null
            // A buffer of 0 or less gives an empty range, so random() throws and the catch returns
            // 0L.
            val minutes = (0 until bufferMinutes * 60 * 1000L).random()
            targetLongTime + minutes
        } catch (e: Exception) {
            // Zero is returned instead of null, and scheduleMasterAlarm lifts it to the current
            // time because it is in the past.
            0L
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Reports only whether an active network exists, not whether it can reach the server.
            activeNetwork != null
        } catch (e: Exception) {
            // Assume connectivity when the check itself fails
            true

        }
    }

    /**
     * Expects rows from getNextNotification, which already parsed the same string with the same
     * pattern and zone, so the alarm fires at the instant chosen there.
     */
    fun scheduleAlarmForNotification(context: Context, notification: NotificationListResponse) {
        val intent = Intent(context, NotificationAlarmReceiver::class.java).apply {
            putExtra("notification_id", notification.id)
        }

        // The fixed request code 120 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent, updating its notification_id extra. Setting an alarm with that
        // PendingIntent replaces the earlier one, so at most one notification alarm is pending.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            120,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dateString = "${notification.date} ${notification.time}"
        val date = dateFormat.parse(dateString)

        if (date != null) {
            val timeInMillis = date.time
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // setAndAllowWhileIdle is inexact but may fire during Doze idle; RTC_WAKEUP reads the
            // time as wall-clock millis and wakes the device.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                pendingIntent
            )
            System.out.println("Notification Alex Utils.scheduleAlarmForNotificatio: ${Date(timeInMillis)}")
            Log.d("Notification Alex", "scheduleAlarmForNotification: ${Date(timeInMillis)}")

        }
    }


    /**
     * A suspend function because the database read suspends. The application context keeps the
     * PendingIntent from being tied to a short-lived component.
     */
    suspend fun setupNextNotificationAlarm(context: Context) {
        System.out.println("Utils.setupNextNotificationAlarm: Checking for next notification")

        val applicationContext = context.applicationContext
        val next = Utils.getNextNotification(applicationContext)
        if (next != null) {
            System.out.println("Utils.setupNextNotificationAlarm: Next notification at ${next.time}")
            Utils.scheduleAlarmForNotification(context.applicationContext, next)
        } else {
            System.out.println("Utils.setupNextNotificationAlarm: No upcoming notification")
        }
    }

    /**
     * TimeUnit converts seconds to millis, so 1500 s is 1_500_000 ms (25 minutes) and 1000 s is
     * 1_000_000 ms.
     */
    private val initialDelayMs = TimeUnit.SECONDS.toMillis(1500) // 1500 seconds
    private val retryDelayMs = TimeUnit.SECONDS.toMillis(1000)  // 1000 seconds
    private val intervalMs = TimeUnit.SECONDS.toMillis(1000)    // 1000 seconds
    fun getInitialDelayMs(): Long {
        return initialDelayMs
    }

    fun getRetryDelayMs(): Long {
        return retryDelayMs
    }

    fun getIntervalMs(): Long {
        return intervalMs
    }
    /**
     * Arms the master alarm for today's start time plus a random buffer. It is only rearmed when
     * none is found or when the stored data hub version differs from the version last scheduled
     * for.
     */
    fun scheduleMasterAlarm(context: Context) {
        val dataHubPreference = DataHubPreference(context)
        var masterUpdateRequired = false

        // Check if masterKeyVersion is the same as the data hub version
        if (dataHubPreference.masterKeyVersion != dataHubPreference.dataHubVersion) {
            masterUpdateRequired = true
            // The version is saved before any scheduling, so if a later step returns early, the
            // next call sees matching versions and is not forced to reschedule.
            dataHubPreference.masterKeyVersion = dataHubPreference.dataHubVersion // Update the master key version
            println("Notification Alex Master. " + masterUpdateRequired)

        } else {
            masterUpdateRequired = false || masterUpdateRequired
            println("Notification Alex Master. " + masterUpdateRequired)

        }
        val alarmIntent = Intent(context, MasterAlarmReceiver::class.java)
        // FLAG_NO_CREATE makes getBroadcast return the existing PendingIntent or null without
        // creating one, which serves as the "already scheduled" test.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            100100,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        )

        if (pendingIntent != null && !masterUpdateRequired) {
            println("Notification Alex Master alarm is already scheduled. Skipping reschedule.")
            return
        }

        if (pendingIntent != null && masterUpdateRequired) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Both are cancelled so the probe finds nothing afterwards and the old alarm cannot
            // fire alongside the new one.
            pendingIntent.cancel()
            alarmManager?.cancel(pendingIntent)
            println("Notification Alex Master alarm found and cancelled for rescheduling.")
        }

        // A non-numeric buffer falls back to 1, which gives parseTriggerTime a random offset under
        // 60_000 ms.
        val bufferMinutes =
            dataHubPreference.masterNotificationBufferTime.toIntOrNull() ?: run {
                println("Notification Alex Invalid masterNotificationBufferTime. Defaulting to 1 hour.")
                1
            }

        val triggerTime = Utils.parseTriggerTime(
            Utils.getTodayDate(),
            dataHubPreference.masterNotificationStartTime,
            bufferMinutes
        ) ?: return

        var correctedTriggerTime = triggerTime
        val currentTime = System.currentTimeMillis()
        // Example: a start of 09:00:00 with a 30-minute buffer, computed at 10:15, yields a time
        // between 09:00 and 09:30 that is already past, so the alarm is set for now instead.
        if (correctedTriggerTime < currentTime) {
            println("Notification Alex Random time is in the past. Using current time instead.")
            correctedTriggerTime = currentTime
        }

        // Uses the same intent and request code 100100 as the probe, so it addresses the same
        // PendingIntent; FLAG_UPDATE_CURRENT creates it again after the cancel.
        val pendingIntentForScheduling = PendingIntent.getBroadcast(
            context,
            100100,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            println("Notification Alex AlarmManager service not available. Alarm not scheduled.")
            return
        }

        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            correctedTriggerTime,
            pendingIntentForScheduling
        )
        println("Notification Alex Master alarm SUCCESSFULLY scheduled for: ${Date(correctedTriggerTime)}")
    }
    /**
     * Works like scheduleMasterAlarm, but passing true for isDateFetched forces a reschedule even
     * when the versions match. The next trigger is simply now plus the repeat days rather than a
     * start time with a buffer.
     */
    fun updateMasterAlarm(context: Context,isDateFetched: Boolean) {
        val dataHubPreference = DataHubPreference(context)
        var masterUpdateRequired =isDateFetched
        if (dataHubPreference.masterKeyVersion != dataHubPreference.dataHubVersion) {
            masterUpdateRequired = true
            dataHubPreference.masterKeyVersion = dataHubPreference.dataHubVersion // Update the master key version
        }
        println("Notification Alex updateMasterAlarm. " + masterUpdateRequired)

        val alarmIntent = Intent(context, MasterAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            100100,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        )

        if (pendingIntent != null && !masterUpdateRequired) {
            println("Notification Alex updateMasterAlarm alarm is already scheduled. Skipping reschedule.")
            return
        }

        if (pendingIntent != null && masterUpdateRequired) {
            // If alarm is scheduled, cancel it so we can reschedule
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            pendingIntent.cancel()
            alarmManager?.cancel(pendingIntent)
            println("Notification Alex updateMasterAlarm alarm found and cancelled for rescheduling.")
        }

        // A non-numeric or missing repeat count falls back to 1 day.
        val nextDays = dataHubPreference.masterNotificationRepeatDays.toIntOrNull() ?: 1
        // The 1000L makes the final product a Long. For example, a value of "3" gives now +
        // 259_200_000 ms and the fallback gives now + 86_400_000 ms.
        val correctedTriggerTime = System.currentTimeMillis() + (nextDays * 24 * 60 * 60 * 1000L)
        val pendingIntentForScheduling = PendingIntent.getBroadcast(
            context,
            100100,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            println("Notification Alex AlarmManager service not available. Alarm not scheduled.")
            return
        }

        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            correctedTriggerTime,
            pendingIntentForScheduling
        )

        println("Notification Alex updateMasterAlarm alarm SUCCESSFULLY scheduled for: ${Date(correctedTriggerTime)}")
    }



    /**
     * Each call creates and registers a new receiver instance. From API 33 (TIRAMISU),
     * registerReceiver needs an explicit export flag, so RECEIVER_EXPORTED is passed there and
     * older versions use the two-argument overload.
     */
    fun registerBootReceiver(context: Context) {
        // Register the BootCompletedReceiver to listen for BOOT_COMPLETED broadcasts.
        val bootReceiver = BootCompletedReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_BOOT_COMPLETED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bootReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(bootReceiver, intentFilter)
        }
    }
}
