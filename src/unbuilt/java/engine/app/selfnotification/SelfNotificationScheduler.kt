/*
 * Pairs each catalog item with a plan whose numbers are, in order, initial delay and interval in
 * hours, then debug initial delay and interval in minutes. For example, the appLock plan reads 8,
 * 240, 2 and 6.
 */
package engine.app.selfnotification

object SelfNotificationScheduler {

    data class Plan(
        val item: SelfNotificationCatalog.Item,
        val initialDelayHours: Long,
        val intervalHours: Long,
        val debugInitialMinutes: Long,
        val debugIntervalMinutes: Long
    )

    val workNames = listOf(
        "theme_notification",
        "app_icon_change_notification",
        "fingerprint_voice_lock_notification",
        "intruder_notification",
        "self_notif_lock_type"
    )

    val plans = listOf(
        Plan(SelfNotificationCatalog.screenLock, 1, 168, 1, 5),
        Plan(SelfNotificationCatalog.appLock,    8, 240, 2, 6),
        Plan(SelfNotificationCatalog.mediaHider, 24, 360, 3, 7)
    )

}
