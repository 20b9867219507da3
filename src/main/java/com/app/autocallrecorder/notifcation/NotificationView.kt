/*
 * Posts three feature notifications (settings, backup, overlay) that differ only in the click
 * value, the layouts, the content text and the analytics event name. Each method draws a random id
 * and uses it in three ways: as the notification id, as the request code of both PendingIntents,
 * and as an extra in both intents. The activity PendingIntent opens MapperActivity and is bound
 * both to the notification body and to button2 of the expanded layout. The broadcast PendingIntent
 * reaches NotificationActionReceiver through button1. On Android 8 and later each method registers
 * the shared channel before building, and every notification is made ongoing and not clearable
 * after it is built.
 */
package com.app.autocallrecorder.notifcation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.q4u.autocallrecorder.R
import engine.app.analytics.logAnalyticsEvent
import engine.app.ui.MapperActivity
import java.util.Random

object NotificationView {
    /**
     * Read by createChannel and by every builder, so the channel that gets registered is the same
     * channel each notification is posted to.
     */
    var channelId = 910.toString()

    fun showSettingsNotification(ctx: Context, title: String?) {
        // The id falls in 10..99 and serves as the notify id and as the request code of both
        // PendingIntents. If the same id is drawn again, the new notification replaces the one
        // already shown under it.
        val notificationID = randomNotificationId()
        val mNotificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent =
            Intent(ctx, MapperActivity::class.java)
        // The tap starts the activity from outside any activity, which needs
        // FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK only works together with it and removes
        // the task's existing activities, so MapperActivity starts as the root.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // click_value is the extra the three methods set differently for MapperActivity, here
        // DL_Setting. keynotiId passes on the id the notification is posted under.
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra(
            "click_value",
            "DL_Setting"
        )
        notificationIntent.putExtra("click_value_is_from_feature_type", "true")
        notificationIntent.putExtra("keynotiId", notificationID)
        var pendingIntent: PendingIntent? = null
        // From Android 12 on, every PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, or
        // creating it throws. Every release gets FLAG_UPDATE_CURRENT, which swaps in the new
        // extras when an intent with the same request code already exists.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val notificationIntent2 =
            Intent(ctx, NotificationActionReceiver::class.java)
        // Action and category take part in Intent equality. Together with the request code, they
        // decide which existing broadcast PendingIntent FLAG_UPDATE_CURRENT reuses and updates.
        notificationIntent2.addCategory(ctx.packageName)
        notificationIntent2.action = "btn_action"
        notificationIntent2.putExtra(
            "click_value",
            "DL_Setting"
        )
        // TYPE_4 gives the receiver the same notification id that keynotiId gives the activity.
        notificationIntent2.putExtra("TYPE_4", notificationID)
        notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var pendingIntent2: PendingIntent? = null
        // The same flag rule applies as for the activity PendingIntent above. Activity and
        // broadcast PendingIntents never match each other even with an equal request code, so
        // sharing notificationID does not make one replace the other.
        pendingIntent2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                ctx, notificationID, notificationIntent2,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                ctx, notificationID, notificationIntent2,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // The collapsed layout gets no click handler, so a tap on it goes to the contentIntent set
        // after build. Only the expanded layout carries the two buttons.
        val contentView = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_applock
        )
        val contentViewExpand = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_applock_expand
        )
        // NotificationChannel exists only from API 26. Registering an id that already exists adds
        // no second channel: the system keeps the existing one, including its importance, so
        // registering it again in the branch below leaves the channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = createChannel()
            mNotificationManager.createNotificationChannel(mChannel)
        }
        // button2 opens MapperActivity with the deeplink extras; button1 sends the btn_action
        // broadcast to NotificationActionReceiver.
        contentViewExpand.setOnClickPendingIntent(R.id.button2, pendingIntent)
        contentViewExpand.setOnClickPendingIntent(R.id.button1, pendingIntent2)
        var notification: Notification
        // Android 8 and later use the platform builder, which needs the channel id. Older releases
        // use NotificationCompat, which ignores the channel there and also sets the content intent
        // on the builder.
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = createChannel()
                mNotificationManager.createNotificationChannel(mChannel)
            }
            val notificationBuilder =
                Notification.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setContentText(title)
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        } else {
            val notificationBuilder = NotificationCompat.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setContentText(title)
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        }
        // This is set after build so both branches get the activity PendingIntent as the body tap,
        // including the platform path that never set it on its builder.
        notification.contentIntent = pendingIntent
        // Assigning replaces every flag the builder set, leaving only ongoing and no-clear, so the
        // user cannot swipe the notification away or clear it with clear-all. For example, an
        // auto-cancel flag would be dropped here.
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        // Sound and vibration defaults are honoured only below Android 8; from then on the
        // channel's settings decide them.
        notification.defaults = notification.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
        logAnalyticsEvent(ctx, "DASHBOARD_AppLock")
        // Posting with an id that is already showing replaces that notification in place.
        mNotificationManager.notify(notificationID, notification)
    }

    /**
     * Follows the same flow as showSettingsNotification, but with DL_Backup, the backup layouts, a
     * fixed content text and a different analytics event.
     */
    fun showBackupNotification(ctx: Context) {
        val notificationID = randomNotificationId()
        val mNotificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent =
            Intent(ctx, MapperActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra(
            "click_value",
            "DL_Backup"
        )
        notificationIntent.putExtra("click_value_is_from_feature_type", "true")
        notificationIntent.putExtra("keynotiId", notificationID)
        var pendingIntent: PendingIntent? = null
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val contentView = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_backuo
        )
        val contentViewExpand = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_backup_expand
        )
        val notificationIntent2 =
            Intent(ctx, NotificationActionReceiver::class.java)
        notificationIntent2.addCategory(ctx.packageName)
        notificationIntent2.action = "btn_action"
        notificationIntent2.putExtra(
            "click_value",
            "DL_Backup"
        )
        notificationIntent2.putExtra("TYPE_4", notificationID)
        notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The broadcast PendingIntent is built inline here, with the same flags and request code
        // as in showSettingsNotification.
        contentViewExpand.setOnClickPendingIntent(
            R.id.button1,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    ctx, notificationID, notificationIntent2,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    ctx, notificationID, notificationIntent2,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        )
        contentViewExpand.setOnClickPendingIntent(R.id.button2, pendingIntent)
        var notification: Notification
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = createChannel()
                mNotificationManager.createNotificationChannel(mChannel)
            }
            val notificationBuilder =
                Notification.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setContentText("Automatic Call Recorder")
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        } else {
            val notificationBuilder = NotificationCompat.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setContentText("Automatic Call Recorder")
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        }
        notification.contentIntent = pendingIntent
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        notification.defaults = notification.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
        logAnalyticsEvent(
            ctx,
            "DASHBOARD_BACkUP"
        )
        mNotificationManager.notify(notificationID, notification)
    }

    /**
     * Follows the same flow again for DL_KEY_APP_OVERLAY, with the overlay layouts, a fixed
     * content text, and auto-cancel switched off on both builders.
     */
    fun showOverlayNotification(ctx: Context) {
        val notificationID = randomNotificationId()
        val mNotificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent =
            Intent(ctx, MapperActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra(
            "click_value",
            "DL_KEY_APP_OVERLAY"
        )
        notificationIntent.putExtra("click_value_is_from_feature_type", "true")
        notificationIntent.putExtra("keynotiId", notificationID)
        var pendingIntent: PendingIntent? = null
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                ctx, notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val contentView = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_overlay
        )
        val contentViewExpand = RemoteViews(
            ctx.packageName,
            R.layout.notification_feature_overlay_expand
        )
        val notificationIntent2 =
            Intent(ctx, NotificationActionReceiver::class.java)
        notificationIntent2.addCategory(ctx.packageName)
        notificationIntent2.action = "btn_action"
        notificationIntent2.putExtra(
            "click_value",
            "DL_KEY_APP_OVERLAY"
        )
        notificationIntent2.putExtra("TYPE_4", notificationID)
        notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        contentViewExpand.setOnClickPendingIntent(
            R.id.button1,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    ctx, notificationID, notificationIntent2,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    ctx, notificationID, notificationIntent2,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        )
        contentViewExpand.setOnClickPendingIntent(R.id.button2, pendingIntent)
        var notification: Notification
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = createChannel()
                mNotificationManager.createNotificationChannel(mChannel)
            }
            val notificationBuilder =
                Notification.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setAutoCancel(false)
            notificationBuilder.setContentText("NotiSaver")
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        } else {
            val notificationBuilder = NotificationCompat.Builder(ctx, channelId)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setContentText("NotiSaver")
            notificationBuilder.setCustomContentView(contentView)
            notificationBuilder.setCustomBigContentView(contentViewExpand)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.setAutoCancel(false)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
            notificationBuilder.build()
        }
        notification.contentIntent = pendingIntent
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        notification.defaults = notification.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
        logAnalyticsEvent(
            ctx,
            "DASHBOARD_OVERLAY"
        )
        mNotificationManager.notify(notificationID, notification)
    }

    /**
     * Builds a new channel object on every call without registering it; callers pass it to
     * createNotificationChannel. It must only be called on API 26 or later, where
     * NotificationChannel exists. IMPORTANCE_HIGH lets notifications on this channel make sound
     * and appear as heads-up, but it only takes effect when the channel is first created.
     */
    fun createChannel(): NotificationChannel {
        val notificationManager =
            NotificationChannel(channelId, "Acme ACR", NotificationManager.IMPORTANCE_HIGH)
        notificationManager.description = "Acme ACR Notification"
        return notificationManager
    }

    fun randomNotificationId(): Int {
        val rnd = Random()
        // nextInt(90) yields 0..89, so the id is 10..99: a draw of 0 gives 10, and 89 gives 99.
        // Only 90 ids exist, so two calls can get the same one.
        return 10 + rnd.nextInt(90)
    }
}
