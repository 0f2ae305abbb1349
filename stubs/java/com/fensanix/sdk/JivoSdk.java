// Stand-in for the chat widget SDK, which no registry here serves: it loads a local chat page
// (assets/jivo/index.html) into the WebView and relays the page's events, sent as
// jivoapi://event/{name}/{data} navigations, to the delegate. The chat service itself is not rebuilt.
package com.fensanix.sdk;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JivoSdk {

    public JivoDelegate delegate;

    private final WebView webView;
    private final String language;

    public JivoSdk(WebView webView, String language) {
        this.webView = webView;
        this.language = language;
    }

    public void prepare() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("jivoapi://event/")) {
                    return false;
                }
                String[] parts = url.substring("jivoapi://event/".length()).split("/", 2);
                if (delegate != null) {
                    delegate.onEvent(parts[0], parts.length > 1 ? Uri.decode(parts[1]) : "");
                }
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/jivo/index.html?lang=" + language);
    }
}
