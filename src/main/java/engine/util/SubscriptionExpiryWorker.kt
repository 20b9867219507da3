/*
 * Runs as a background WorkManager job that shows a countdown notification for a subscription
 * offer and refreshes it every minute until the offer runs out. doWork skips everything for
 * purchased users. Otherwise it computes the remaining days, hours and minutes and writes them
 * into the expanded layout. While time remains, it enqueues a copy of itself one minute later
 * under a unique name with REPLACE. SubscriptionScheduler.scheduleExpiryNotification enqueues the
 * first run, and enqueueRefresh enqueues the later ones. The countdown is anchored on
 * SlavePrefs.offerStartTime, which is set on the first valid calculation.
 */
package engine.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.pnd.adshandler.R
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.ui.MapperActivity
import java.util.concurrent.TimeUnit

class SubscriptionExpiryWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    /**
     * Both exits return success. The refresh chain ends when the user has purchased or when
     * calculateRemainingTime returns null.
     */
    override suspend fun doWork(): Result {
        channelName = DataHubConstant(applicationContext).notificationChannelName()
        channelDescription = channelName + "  Notification"
        val title = inputData.getString("key_title") ?: ""
        val description = inputData.getString("key_description") ?: ""

        // A purchase ends the chain here, with no notification and no further refresh.
        if (Slave.hasPurchased(applicationContext)) return Result.success()

        if (Slave.isOfferAvailable() && !Slave.hasPurchased(applicationContext)) {
            // The flag is set only when an offer is available and the toggle text exists without
            // "false"; nothing here ever clears it.
            if (SlavePrefs.iap_subs_exp_time_toggle != null &&
                !SlavePrefs.iap_subs_exp_time_toggle!!.contains("false")
            ) {
                SlavePrefs.isShowSubscriptionExpaireNotification = true
            }
        }

        val remainingTime = calculateRemainingTime()
        val deepLink = inputData.getString("key_deep_link") ?: ""

        // The notification is posted even when remainingTime is null; the timer then reads 00 for
        // days, hours and minutes.
        showNotification(applicationContext, title, description, deepLink, remainingTime)

        // RE-ENQUEUE: Schedule next run for minute-by-minute updates
        if (remainingTime != null) {
            // Null covers an invalid day count, expiry or an error. In that case no further run is
            // scheduled, and the notification just posted is the final one.
            enqueueRefresh(title, description)
        }

        return Result.success()
    }

    /**
     * Copies this run's title, description and deep link into the next run's input. REPLACE under
     * the shared refresh name cancels any pending refresh before adding this one, so at most one
     * refresh waits under that name. The one-minute delay matches the minute resolution of the
     * timer.
     */
    fun enqueueRefresh(title: String, description: String) {
        val data = workDataOf(
            "key_title" to title,
            "key_description" to description,
            "key_deep_link" to (inputData.getString("key_deep_link") ?: "")
        )

        val request = OneTimeWorkRequestBuilder<SubscriptionExpiryWorker>()
            .setInitialDelay(1, TimeUnit.MINUTES)
            .setInputData(data)
            .build()

        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            SubscriptionScheduler.NOTIFICATION_TIMER_REFRESH_WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    private fun showNotification(
        context: Context,
        title: String,
        description: String,
        deepLink: String,
        remainingTime: Triple<Long, Long, Long>?
    ) {
        // Also used as the PendingIntent request code. Reposting under this id updates the shown
        // notification in place each minute, and setOnlyAlertOnce below keeps those updates
        // silent.
        val notificationID: Int = 1192

        val manager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (manager != null) {
            // A tap opens MapperActivity in a fresh task with the deep link in the click extras.
            val intent = Intent(context, MapperActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", deepLink)
            }
            val pendingIntent: PendingIntent
            // From API 31 a mutability flag is mandatory. UPDATE_CURRENT swaps in the latest deep
            // link under request code 1192.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationID,
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationID,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            val techstackExpandableView =
                RemoteViews(context.packageName, R.layout.notification_offer_collapsed)
            techstackExpandableView.setTextViewText(R.id.notification_title, title)
            techstackExpandableView.setTextViewText(R.id.notification_description, description)

            val techstackExpandableViewExpand =
                RemoteViews(context.packageName, R.layout.notification_subscription_expanded)
            techstackExpandableViewExpand.setTextViewText(R.id.notification_title, title)
            techstackExpandableViewExpand.setTextViewText(R.id.notification_description, description)

            // Falls back to zeros so the timer fields always receive text.
            val remainingTimeVal = remainingTime ?: Triple(0L, 0L, 0L)
            val days = remainingTimeVal.first
            val hours = remainingTimeVal.second
            val minutes = remainingTimeVal.third

            // Pads each value to two digits with Locale.ENGLISH digits, so 5 becomes "05". Days
            // never exceed 60 because of the range check.
            techstackExpandableViewExpand.setTextViewText(
                R.id.timer_days,
                String.format(java.util.Locale.ENGLISH, "%02d", days)
            )
            techstackExpandableViewExpand.setTextViewText(
                R.id.timer_hours,
                String.format(java.util.Locale.ENGLISH, "%02d", hours)
            )
            techstackExpandableViewExpand.setTextViewText(
                R.id.timer_minutes,
                String.format(java.util.Locale.ENGLISH, "%02d", minutes)
            )

            val notification: Notification
            // From API 26 a channel is required. Recreating it with the same id keeps the existing
            // channel and at most updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mNotificationChannel = NotificationChannel(
                    context.resources.getString(R.string.notification_channel_id),
                    channelName, NotificationManager.IMPORTANCE_HIGH
                )

                mNotificationChannel.setDescription(channelDescription)
                manager.createNotificationChannel(mNotificationChannel)

                val builder = Notification.Builder(
                    context,
                    context.resources.getString(R.string.notification_channel_id)
                )
                    .setContentTitle(title)
                    .setCustomContentView(techstackExpandableView)
                    .setCustomBigContentView(techstackExpandableViewExpand)
                builder.setContentIntent(pendingIntent)
                builder.setSmallIcon(R.drawable.ic_notification_small)
                builder.setOnlyAlertOnce(true)


                notification = builder.build()
            } else {
                val builder = NotificationCompat.Builder(
                    context,
                    context.resources.getString(R.string.notification_channel_id)
                )
                    .setContentTitle(title)
                    .setCustomContentView(techstackExpandableView)
                    .setCustomBigContentView(techstackExpandableViewExpand)
                builder.setContentIntent(pendingIntent)
                builder.setSmallIcon(R.drawable.ic_notification_small)
                builder.setOnlyAlertOnce(true)


                notification = builder.build()
            }

            notification.contentIntent = pendingIntent
            // Auto-cancel is OR-ed into the existing flags, so a tap dismisses the notification.
            notification.flags =
                notification.flags or Notification.FLAG_AUTO_CANCEL
            manager.notify(notificationID, notification)
        }
    }

    /**
     * Returns (days, hours, minutes) left on the offer, or null. The day count comes from
     * offerexpdays when it parses to a positive number, and from iapsubsexptime otherwise. For
     * example, " 7 " gives 7, while "abc" or "0" falls back to iapsubsexptime.
     */
    private fun calculateRemainingTime(): Triple<Long, Long, Long>? {
        val secondsInMilli = 1000L
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        return try {
            val offerDays = (SlavePrefs.offerexpdays?.trim()?.toString()?.toLongOrNull() ?: 0L)
                .takeIf { it > 0L }
                ?: Slave.iapbillingStringToIntegerCount(SlavePrefs.iapsubsexptime).toLong()
            // Only 1 to 60 days are accepted; anything else stops the countdown and the refresh
            // chain.
            if (offerDays <= 0L || offerDays > 60L) {
                println(
                    "SubscriptionExpiryWorker: no valid offer days (offerexpdays=" +
                        "${SlavePrefs.offerexpdays}, subsExpTime=${SlavePrefs.iapsubsexptime})"
                )
                return null
            }

            // The start time is stored once, so the deadline stays fixed across the
            // minute-by-minute runs instead of restarting.
            if (SlavePrefs.offerStartTime == 0L) {
                SlavePrefs.offerStartTime = System.currentTimeMillis()
            }

            // For example, 7 days gives 604,800,000 ms. If 2 days, 3 hours, 30 minutes and 20
            // seconds have passed, remainingMillis is 419,380,000.
            val offerDurationMillis = offerDays * daysInMilli
            val endTime = SlavePrefs.offerStartTime + offerDurationMillis
            val remainingMillis = endTime - System.currentTimeMillis()

            if (remainingMillis <= 0L) {
                println(
                    "SubscriptionExpiryWorker: offer already expired (offerStartTime=" +
                        "${SlavePrefs.offerStartTime}, endTime=$endTime)"
                )
                return null
            }

            // Continuing the example, 419,380,000 ms gives 4 days, 20 hours and 29 minutes; the 40
            // leftover seconds are dropped.
            val days = remainingMillis / daysInMilli
            val hours = (remainingMillis % daysInMilli) / hoursInMilli
            val minutes = (remainingMillis % hoursInMilli) / minutesInMilli
            println(
                "SubscriptionExpiryWorker: remaining ${days}D:${hours}H:${minutes}M (offerDays=$offerDays)"
            )
            Triple(days, hours, minutes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * These are shared by every instance; doWork overwrites both before each showNotification
     * call.
     */
    companion object {
        @JvmField
        var channelName: String? = null

        @JvmField
        var channelDescription: String? = null
    }
}
