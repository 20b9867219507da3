// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Test switch and helpers of the AdMob stand-in: no network, every load fills unless noFill is set. */
public final class StandIn {
    /** Loads started while a test has this set report "No fill" (code 3). */
    public static boolean noFill = false;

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
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static LoadAdError noFillError() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
