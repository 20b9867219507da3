/*
 * Turns a catalog item into a posted notification. notifyItem works out the click value through
 * the gate hook and builds a launch intent, then hands off to show. show makes sure the channel
 * exists, checks the permission, wraps the intent and builds collapsed and expanded custom views.
 * It posts under the item's id, so posting the same item again replaces the one already shown.
 */
package engine.app.selfnotification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.pnd.adshandler.R

class SelfNotifier {

    data class Content(
        val title: String,
        val subText: String,
        @DrawableRes val illustrationRes: Int,
        val ctaText: String
    )

    fun show(
        context: Context,
        notificationId: Int,
        content: Content,
        contentIntent: Intent?
    ) {
        /**
         * This runs before the permission check, so the channel exists even when nothing gets
         * posted.
         */
        createChannel(context)
        /**
         * On Android 13 and later, a missing permission makes this return silently, and the caller
         * is never told.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) return

        val openPi = contentIntent?.let {
            // The notification id doubles as the request code, so each item keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras when the item is posted
            // again.
            PendingIntent.getActivity(
                context, notificationId, it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        val collapsed = RemoteViews(context.packageName, R.layout.l0).apply {
            setTextViewText(R.id.U1, content.title)
            setTextViewText(R.id.T1, content.subText)
        }
        /**
         * Both layouts share the title and text view ids. Only the expanded one also gets the
         * illustration and the call-to-action label.
         */
        val expanded = RemoteViews(context.packageName, R.layout.m0).apply {
            setTextViewText(R.id.U1, content.title)
            setTextViewText(R.id.T1, content.subText)
            setImageViewResource(R.id.S1, content.illustrationRes)
            setTextViewText(R.id.R1, content.ctaText)
        }

        val notif = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.D)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsed)
            .setCustomBigContentView(expanded)             // only shown after swipe-down
            .setContentTitle(content.title)        // fallback for drawers that ignore customContentView
            .setContentText(content.subText)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .apply { openPi?.let { setContentIntent(it) } }
            .build()

        /**
         * Failures are logged, not rethrown, so a worker calling this still finishes normally.
         */
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notif)
        } catch (e: Exception) {
            Log.e("SelfNotifier", "post failed", e)
        }
    }

    fun notifyItem(context: Context, item: SelfNotificationCatalog.Item) {
        val cb = SelfNotificationGate.resolver
        // With no hook set, or a hook that returns null, the raw key is sent. For the appLock item
        // that is "app_lock".
        val clickValue = cb?.invoke(context, item.key) ?: item.key
        // If the package has no launch activity this is null, and the notification is posted
        // without a tap action.
        val intent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.apply {
                // CLEAR_TASK starts the app's task afresh, so the launch activity receives these
                // extras on a new instance.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", clickValue)
            }
        show(context, item.id, item.content, intent)
    }

    companion object {
        private const val CHANNEL_ID = "self_reminder_updates"

        fun createChannel(context: Context) {
            // Channels only exist from Android 8, so older versions skip this.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val ch = NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "Reminders about features you have not set up yet" }
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(ch)
        }
    }
}
