// Stand-in for the caller-id SDK's opt-in page com.calldorado.permissions.DynamicOptIn: not served here.
package com.calldorado.permissions;

import android.webkit.WebView;

/** Holds the web view whose script DynamicOptInDialogRunnable answers. */
public class DynamicOptIn {
    private WebView webView;

    public DynamicOptIn(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
