/*
 * Posts a text notification built from a NotificationListResponse, putting heading, subheading and
 * optional button text into custom RemoteViews and opening MapperActivity with the click type and
 * redirect value when tapped. showNotification does all the work in one pass: it picks an id,
 * builds the PendingIntent and fills the collapsed and expanded views. It then registers the
 * channel, builds with the platform builder from Android 8 on or NotificationCompat below it, sets
 * the cancel flags and posts. No state is kept between calls.
 */
package engine.dynamicnotification.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import app.pnd.adshandler.R

import engine.app.server.v2.DataHubConstant
import engine.app.ui.MapperActivity
import engine.dynamicnotification.helper.response.NotificationListResponse

import java.util.Random

class TextTypeNotification(private val context: Context){
    private val channelName = DataHubConstant(context).notificationChannelName()
    private val channelDescription = "$channelName  Notification"

    @SuppressLint("UnspecifiedImmutableFlag")
    fun showNotification(data: NotificationListResponse) {
        // The id falls between 10 and 99 and serves as both the notification id and the
        // PendingIntent request code. A repeat id therefore replaces the earlier notification and
        // updates the stored extras.
        val notificationId = randomNotificationId()

        val currRemindNotification =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return

        val notificationIntent = Intent(context, MapperActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", data.type)
        notificationIntent.putExtra("click_value", data.redirectValue)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // The collapsed and expanded views inflate the same layout with the same content, so the
        // notification looks alike in both states.
        val collapsedRemoteView =
            RemoteViews(context.packageName, R.layout.Q)
        collapsedRemoteView.setTextViewText(R.id.d3, data.heading)
        collapsedRemoteView.setTextViewText(R.id.S, data.subHeading)
        // Button text and its color are set only when buttonText is not empty. Color.parseColor
        // throws IllegalArgumentException for an unrecognised color string, which ends the method
        // before anything is posted.
        if(data.buttonText.isNotEmpty()){
            collapsedRemoteView.setTextViewText(R.id.H, data.buttonText)
            collapsedRemoteView.setTextColor(R.id.H, Color.parseColor(data.buttonTextColor))
        }

        val expandedRemoteView =
            RemoteViews(context.packageName, R.layout.Q)
        expandedRemoteView.setTextViewText(R.id.d3, data.heading)
        expandedRemoteView.setTextViewText(R.id.S, data.subHeading)
        if(data.buttonText.isNotEmpty()){
            expandedRemoteView.setTextViewText(R.id.H, data.buttonText)
            expandedRemoteView.setTextColor(R.id.H, Color.parseColor(data.buttonTextColor))
        }

        val notification : Notification
        // From Android 8 the platform builder takes the channel id directly. The channel is
        // created first under the same string resource, so the post targets a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                context.resources.getString(R.string.h),
                channelName,
                importance
            )
            notificationChannel.description = channelDescription
            currRemindNotification.createNotificationChannel(notificationChannel)

            val notificationBuilder = Notification.Builder(
                context,
                context.resources.getString(R.string.h),
            )
                .setContentTitle(data.heading)
                .setCustomContentView(collapsedRemoteView)
                .setCustomBigContentView(expandedRemoteView)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSmallIcon(R.drawable.D)
            notification = notificationBuilder.build()
        }else{
            // Below Android 8 channels do not exist, and NotificationCompat ignores the channel id
            // it is given.
            val notificationBuilder = NotificationCompat.Builder(
                context,
                context.resources.getString(R.string.h)
            )
                .setContentTitle(data.heading)
                .setCustomContentView(collapsedRemoteView)
                .setCustomBigContentView(expandedRemoteView)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSmallIcon(R.drawable.D)
            notification = notificationBuilder.build()
        }

        // Sets the content intent again, directly on the built notification; both branches already
        // set it through their builder.
        notification.contentIntent = pendingIntent
        // A value of "yes" in any case adds FLAG_NO_CLEAR besides FLAG_AUTO_CANCEL. Any other
        // value only auto-cancels.
        if(data.cancelable.equals("yes",true)){
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL
        }else{
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        }
        currRemindNotification.notify(notificationId, notification)
    }

    /**
     * nextInt(90) gives 0 to 89, which is shifted by 10 into 10 to 99. A fresh Random is created
     * on each call.
     */
    fun randomNotificationId(): Int {
        return Random().nextInt(90) + 10
    }
}
