package engine.app.analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs one analytics event, with an optional label as its "label" parameter. */
@JvmOverloads
fun logEvent(context: Context, event: String, label: String? = null) {
    // A null label sends no parameters at all; label "x" sends {label: "x"}.
    logEvent(context, event, label?.let { Bundle().apply { putString("label", it) } })
}

/**
 * Taking Bundle? keeps this overload apart from the String? one above.
 */
private fun logEvent(context: Context, event: String, params: Bundle?) {
    FirebaseAnalytics.getInstance(context).logEvent(event, params)
}

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.logEvent(event: String) = logEvent(requireContext(), event)

fun logEventWithLabel(context: Context, event: String, label: String) = logEvent(context, event, label)

fun logEventWithParam(context: Context, event: String, label: String) = logEvent(context, event, label)

fun trackEvent(context: Context, event: String) = logEvent(context, event)

fun Fragment.trackEvent(event: String) = logEvent(requireContext(), event)

fun trackEventWithLabel(context: Context, event: String, label: String) = logEvent(context, event, label)

fun logAnalyticsEvent(context: Context, event: String) = logEvent(context, event)

fun sendAnalyticsEvent(context: Context, event: String) = logEvent(context, event)

/** A billing event with the plan, the offer and the page or source that opened the purchase. */
fun logBillingEvent(context: Context, event: String, plan: String, offer: String, source: String?) {
    // source may be null; the null is stored under "source" as given.
    logEvent(context, event, Bundle().apply {
        putString("plan", plan)
        putString("offer", offer)
        putString("source", source)
    })
}

/**
 * The same event as logBillingEvent; pageId goes into the "source" parameter.
 */
fun logPurchaseFlowEvent(context: Context, event: String, plan: String, offer: String, pageId: String?) =
    logBillingEvent(context, event, plan, offer, pageId)

fun logEventWithParams(context: Context, event: String, plan: String, offer: String, source: String?) =
    logBillingEvent(context, event, plan, offer, source)

fun sendBillingAnalyticsEvent(context: Context, event: String, plan: String, offer: String, pageId: String?) =
    logBillingEvent(context, event, plan, offer, pageId)
