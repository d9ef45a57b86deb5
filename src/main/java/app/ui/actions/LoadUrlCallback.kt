/*
 * Takes the ECID delivered to an Adobe callback and loads the URL with it in the web view on the
 * UI thread.
 */
package app.ui.actions

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.adobe.marketing.mobile.AdobeCallback
import it.galnemex.q8.ext.LoadUrlWithEcidRunnable

class LoadUrlCallback(
        private val fragment: Fragment,
        private val webView: WebView,
        private val url: String
) : AdobeCallback<Any> {

    override fun call(ecid: Any?) {
        // WebView calls belong on the UI thread, hence runOnUiThread, and requireActivity needs
        // the fragment to still be attached.
        fragment.requireActivity().runOnUiThread(LoadUrlWithEcidRunnable(
                webView,
                url,
                ecid as String?
        ))
    }
}
