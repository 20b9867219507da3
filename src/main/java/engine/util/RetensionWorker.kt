/*
 * Runs as a background WorkManager job that posts a custom-layout offer notification unless the
 * user has already purchased. doWork reads the title, description and deep link from its input
 * data and refreshes the channel text held in the companion object. It may set
 * SlavePrefs.isShowRetensionNotification, then calls calculateRemainingTime and showNotification.
 * On its first successful run, calculateRemainingTime stores a start time in SlavePrefs, so later
 * runs count down from that same moment. SubscriptionScheduler.scheduleRetentionNotification
 * enqueues this job and supplies the keys read here.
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
import androidx.work.WorkerParameters
import app.pnd.adshandler.R
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.ui.MapperActivity

class RetensionWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    /**
     * Both exits return success, so a normal run is never retried. A purchase found at the start
     * ends the run before any notification or countdown state is touched.
     */
    override suspend fun doWork(): Result {
        // These companion fields are read by showNotification when it creates the channel, so they
        // must be set before that call.
        channelName = DataHubConstant(applicationContext).notificationChannelName()
        channelDescription = channelName + "  Notification"
        // Missing keys become empty strings, so the notification is still posted, with blank text,
        // instead of the job failing.
        val title = inputData.getString("key_title_Retension") ?: ""
        val description = inputData.getString("key_description") ?: ""

        if (Slave.hasPurchased(applicationContext)) return Result.success()

        // The flag is raised only when an offer is available and the toggle string exists and does
        // not contain "false". A toggle of "true" sets it, while null or "false" leaves it
        // unchanged.
        if (Slave.isOfferAvailable() && !Slave.hasPurchased(applicationContext)) {
            if (SlavePrefs.iap_retention_days_toggle != null && !SlavePrefs.iap_retention_days_toggle!!.contains("false")) {
                SlavePrefs.isShowRetensionNotification = true
            }
        }

        // This may be null when the day count is invalid, the offer has ended or an exception
        // occurred; the notification is shown in every case.
        val remainingTime = calculateRemainingTime()
        val deepLink = inputData.getString("key_deep_link") ?: ""
        showNotification(applicationContext, title, description, deepLink, remainingTime)
        return Result.success()
    }

    fun showNotification(
        context: Context,
        title: String,
        description: String,
        deepLink: String,
        remainingTime: Triple<Long, Long, Long>?
    ) {
        // Serves as both the notification id and the PendingIntent request code, so each run
        // replaces this worker's earlier notification instead of adding another.
        val notificationID: Int = 1191

        val manager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (manager != null) {
            // A tap opens MapperActivity in a fresh task and hands it the deep link through the
            // click_type and click_value extras.
            val intent = Intent(context, MapperActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", deepLink)
            }
            val pendingIntent: PendingIntent
            // From API 31 a mutability flag must be given explicitly. In both branches,
            // UPDATE_CURRENT replaces the extras of the PendingIntent already held under request
            // code 1191.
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

            // The collapsed and expanded layouts get the same title and description.
            val techstackExpandableView =
                RemoteViews(context.packageName, R.layout.notification_offer_collapsed)
            techstackExpandableView.setTextViewText(R.id.notification_title, title)
            techstackExpandableView.setTextViewText(R.id.notification_description, description)

            val techstackExpandableViewExpand =
                RemoteViews(context.packageName, R.layout.notification_retention_expanded)
            techstackExpandableViewExpand.setTextViewText(R.id.notification_title, title)
            techstackExpandableViewExpand.setTextViewText(R.id.notification_description, description)

            val notification: Notification
            // From API 26 a channel is required. Creating it again with the same id keeps the
            // existing channel and at most updates its name and description.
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
                // Stops sound and vibration when a notification with the same id is reposted while
                // it is still showing.
                builder.setOnlyAlertOnce(true)

                notification = builder.build()
            } else {
                // Below API 26 the compat builder accepts the channel id but has no channel to use
                // it with.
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
     * Returns the time left on the retention offer as (days, hours, minutes). It returns null when
     * the day count is outside 1..60, when the offer has ended, or when any step throws.
     */
    fun calculateRemainingTime(): Triple<Long, Long, Long>? {
        val secondsInMilli = 1000L
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        return try {
            val retentionDays = Slave.iapbillingStringToIntegerCount(
                SlavePrefs.iap_retention_days
            ).toLong()
            if (retentionDays <= 0L || retentionDays > 60L) {
                println(
                    "RetensionWorker: no valid retention days (retentionDays=" +
                        "${SlavePrefs.iap_retention_days})"
                )
                return null
            }

            // Zero means no start time has been stored yet. Once set, the value is kept, so the
            // deadline stays fixed across runs instead of moving forward on each run.
            if (SlavePrefs.retentionOfferStartTime == 0L) {
                SlavePrefs.retentionOfferStartTime = System.currentTimeMillis()
            }

            // For example, 3 days gives 259,200,000 ms; if 1.5 days have passed since the start,
            // remainingMillis is 129,600,000.
            val offerDurationMillis = retentionDays * daysInMilli
            val endTime = SlavePrefs.retentionOfferStartTime + offerDurationMillis
            val remainingMillis = endTime - System.currentTimeMillis()

            if (remainingMillis <= 0L) {
                println(
                    "RetensionWorker: offer already expired (retentionOfferStartTime=" +
                        "${SlavePrefs.retentionOfferStartTime}, endTime=$endTime)"
                )
                return null
            }

            // Continuing the example, 129,600,000 ms gives 1 day, 12 hours and 0 minutes; leftover
            // seconds are dropped by integer division.
            val days = remainingMillis / daysInMilli
            val hours = (remainingMillis % daysInMilli) / hoursInMilli
            val minutes = (remainingMillis % hoursInMilli) / minutesInMilli
            println(
                "RetensionWorker: remaining ${days}D:${hours}H:${minutes}M (offerDays=$retentionDays)"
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
