package it.galnemex.q8.ext

import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.ui.actions.LoadUrlCallback
import com.adobe.marketing.mobile.Identity

/** Loads url in webView with the analytics visitor's URL variables (ECID) as its query. */
fun Fragment.loadUrlWithEcid(webView: WebView, url: String) =
    Identity.getUrlVariables { LoadUrlCallback(this, webView, url).call(it) }
