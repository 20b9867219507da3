// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context) {
        super(context);
    }

    public PAGMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
