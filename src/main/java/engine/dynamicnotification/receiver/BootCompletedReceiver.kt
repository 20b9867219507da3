package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.dynamicnotification.utils.NotificationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Alarms do not survive a reboot: arms the next stored notification and the master alarm again. */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered here is ignored.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val app = context.applicationContext
        NotificationUtils.updateMasterAlarm(app, true)
        // goAsync keeps the broadcast alive until finish, so the database read off the main thread
        // can complete.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                NotificationUtils.setupNextNotificationAlarm(app)
            } finally {
                // finish sits in finally, so a failing lookup still releases the broadcast.
                pending?.finish()
            }
        }
    }
}
