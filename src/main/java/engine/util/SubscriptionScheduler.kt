/*
 * Enqueues the one-time WorkManager jobs that post the retention and subscription-expiry
 * notifications. It passes the OfferConfig title, description and deep link as input data under
 * the keys those workers read. Both jobs use KEEP, so calling again while a job with the same
 * unique name is pending leaves that job and its data in place.
 */
package engine.util

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import java.util.concurrent.TimeUnit

object SubscriptionScheduler {
    /**
     * Public because SubscriptionExpiryWorker reuses it for its refresh chain, which is kept
     * separate from the first-run name below.
     */
    const val NOTIFICATION_TIMER_REFRESH_WORK_NAME = "subscription_expiry_timer_refresh"

    private const val NOTIFICATION_WORK_NAME = "subscription_expiry_offer_notification"

    /**
     * The job fires one day after this call.
     */
    fun scheduleRetentionNotification(context: Context, config: OfferConfig) {
        val delayMillis = TimeUnit.DAYS.toMillis(1)
        val data = workDataOf(
            "key_title_Retension" to config.title,
            "key_description" to config.description,
            "key_deep_link" to config.deepLink
        )
        val request = OneTimeWorkRequestBuilder<RetensionWorker>()
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork("retantion_offer_notification", ExistingWorkPolicy.KEEP, request)
    }

    fun scheduleExpiryNotification(
        context: Context,
        baseTimeMillis: Long,
        config: OfferConfig
    ) {
        val subsExpDays = Slave.iapbillingStringToIntegerCount(SlavePrefs.iapsubsexptime).toLong()
        val durationMillis = TimeUnit.DAYS.toMillis(
            subsExpDays
        )
        // For example, a base of 1,000,000 ms and 3 days gives 260,200,000 ms. If the current time
        // is already past that, delayMillis is not positive and nothing is enqueued.
        val triggerAtMillis = baseTimeMillis + durationMillis

        println(
            "InAppBillingHandler.scheduleExpiryNotification askjdhfgahsjf >>>> jjjjjj $triggerAtMillis"
        )

        val delayMillis = triggerAtMillis - System.currentTimeMillis()
        println(
            "InAppBillingHandler.scheduleExpiryNotification askjdhfgahsjf >>>> kkkkk $delayMillis"
        )
        if (delayMillis <= 0L) {
            return
        }

        val data = workDataOf(
            "key_title" to config.title,
            "key_description" to config.description,
            "key_deep_link" to config.deepLink
        )

        val request = OneTimeWorkRequestBuilder<SubscriptionExpiryWorker>()
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                NOTIFICATION_WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request
            )
    }
}
