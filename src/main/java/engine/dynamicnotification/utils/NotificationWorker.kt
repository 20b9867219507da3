/*
 * Runs the notification fetch as a WorkManager job and turns the listener callbacks into the
 * worker's result. The fetch answers through one of three callbacks: a found list is stored in the
 * database and the next alarm is set before success is returned. A network error, a not-found
 * report, or an exception while storing or scheduling each ends the work as failure.
 */
package engine.dynamicnotification.utils

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.listener.NotificationFoundData
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        println("Notification Trace Worker started to call API")


        // doWork stays suspended until a callback resumes it; each path checks isActive because a
        // continuation may be resumed only once.
        return suspendCancellableCoroutine { continuation ->

            val notificationApiListener = object : NotificationFoundData {
                override fun onNotificationNetworkError() {
                    Log.d("NotificationWorker", "onNotificationNetworkError")
                    if (continuation.isActive) {
                        continuation.resume(Result.failure())
                    }
                }

                override fun onNotificationFound(notifications: List<NotificationListResponse>) {
                    Log.d("NotificationWorker", "onNotificationFound: ${notifications.size}")
                    println("Notification Trace.onHandleWork onNotificationFound ${notifications.size}")

                    // Run the coroutine on a background thread for DB and other suspend functions
                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            // Insert notifications into the database (suspend function)
                            val dao = NotificationDatabase.getDatabase(context.applicationContext).notificationDao()
                            // Storing first matters because setupNextNotificationAlarm reads the
                            // database, so the newly fetched records take part in choosing the
                            // next alarm.
                            dao.insertNotifications(notifications)

                            // Schedule the next notification alarm (suspend function)
                            NotificationUtils.setupNextNotificationAlarm(context.applicationContext)


                            // Now that the API call and alarm setup are complete, resume the continuation
                            if (continuation.isActive) {
                                continuation.resume(Result.success())
                            }

                        } catch (e: Exception) {
                            // Database errors and a ParseException thrown while scheduling both
                            // end up here and are reported as failure.
                            Log.e("NotificationWorker", "Error setting up next alarm: ${e.message}", e)
                            if (continuation.isActive) {
                                continuation.resume(Result.failure())
                            }
                        }
                    }
                }

                override fun onNotificationNotFound() {
                    Log.d("NotificationWorker", "onNotificationNotFound")
                    // Not-found ends as Result.failure, like a network error, so WorkManager does
                    // not retry this run.
                    if (continuation.isActive) {
                        continuation.resume(Result.failure())
                    }
                }
            }

            // Call the fetchNotifications, passing the callback listener
            NotificationUtils.fetchNotifications(
                context = context.applicationContext,
                listener = notificationApiListener
            )
        }
    }
}
