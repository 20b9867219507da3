/*
 * Downloads the image named in a NotificationListResponse and posts it as an expanded big-picture
 * notification that opens MapperActivity when tapped. loadImageAndShow stores the response in a
 * field and starts a LoadImage with this class as its ImageDownloader callback. onImagesLoaded
 * then picks the bitmap for that response's image and hands it to showNotification.
 * showNotification reads the title, text, redirect extras and cancel setting from the same stored
 * response, so the field must be set before the callback runs.
 */
package engine.dynamicnotification.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.pnd.adshandler.R

import engine.app.fcm.imageparser.ImageDownloader
import engine.app.fcm.imageparser.LoadImage
import engine.app.server.v2.DataHubConstant
import engine.app.ui.MapperActivity
import engine.dynamicnotification.helper.response.NotificationListResponse

import java.util.Random

class RichTypeNotification(private var context: Context) : ImageDownloader {
    private val channelName = DataHubConstant(context).notificationChannelName()
    private val channelDescription = "$channelName  Notification"
    /**
     * Set by loadImageAndShow and read by both the image callback and showNotification. It stays
     * null until the first load, and in that case showNotification falls back to an empty title
     * and message.
     */
    private var response: NotificationListResponse? = null

    /**
     * nextInt(90) yields 0 to 89, so ids run from 10 to 99; for example 0 gives 10 and 89 gives
     * 99. The id is also the PendingIntent request code, and posting again with an id already on
     * screen replaces that notification.
     */
    private fun randomNotificationId(): Int {
        return Random().nextInt(90) + 10
    }

    override fun onImagesLoaded(images: Map<Any?, Bitmap?>?) {
        // Looks up the bitmap keyed by the image value of the stored response. If the map is null
        // or holds no bitmap for that key, nothing is posted.
        val bm= images?.get(response?.image)
        bm ?: return
        showNotification(bm)
     }

     fun loadImageAndShow(data: NotificationListResponse) {
        // Stored before the loader starts because the callback reads it to find the matching
        // bitmap.
        response = data
        val newLoadImage = LoadImage(context, data.image, this)
        newLoadImage.start()
    }


    @SuppressLint("UnspecifiedImmutableFlag")
    fun showNotification(bitmap: Bitmap) {
        val title = response?.heading.orEmpty()
        val message = response?.subHeading.orEmpty()

        // Render the drawable into a bitmap used as the big picture's large icon
        val drawableSmallIcon = ContextCompat.getDrawable(context, R.drawable.E)!!
        // Drawables without an intrinsic size report -1, so a width or height of 0 or less becomes
        // 1 and createBitmap gets a positive size; for example -1 by 24 yields a 1 by 24 bitmap.
        val width = if (drawableSmallIcon.intrinsicWidth > 0) drawableSmallIcon.intrinsicWidth else 1
        val height = if (drawableSmallIcon.intrinsicHeight > 0) drawableSmallIcon.intrinsicHeight else 1
        val bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap1).apply { drawableSmallIcon.setBounds(0, 0,  width, height) }
        drawableSmallIcon.draw(canvas)
        val notificationId = randomNotificationId()
        // Without a NotificationManager the method returns before building or posting anything.
        val currRemindNotification =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return

        val notificationIntent = Intent(context, MapperActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("click_type", response?.type.toString())
            putExtra("click_value", response?.redirectValue.toString())
        }

        // From Android 12 a PendingIntent must state mutability; every version updates extras of a
        // matching intent in place.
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
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Channels exist only from Android 8. Creating a channel whose id is already registered
        // keeps that channel's importance, so repeating this on each post only refreshes its name
        // and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                context.resources.getString(R.string.h),
                channelName,
                importance
            )
            notificationChannel.description = channelDescription
            currRemindNotification.createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(
            context,
            context.resources.getString(R.string.h)
        )
            .setStyle( NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setBigContentTitle(title)
                .setSummaryText(message)
                .bigLargeIcon(bitmap1))
            .setContentTitle(title)
            .setContentText(message)
            .setLargeIcon(bitmap)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.D)

        val notification = notificationBuilder.build()
        // A cancelable value of "yes" in any letter case adds FLAG_NO_CLEAR, so clear-all leaves
        // the notification, on top of FLAG_AUTO_CANCEL. Any other value, or a null response, only
        // auto-cancels on tap.
        if(response?.cancelable.equals("yes",true)){
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL
        }else{
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        }
        currRemindNotification.notify(notificationId, notification)
    }
}
