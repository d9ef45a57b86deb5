/*
 * Shows the shop-and-reward web page in a WebView, with either a header or a bottom margin, as the
 * navigation arguments choose. onViewCreated clears all cookies, installs a WebViewClient and a
 * WebChromeClient, then has the presenter's view load the program URL built from the card number
 * and premium flag; loadShopAndreward adds the token, email and access token to it. The
 * WebViewClient keeps links on the domain field's host inside the WebView and sends other hosts to
 * an external app. It saves a consent cookie when the consent URL is requested and sets it again
 * on later resource loads. loadFailed and swipe-to-refresh let the user pull to retry after a page
 * error.
 */
package it.galnemex.q8.app.main.foryou.shopAndReward

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import it.q8.app.clubq8.R
import it.galnemex.q8.ext.loadUrlWithEcid
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences

import kotlinx.android.synthetic.main.fragment_shop_and_rewards.*

class ShopAndRewardFragment : BaseFragment(), ShopAndRewardContract.View {




    private val args by navArgs<ShopAndRewardFragmentArgs>()

    // Set by onReceivedError and read and reset by onPageFinished, so it only covers the load in
    // progress.
    private var loadFailed: Boolean = false
    // Returns the raw "; "-separated pieces of the cookie header for url, e.g. "a=1; b=2" gives
    // ["a=1", " b=2"]. A blank url gives [""], and a null cookie string gives an empty list.
    private fun splitCookies(url: String?): List<String> {
        val cookies = if (!url.isNullOrBlank()) {
            CookieManager.getInstance().getCookie(url)
        } else {
            ""
        }
        return cookies?.split(";") ?: emptyList()
    }

    // The last finished page URL. shouldInterceptRequest uses it to look up cookies.
    private var currentUrl = ""
    // Updated on in-domain navigations, and by the older overload on any navigation.
    var lastUrl: String? = ""
    private var domain = "www.fuel-club.example"


    override fun createPresenter(): BaseContract.BasePresenter<*> = ShopAndRewardContract.Presenter()


    override fun loadShopAndreward(
        url: String,
        token: String
    ) {


        // Example: base "…?cardnumber=123&premium=1" becomes
        // "…?cardnumber=123&premium=1&token=T&email=E&accessToken=T&fromapp=true". Email and
        // accessToken are left out when null.
        val urlFinale = Uri.parse(url).buildUpon().apply {
            appendQueryParameter("token",token)
            Preferences.user?.email?.let { appendQueryParameter("email", it) }
            Preferences.user?.accessToken?.let { appendQueryParameter("accessToken", it) }
            appendQueryParameter("fromapp","true")
        }.toString()

        // Turned off again in onPageFinished.
        showLoader(true)
        this.loadUrlWithEcid(webView, urlFinale)
    }

    override fun getLayoutId(): Int = R.layout.fragment_shop_and_rewards


    override fun onDestroyView() {
        super.onDestroyView()

    }

    // removeAllCookies and the WebResourceRequest-based callbacks used below need API 21.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)


        if(args.isHeaderVisible)
        {
            wvHeader.visibility = View.VISIBLE
        }else{
            wvHeader.visibility = View.GONE

            val webViewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT )
            // 112dp is converted to pixels for the current screen, e.g. 224 px at density 2.0.
            // This keeps the WebView clear of the space below it when the header is hidden.
            webViewParams.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 112f,
                context!!.resources.displayMetrics).toInt()
            swipeToRefresh.layoutParams = webViewParams
        }

        imgClose.setOnClickListener { findNavController().popBackStack() }

        // A static switch: it turns off remote debugging for every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)

        // A local copy, so the refresh lambda at the end captures this WebView instance.
        val webView = webView

        webView.settings.apply {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }

        // Every stored cookie is dropped before the first load; the consent cookie is brought back
        // from preferences by onLoadResource.
        CookieManager.getInstance().apply{
            removeAllCookies(null)
            flush()
        }

        var webViewClient: WebViewClient = object : WebViewClient() {


            // Re-applies the stored cookie-consent cookie to every loaded resource
            override fun onLoadResource(view: WebView?, url: String?) {
                this@ShopAndRewardFragment
                    .also { fragment ->

                        val sharedPreferences = activity?.getPreferences(Activity.MODE_PRIVATE)

                        val consentCookie = sharedPreferences
                            ?.getString(getString(R.string.prefs_consent_cookie), "")

                        val cookieManager = CookieManager.getInstance()

                        // Pieces are compared exactly, so the cookie is set only when no piece
                        // equals the stored string. An empty or missing stored value is skipped.
                        if (!fragment.splitCookies(url).contains(consentCookie) &&
                            !consentCookie.isNullOrBlank()) {
                            cookieManager.setAcceptCookie(true)
                            cookieManager.setCookie(url, consentCookie)
                        }

                    }

                super.onLoadResource(view, url)
            }





            override fun onPageFinished(view: WebView?, url: String?) {



                currentUrl = url ?: ""

                // A null title or the blank placeholder page shows as an empty title.
                val title = if (view?.title == null || view.title == "about:blank") "" else view.title!!

                txtWebViewTitle?.text = title

                if (swipeToRefresh != null) {

                    // After a successful load, pull-to-refresh is disabled. After an error it
                    // stays enabled so the user can retry. The flag is then cleared for the next
                    // load.
                    if (!loadFailed)
                        swipeToRefresh?.isEnabled = false

                    loadFailed = false
                    showLoader(false)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                swipeToRefresh?.isEnabled = true

                loadFailed = true

                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            // Stores the consent cookie once the cookie-consent endpoint is requested
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {

                // Reads currentUrl once, because this callback runs off the UI thread while
                // onPageFinished writes the field.
                val tmpUrl = currentUrl

                val isConsentRequest = request
                    ?.url
                    ?.toString()
                    ?.contains(
                        activity?.getString(R.string.cookie_consent_url) ?: ""
                    ) == true

                if (isConsentRequest) {
                    val cookies = splitCookies(tmpUrl)

                    // The cookie is taken from the page last finished, not from the consent
                    // request itself. If no piece matches, null is written, which removes the
                    // preference entry.
                    val consentCookie = cookies.firstOrNull {
                        it.contains("OptanonAlertBoxClosed")
                    }

                    val editor = activity?.getPreferences(Activity.MODE_PRIVATE)?.edit()
                    editor?.putString("consentCookie", consentCookie)
                    editor?.apply()
                }

                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // The older overload records every URL, with no host check, and lets the WebView
                // load it.
                this@ShopAndRewardFragment.lastUrl = url
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                val returnValue: Boolean
                val host = request?.url?.host
                        // Matches the domain itself or any subdomain, e.g. "m." plus the domain. A
                        // host that only ends with the same letters, without the dot, goes
                        // outside.
                        if (host != null &&
                            (host.equals(domain, ignoreCase = true) ||
                                host.endsWith(".$domain", ignoreCase = true))) {
                            lastUrl = request.url?.toString()
                            // The default returns false, so the WebView loads the URL itself.
                            returnValue = super.shouldOverrideUrlLoading(view, request)
                        } else {
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(request?.url?.toString())
                            try {
                                startActivity(browserIntent)
                            } catch (e: ActivityNotFoundException) {
                            }
                            // Returning true stops the WebView loading it. If no app can open the
                            // link, the exception is ignored and nothing opens.
                            returnValue = true
                        }
                return returnValue
            }
        }

        class ShopRewardWebChromeClient : WebChromeClient() {

            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // The link under the last touch is opened in an external app instead of a new
                // window. Returning false tells the WebView no window was created.
                val data = view?.hitTestResult?.extra
                val context = view?.context
                Intent(Intent.ACTION_VIEW, Uri.parse(data)).apply {
                    try { context?.startActivity(this) } catch (e: ActivityNotFoundException) { }
                }

                return false
            }
        }

        webView.webViewClient = webViewClient
        webView.webChromeClient = ShopRewardWebChromeClient()


        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        // Relies on createPresenter returning this presenter type.
        val presenter = this.presenter as ShopAndRewardContract.Presenter

        // Sent as premium=1 or premium=0.
        var isPremium=if(presenter.user?.premium== true) 1 else 0

        val token = Preferences.user?.accessToken ?: ""

        // Goes through presenter.view with a safe call, so nothing loads if the presenter has no
        // view attached.
        presenter.view?.loadShopAndreward(
            "${presenter.programUrl}?cardnumber=${presenter.user?.numeroCarta}&premium=${isPremium}",
            token
        )
        swipeToRefresh.setOnRefreshListener {
            // The spinner is cleared at once. The loader and onPageFinished handle progress, and
            // refresh is only enabled after a failed load.
            swipeToRefresh.isRefreshing = false
            webView.reload()
        }
    }
}
