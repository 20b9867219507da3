package engine.util

/** Text and tap target of an offer reminder notification (SubscriptionScheduler). */
data class OfferConfig(
    val title: String?,
    val description: String?,
    val deepLink: String?
)
