package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import engine.dynamicnotification.utils.NotificationUtils
import engine.dynamicnotification.utils.NotificationWorker

/**
 * The master alarm (NotificationUtils.updateMasterAlarm): fetches the notification list again
 * through NotificationWorker and arms the next master alarm.
 */
class MasterAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // REPLACE cancels a fetch still queued or running under this name, so alarms never stack
        // fetches.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "dynamic_notification_fetch", ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<NotificationWorker>().build()
        )
        // Each firing arms the next one; this call keeps the chain going.
        NotificationUtils.updateMasterAlarm(context, true)
    }
}
