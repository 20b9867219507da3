// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.StandIn;

public final class PAGSdk {
    private static boolean initSuccess;

    private PAGSdk() {}

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        StandIn.setContext(context.getApplicationContext());
        // Always succeeds here; the SDK can call fail instead.
        StandIn.post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() { return initSuccess; }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
