package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.utils.NotificationUtils
import engine.dynamicnotification.utils.RichTypeNotification
import engine.dynamicnotification.utils.TextTypeNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fires at a stored notification's time (NotificationUtils.scheduleAlarmForNotification): shows it
 * as a text notification (noti_type "text") or a rich one (its image), then arms the next one.
 */
class NotificationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Gives -1 when the extra is missing.
        val id = intent.getIntExtra("notification_id", -1)
        val app = context.applicationContext
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val data = NotificationDatabase.getDatabase(app).notificationDao().getNotificationById(id)
                // Notifications are built on the main thread; a missing row shows nothing.
                if (data != null) withContext(Dispatchers.Main) {
                    // The type match ignores case; any other type is shown as rich.
                    if (data.notiType.equals("text", true)) TextTypeNotification(app).showNotification(data)
                    else RichTypeNotification(app).loadImageAndShow(data)
                }
                // This runs even when the row is gone, so one missing entry does not end the alarm
                // chain.
                NotificationUtils.setupNextNotificationAlarm(app)
            } finally {
                pending?.finish()
            }
        }
    }
}
