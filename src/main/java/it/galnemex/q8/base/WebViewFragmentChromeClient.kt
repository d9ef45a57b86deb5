/*
 * When a page asks to open a new window, it opens the link from the WebView's last hit test in an
 * external app through ACTION_VIEW, ignoring a missing handler. It returns false so no new WebView
 * window is created.
 */
package it.galnemex.q8.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewFragmentChromeClient : WebChromeClient() {
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val context = view?.context
        val resultType = view?.hitTestResult
        if (resultType != null) {
            if (resultType.extra != null) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(resultType.extra))
                try { context?.startActivity(i) } catch (e: ActivityNotFoundException) { }
            }
        }
        return false
    }
}
