/*
 * Shows web content in a WebView, loading either inline HTML from the navigation arguments or a
 * URL with the signed-in user's credentials added as query parameters. For a redeem with an sku,
 * it instead posts a form signed with a SHA-256 digest and sets navigationLocked.
 * WebViewFragmentWebClient reads navigationLocked and hasReceivedError, writes currentUrl, and
 * calls checkUrl for each navigation. URLs containing q8.it first get analytics parameters on a
 * background coroutine, then load on the main thread. isPaymentPage reads the recorded currentUrl,
 * and while it matches, back presses are swallowed and an alert is shown.
 */
package it.galnemex.q8.base

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs

import app.dialog.CatalogDetailConsumer
import app.dialog.WebViewErrorConsumer
import app.dialog.WebViewBackClickListener
import app.dialog.DismissDialogListener
import app.dialog.WebViewRefreshListener
import app.dialog.WebViewPdfDownloadListener

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.loadUrlWithEcid
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.toHex

import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_web_view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewFragment : BaseFragment(), WebViewContract.View {

    private val args: WebViewFragmentArgs by navArgs()
    /**
     * Set by the web client on a load error, then read and cleared in its onPageFinished to decide
     * whether pull-to-refresh stays enabled.
     */
    var hasReceivedError = false
    /**
     * While true, the web client stops acting on result URLs and only records them in currentUrl.
     * Within this class it is set only when the redeem form is posted.
     */
    var navigationLocked = false

    private val user by lazy { Preferences.getUser() }
    /**
     * Written by the web client only while navigationLocked is true, so isPaymentPage sees the
     * pages visited after the redeem post.
     */
    var currentUrl: String? = ""
    /**
     * Evaluated once at construction, which forces the lazy user. The extra accessToken parameters
     * below re-read Preferences instead.
     */
    private val accessToken = user?.accessToken
    fun checkUrl(uri: Uri?) : Boolean {
        if (uri != null && uri.toString().contains("q8://catalogPrize")) {
            val id = uri.getQueryParameter("id")
            if (id != null && !id.isBlank()) {
                (presenter as WebViewContract.Presenter).run {
                    view?.showLoader(true)
                    StarQ8Sdk.API().dettaglioPremioCatalogo(id)
                        .subscribe(CatalogDetailConsumer(this), WebViewErrorConsumer(this))
                }
                return true
            }
        }
        return false
    }

    override fun createPresenter() = WebViewContract.Presenter()

    override fun getLayoutId() = R.layout.fragment_web_view

    fun isPaymentPage(): Boolean {
        // A null currentUrl yields false through the == true comparisons.
        return currentUrl?.contains("UNI_CG_WEB/app/cc/payment/form") == true ||
                currentUrl?.contains("UNI_CG_WEB/app/summary/form") == true
    }

    /**
     * Picks one of three loads. A redeem with an sku POSTs a signed form, or does nothing if there
     * is no token. Otherwise, with a token, it GETs with credential query parameters. Without a
     * token, it GETs the URL unchanged.
     */
    private fun loadUrlWithAuth(url: String) {

        if (args.redeem && !args.sku.isNullOrBlank()) {
            if (accessToken == null) {
                return
            }
            val hexSku = args.sku?.toByteArray()?.toHex()
            val ts = Calendar.getInstance().timeInMillis
            // The digest covers hexSku, then the millisecond timestamp, then the fixed string, in
            // that order. The same ts is sent as a plain parameter, so the two must come from this
            // one reading.
            val expectedString = String.format(
                "%s%s%s",
                hexSku,
                ts.toString(),
                "MAC_SECRET_PLACEHOLDER"
            )
            val expectedMac =
                MessageDigest.getInstance("SHA-256").digest(expectedString.toByteArray())
            val macHex = expectedMac.toHex()
            // The token goes in unencoded, while email and accessToken are URL-encoded before
            // being appended.
            var postData =
                "premio=${hexSku.toString()}&ts=${ts}&mac=${macHex}&token=${accessToken}"
            Preferences.getUser()?.email?.let {
                postData += "&email=${URLEncoder.encode(it, "UTF-8")}"
            }
            Preferences.getUser()?.accessToken?.let {
                postData += "&accessToken=${URLEncoder.encode(it, "UTF-8")}"
            }
            postData += "&fromapp=true"
            // Locked before posting, so result URLs from the redeem pages are recorded and not
            // turned into back navigation.
            navigationLocked = true
            webView.postUrl(url, postData.toByteArray())
        } else if (accessToken != null) {
            // Uri.Builder encodes each appended value. The result is
            // url?…&token=…&email=…&accessToken=…&fromapp=true, with email and accessToken present
            // only when stored.
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("token", accessToken)
            Preferences.getUser()?.email?.let {
                builder.appendQueryParameter("email", it)
            }
            Preferences.getUser()?.accessToken?.let {
                builder.appendQueryParameter("accessToken", it)
            }
            builder.appendQueryParameter("fromapp", "true")
            loadUrlWithEcid(webView, builder.toString())
        }else {
            loadUrlWithEcid(webView, url)
        }
    }

    fun showRedeemAlert(){
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.order_web_redeem_alert)
        builder.setPositiveButton(R.string.ok, DismissDialogListener.instance)
        builder.create()
        builder.create().show()
    }

    /**
     * Navigates only when the user has saldoPunti, passing it truncated to Int along with the
     * prize JSON.
     */
    override fun goToCatalogDetail(json: String) {
        if (user?.saldoPunti != null) {
            val points = user?.saldoPunti?.toInt()
            val action = WebViewFragmentDirections.actionWebViewToCatalogDetail(json, points!!)
            NavHostFragment.findNavController(this).navigateSafe(action)
        }
    }

    /**
     * Returning true consumes the back press, which happens only on the two payment pages, where
     * the alert is shown instead.
     */
    override fun onBackPressed(): Boolean {
        var result = false
        if (isPaymentPage()) {
            result = true
            showRedeemAlert()
        }
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accessToken = Preferences.getUser()?.accessToken
        // Cookies are cleared and flushed on every view creation, so each visit starts without
        // earlier web sessions.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        WebView.setWebContentsDebuggingEnabled(false);
        webView.webViewClient = WebViewClient()
        webView.settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            builtInZoomControls = true
        }
        webView.setDownloadListener(WebViewPdfDownloadListener(this, webView))
        webView.webViewClient = WebViewFragmentWebClient(this)
        webView.webChromeClient = WebViewFragmentChromeClient()
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Replaces the whole default user agent string rather than appending to it.
            userAgentString = "ClubQ8Mobile"
        }
        // Inline HTML takes priority over url, and is loaded with no base URL.
        if (args.varHtml != null) {
            webView.loadDataWithBaseURL(null, args.varHtml!!, "text/html", "utf-8", null)
        } else {
            var myUrl = args.url
            // For these URLs, adobe_mc and appid are appended before loadUrlWithAuth adds its
            // credential parameters.
            if (myUrl.contains("q8.it")) {
                CoroutineScope(Dispatchers.Default).launch {
                    StarQ8SdkAnalytics.Analytics().adobeVisitorInfo { data ->
                        val visitorId = data["adobe_mc"]
                        with (Uri.parse(myUrl).buildUpon()){
                            appendQueryParameter("adobe_mc", visitorId)
                            appendQueryParameter("appid", Q8Application.getCachedKey())
                            myUrl = toString()
                        }
                        // Switches back to the main thread for WebView access, and loads only if
                        // the fragment still has a view by the time the callback arrives.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (this@WebViewFragment.view != null) loadUrlWithAuth(myUrl)
                        }
                    }
                }
            } else {
                loadUrlWithAuth(myUrl)
            }
        }
        // Both listeners get the fragment, so refresh and close act on this instance.
        swipeToRefresh.setOnRefreshListener(WebViewRefreshListener(this))
        imgClose.setOnClickListener(WebViewBackClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
