package engine.app.utils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page named by the "URL" extra inside the app. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without the extra the page stays blank.
        String url = getIntent().getStringExtra("URL");
        if (url != null) webView.loadUrl(url);
    }
}
