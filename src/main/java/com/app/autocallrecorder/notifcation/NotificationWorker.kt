package com.app.autocallrecorder.notifcation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.q4u.autocallrecorder.R

/**
 * One of the four periodic reminders the splash schedules. The input "taskType" picks the text;
 * a tap opens the app through its launcher screen.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val index = TASKS.indexOf(inputData.getString("taskType"))
        if (index < 0) return Result.failure()
        val ctx = applicationContext
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return Result.failure()
        val pending = PendingIntent.getActivity(ctx, NOTIFICATION_ID + index, launch, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.status_app_icon)
            .setContentTitle(ctx.resources.getStringArray(R.array.reminder_titles)[index])
            .setContentText(ctx.resources.getStringArray(R.array.reminder_texts)[index])
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID + index, notification)
        return Result.success()
    }

    companion object {
        val TASKS = listOf(
            "voice_recorder_action", "call_recorder_action",
            "track_mobile_number_action", "know_who_is_calling_action"
        )
        const val CHANNEL_ID = "910"
        /** Ids 100-103: above the promo ids (10-99) and the service ids (1, 2, 4, 23). */
        const val NOTIFICATION_ID = 100
    }
}
