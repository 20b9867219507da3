/*
 * Builds and posts two kinds of notification. One is an auto-dismissing notification whose tap
 * opens the splash screen with restore deep-link extras. The other is an ongoing notification with
 * custom collapsed and expanded layouts and two buttons. Both paths draw a random ID from
 * generateNotificationId and use it as both the notification ID and the PendingIntent request
 * code. On Android O and above they register the channel from createUpdateChannel before building,
 * then post through NotificationManager.
 */
package com.app.autocallrecorder.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.app.autocallrecorder.activities.SplashActivityV3New
import com.app.autocallrecorder.notifcation.NotificationActionReceiver
import com.q4u.autocallrecorder.R
import engine.app.analytics.sendAnalyticsEvent
import engine.app.ui.MapperActivity
import java.util.Random

object NotificationView {
    /**
     * Both builders reference the channel by this string, so it must match the ID that
     * createUpdateChannel gives the registered channel. Because it is a var, any reassignment
     * affects every later post.
     */
    var CHANNEL_ID = "910"


    fun showRestoreNotification(ctx: Context, title: String?, message: String?, packageName: String?) {
        val notificationId = generateNotificationId()
        val notificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(ctx, SplashActivityV3New::class.java)
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK then drops any
        // existing task, so the splash screen becomes its root.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra("click_value", "DL_KEY_APP_RESTORE")
        notificationIntent.putExtra("PackageName", packageName)

        val apiVersion = Build.VERSION.SDK_INT
        var builder: NotificationCompat.Builder? = null
        lateinit var notification: Notification
        // notificationId is used as the request code so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
        // with the same code.
        val restorePendingIntent = PendingIntent.getActivity(
            ctx,
            notificationId,
            notificationIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Notification channels exist only from API 26. Registering the same channel ID again on
        // every post is allowed and does not reset the channel's importance.
        if (apiVersion >= Build.VERSION_CODES.O) {
            val notificationChannel =
                createUpdateChannel()
            notificationManager.createNotificationChannel(notificationChannel)
        }
        builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle())
            .setSmallIcon(R.drawable.status_app_icon)
            .setLargeIcon(
                createBitmapFromDrawable(
                    ctx.resources.getDrawable(
                        R.drawable.status_app_icon
                    )
                )
            )
            .setContentIntent(restorePendingIntent)
        notification = builder.build()

        // The content intent is set on the built object as well, to the same PendingIntent the
        // builder already received.
        notification.contentIntent = restorePendingIntent
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        val defaults = notification.defaults
        // These defaults add sound and vibration while keeping any existing bits. They only take
        // effect below Android O; from O onward the channel governs sound and vibration.
        notification.defaults = notification.defaults or (defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
        // IDs fall in 10..99, so a new post that draws the ID of a notification still showing
        // replaces it.
        notificationManager.notify(notificationId, notification)
    }

    fun showUninstallNotification(ctx: Context, message: String?, title: String?) {
        // 1. Generate a random notification ID
        val notificationId = generateNotificationId()

        // 2. Get the NotificationManager instance
        val notificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 3. Create an Intent for the notification click action
        val notificationIntent = Intent(ctx, MapperActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra("click_value", "DL_KEY_APP_RESTORE")
        // The notification ID travels with the tap, so the opened activity receives it alongside
        // the deep-link extras.
        notificationIntent.putExtra("keynotiId", notificationId)

        // 4. Set up the PendingIntent for the notification
        val restorePendingIntent = PendingIntent.getActivity(
            ctx,
            notificationId,
            notificationIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )

        // 5. Create a RemoteViews layout for the collapsed notification
        val collapsedView = RemoteViews(ctx.packageName, R.layout.notification_uninstall_apps)

        // 6. Create a RemoteViews layout for the expanded notification
        val expandedView =
            RemoteViews(ctx.packageName, R.layout.notification_uninstall_apps_expand)

        // 7. Set up the "Later" button functionality
        val laterIntent = Intent(
            ctx, NotificationActionReceiver::class.java
        )
        laterIntent.addCategory(ctx.packageName)
        laterIntent.action = "btn_action"
        // The receiver gets the notification ID under TYPE_4. The same ID is the broadcast request
        // code, so each notification's Later button keeps its own PendingIntent.
        laterIntent.putExtra(
            "TYPE_4", notificationId
        )
        laterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var laterPendingIntent: PendingIntent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            laterPendingIntent = PendingIntent.getBroadcast(
                ctx, notificationId, laterIntent, PendingIntent.FLAG_MUTABLE
            )
        } else {
            laterPendingIntent = PendingIntent.getBroadcast(
                ctx, notificationId, laterIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // Only the expanded layout has click handlers; the collapsed layout only shows the message
        // text.
        expandedView.setOnClickPendingIntent(R.id.btnlater, laterPendingIntent)

        // 8. Set up the second button with the main click action
        expandedView.setOnClickPendingIntent(R.id.button2, restorePendingIntent)

        // 9. Set the text content for the notification views
        collapsedView.setTextViewText(R.id.contentText, message)
        expandedView.setTextViewText(R.id.contentText, message)
        var notification: Notification? = null

        // 10. Create the notification channel (for Oreo and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must be registered before the framework builder references CHANNEL_ID.
            // On O and above the framework Notification.Builder is used; older versions use
            // NotificationCompat.
            notificationManager.createNotificationChannel(createUpdateChannel())
            // 11. Build the notification for Oreo and above
            val builder =
                Notification.Builder(
                    ctx,
                    CHANNEL_ID
                )
            val builder2: Notification.Builder = builder.setOngoing(true).setContentText("App Uninstalled!")
                .setCustomContentView(collapsedView).setCustomBigContentView(expandedView)
            builder2.setSmallIcon(R.drawable.status_app_icon)
            notification = builder2.build()
        } else {
            // 12. Build the notification for pre-Oreo
            val builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setOngoing(true)
            builder.setContentText("App Uninstalled!")
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setSmallIcon(R.drawable.status_app_icon)
                .setLargeIcon(
                    createBitmapFromDrawable(
                        ctx.resources.getDrawable(
                            R.drawable.status_app_icon
                        )
                    )
                )
                .setContentIntent(restorePendingIntent)
                .setSmallIcon(R.drawable.status_app_icon)

            // Only this pre-O branch sets a large icon and a content intent in the builder.
            notification = builder.build()
        }

        // 13. Set notification properties
        notification!!.contentIntent = restorePendingIntent
        // This assignment replaces the builder's flags rather than adding to them. The result
        // cannot be swiped or cleared and stays until it is cancelled by its ID.
        notification!!.flags = Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        notification!!.defaults = notification!!.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE

        // 14. Log an analytics event
        sendAnalyticsEvent(
            ctx,
            "NOTIFICATION_UNINSTALL_APP"
        )

        // 15. Display the notification
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Builds the channel but does not register it; callers pass it to createNotificationChannel.
     * It needs API 26, and it is only called inside O-and-above checks here.
     */
    fun createUpdateChannel(): NotificationChannel {
        val channel = NotificationChannel(
            CHANNEL_ID, "Update Software Latest", NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "Update Software Notification"
        return channel
    }

    /**
     * Needs a drawable with positive intrinsic width and height, because createBitmap rejects zero
     * or negative sizes.
     */
    fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds match the bitmap's size, so the drawable is scaled to fill it exactly.
        drawable.setBounds(
            0, 0, canvas.width, canvas.height
        )
        drawable.draw(canvas)
        return bitmap
    }

    fun generateNotificationId(): Int {
        // nextInt(90) yields 0..89, and adding 10 shifts this to 10..99: a draw of 0 gives 10 and
        // a draw of 89 gives 99. A new Random is made on each call.
        return Random().nextInt(90) + 10
    }

}
