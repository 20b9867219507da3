// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Test switch and helpers of the Pangle stand-in: no network, every load fills unless noFill is set. */
public final class StandIn {
    /** Loads started while a test has this set report onError(20001, "no fill"). */
    public static boolean noFill = false;
    /** Set by PAGSdk.init; the banner views are built with it. */
    private static Context context;

    private StandIn() {}

    /** The placeholder creative: a solid box with the word "Ad". */
    public static TextView placeholder(Context context) {
        TextView box = new TextView(context);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.GRAY);
        return box;
    }

    /** Results arrive later on the main thread, as the SDK's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setContext(Context appContext) { context = appContext; }

    public static Context context() {
        if (context == null) throw new IllegalStateException("PAGSdk.init was never called");
        return context;
    }

    /** Delivers ad to the listener later, or the no-fill error where a test has set noFill. */
    public static <T> void deliver(T ad, PAGLoadListener<T> listener) {
        boolean fail = noFill;
        post(() -> {
            if (fail) listener.onError(20001, "no fill");
            else listener.onAdLoaded(ad);
        });
    }
}
