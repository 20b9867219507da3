package engine.app.selfnotification

import app.pnd.adshandler.R

// an object  defining different items for self notification
object SelfNotificationCatalog {

    // Keys here should be same to navigate in src
    private val screenLockItem = Item(
        key = "screen_lock",
        id = 230,
        content = SelfNotifier.Content(
            title = "Set Up Voice Lock",
            subText = "Protect your apps with your unique voice. Enable Voice Lock now for smarter security.",
            illustrationRes = R.drawable.n,
            ctaText = "Set Up"
        )
    )

    /**
     * The key is also the default click value and forms the unique work name in the worker, so
     * changing it affects routing and rescheduling.
     */
    private val appLockItem = Item(
        key = "app_lock",
        id = 231,
        content = SelfNotifier.Content(
            title = "Lock Your Important Apps",
            subText = "Lock your apps with fingerprint, password, or pattern authentication in a single tap.",
            illustrationRes = R.drawable.l,
            ctaText = "Lock Now"
        )
    )

    /**
     * The id doubles as the notification id and PendingIntent request code, so ids must stay
     * distinct across items.
     */
    private val mediaHiderItem = Item(
        key = "mediaHider",
        id = 232,
        content = SelfNotifier.Content(
            title = "Hide Private Media",
            subText = "Keep your private media safe, secure, and invisible to others with Media Hider.",
            illustrationRes = R.drawable.m,
            ctaText = "Hide Now"
        )
    )

    /**
     * Read-only accessors so other files can reference an item without reaching the private list.
     */
    val screenLock get() = screenLockItem
    val appLock get() = appLockItem
    val mediaHider get() = mediaHiderItem

    // one item in below list will represent different notificaton
    private val all = listOf(
        screenLockItem,
        appLockItem,
        mediaHiderItem
    )


    // used by the worker to find the item for its input key
    fun findByKey(key: String?): Item? = all.firstOrNull { it.key == key }

    /**
     * Matching in findByKey is on key alone, so two items sharing a key would make the later one
     * unreachable.
     */
    data class Item(
        val key: String,
        val id: Int,
        val content: SelfNotifier.Content
    )
}
