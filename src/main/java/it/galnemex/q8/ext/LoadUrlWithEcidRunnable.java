/*
 * Loads the stored URL into the WebView, with the ecid appended as the query string, when run. For
 * example, url /offers and ecid x=1 load /offers?x=1. As a Runnable, the load can be posted to run
 * later.
 */
package it.galnemex.q8.ext;

import android.webkit.WebView;

public final class LoadUrlWithEcidRunnable implements Runnable {
    public final String ecid;
    public final String url;
    public final WebView webView;

    public LoadUrlWithEcidRunnable(WebView webView, String url, String ecid) {
        this.webView = webView;
        this.url = url;
        this.ecid = ecid;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.webView.loadUrl(this.url + "?" + this.ecid);
    }
}
