/*
 * Posts one notification for the item named by its input key. Then it may enqueue a copy of itself
 * under a per-key unique name, so each key keeps a single chain of future runs.
 */
package engine.app.selfnotification

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import java.util.concurrent.TimeUnit

class SelfNotificationWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val key = inputData.getString("item_key")
        // A missing or unknown key still posts the screenLock item.
        val item = SelfNotificationCatalog.findByKey(key)
            ?: SelfNotificationCatalog.screenLock
        SelfNotifier().notifyItem(applicationContext, item)

        val repeatMinutes = inputData.getLong("repeat_minutes", -1L)
        // A missing key or a repeat value of zero or less ends the chain. With 5, the next run
        // starts at least 5 minutes later with the same input, and REPLACE drops any run already
        // pending for that key.
        if (repeatMinutes > 0L && key != null) {
            val next = OneTimeWorkRequestBuilder<SelfNotificationWorker>()
                .setInitialDelay(repeatMinutes, TimeUnit.MINUTES)
                .setInputData(
                    workDataOf("item_key" to key, "repeat_minutes" to repeatMinutes)
                )
                .build()
            WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork("self_notif_$key", ExistingWorkPolicy.REPLACE, next)
        }
        return Result.success()
    }
}
