// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;

/** Shared body of the full-screen stand-ins: show reports shown, runs onShown (the reward), then dismissed. */
public abstract class PAGFullScreenAd<L extends PAGAdInteractionListener> {
    protected L listener;

    public void setAdInteractionListener(L listener) { this.listener = listener; }

    public void show(Activity activity) {
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdShowed();
            onShown(listener);
            // Dismissed at once here; the SDK waits for the user to close.
            listener.onAdDismissed();
        });
    }

    protected void onShown(L listener) {}
}
