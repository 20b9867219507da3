// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}
