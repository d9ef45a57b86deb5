/*
 * Shows either a web page or a supplied HTML string in a WebView, taking both inputs from
 * PrivacyWebViewFragmentArgs. When the view is created it sets up the WebView: JavaScript, DOM
 * storage, mixed-content compatibility, a fixed user agent and a PDF download listener. Requests
 * to open a new window are sent to an external app instead. Content is then loaded, and the close
 * image pops the back stack.
 */
package it.galnemex.q8.base

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.navigation.fragment.navArgs

import app.dialog.PdfDownloadListener
import app.dialog.PopBackStackClickListener

import it.galnemex.q8.ext.loadUrlWithEcid

import it.q8.app.clubq8.R

class PrivacyWebViewFragment : BaseFragment(), BaseContract.BaseView {

    val args: PrivacyWebViewFragmentArgs by navArgs()

    override fun getLayoutId(): Int =
        R.layout.fragment_privacy_web_view

    override fun createPresenter() = PrivacyWebViewContract.Presenter()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.webView).apply webView@{
            webViewClient = WebViewClient()
            settings.apply {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                setDownloadListener(PdfDownloadListener(fragment = this@PrivacyWebViewFragment, webView = this@webView))

                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    // Reads the URL from the WebView's hit test result and opens it with an
                    // ACTION_VIEW intent. Returning false tells the WebView that no new window was
                    // created, so the page stays here.
                    override fun onCreateWindow(
                        view: WebView?,
                        isDialog: Boolean,
                        isUserGesture: Boolean,
                        resultMsg: Message?
                    ): Boolean {
                        val url = view?.hitTestResult?.extra
                        val context = view?.context

                        val newWindowIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // If no installed app can handle the URL, the exception is swallowed and
                        // nothing opens.
                        try { context?.startActivity(newWindowIntent) } catch (e: ActivityNotFoundException) { }
                        return false
                    }
                }


                javaScriptEnabled = true
                domStorageEnabled = true

                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                // Custom UserAgent for Mobile
                userAgentString = "ClubQ8Mobile"
            }
            // Inline HTML takes precedence, and the URL is only used when varHtml is null. The
            // HTML loads with a null base URL, so relative links in it have nothing to resolve
            // against.
            args.varHtml?.let { html ->
                loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            } ?: run {
                // The non-null URL argument is handed to the loadUrlWithEcid extension rather than
                // to loadUrl directly.
                val url = args.url.toString()
                this@PrivacyWebViewFragment.loadUrlWithEcid(this@webView, url)
            }
        }

        // The close button leaves the screen by popping the navigation back stack.
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(PopBackStackClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
