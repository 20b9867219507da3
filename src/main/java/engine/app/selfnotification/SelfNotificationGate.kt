/*
 * Holds an optional hook that maps a context and item key to a click value.
 */
package engine.app.selfnotification

import android.content.Context

object SelfNotificationGate {
    var resolver: ((Context, String) -> String?)? = null
}
