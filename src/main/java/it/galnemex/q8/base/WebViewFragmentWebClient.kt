/*
 * Turns page navigations inside WebViewFragment into app navigation. URLs from recharge, payment,
 * logout and profile pages pop the fragment, and some first leave a Boolean in the previous back
 * stack entry's savedStateHandle for the returning screen. Each rule depends on the fragment's
 * navigationLocked. While it is false, URL patterns are acted on. While it is true, the URL is
 * only stored in currentUrl. Both shouldOverrideUrlLoading overloads end by delegating to
 * fragment.checkUrl. Page finish and error callbacks drive pull-to-refresh, the loader and the
 * title.
 */
package it.galnemex.q8.base

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController

import it.q8.app.clubq8.BuildConfig
import it.galnemex.q8.app.main.pay.modals.RechargeResultModal

import kotlinx.android.synthetic.main.fragment_web_view.*

import java.util.concurrent.atomic.AtomicBoolean

class WebViewFragmentWebClient(private val fragment: WebViewFragment) : WebViewClient() {

    /**
     * Lets only the first matching payment-result request pop the fragment, since many requests
     * can match before the navigation completes.
     */
    private val paymentResultHandled = AtomicBoolean(false)

    /**
     * The isAdded check avoids calling findNavController on a fragment no longer attached when a
     * delayed callback runs.
     */
    private fun navigateBack() {
        if (fragment.isAdded) {
            fragment.findNavController().popBackStack()
        }
    }

    /**
     * The value is stored on the previous entry before popping, so that screen can read it when it
     * resumes. With no previous entry, this only pops.
     */
    private fun popBackWithResult(key: String, value: Boolean) {
        if (fragment.isAdded) {
            val navController = fragment.findNavController()
            navController.previousBackStackEntry?.savedStateHandle?.set(key, value)
            navController.popBackStack()
        }
    }

    /**
     * After a clean load, pull-to-refresh is disabled. After a failed one it stays enabled for a
     * retry. The flag is then reset for the next load, so an error, then finish, then a clean
     * reload leaves it disabled.
     */
    override fun onPageFinished(view: WebView?, url: String?) {

        if (fragment.swipeToRefresh != null){
            if (!fragment.hasReceivedError)
                fragment.swipeToRefresh?.isEnabled = false
            fragment.hasReceivedError = false
            fragment.showLoader(false)
        }
        var myTitle = ""
        // A null title and "about:blank" both show as an empty title.
        if (view?.title != null && view.title != "about:blank") {
            myTitle = view.title.toString()
        }
        fragment.txtWebViewTitle?.text = myTitle
    }

    /**
     * Marks the failure so the following onPageFinished leaves refresh enabled.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        fragment.swipeToRefresh?.isEnabled = true
        fragment.hasReceivedError = true

        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Stage and dev builds accept any certificate
        if (BuildConfig.FLAVOR == "stage" || BuildConfig.FLAVOR == "dev") {
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
    /**
     * Sees resource requests as well as page navigations, so a result URL loaded by a script is
     * still caught. The check runs off the main thread, so the pop is posted to the view. It
     * always returns the default response, so the request still loads.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (!fragment.navigationLocked) {
            val urlString = request?.url?.toString()
            if (urlString != null
                && (urlString.contains("mobilePaymentCancelled")
                    || urlString.contains("/paymentWsError")
                    || urlString.contains("clubq8-areariservata/paymentResponseOk")
                    || urlString.contains("clubq8-areariservata/paymentResponseKo"))) {
                         if (paymentResultHandled.compareAndSet(false, true)) {
                             view?.post { navigateBack() }
                         }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }
    /**
     * Order matters in the when below. An instant parameter is checked before transactionResult
     * substrings, so "?instant=true&transactionResult=A" shows the modal and never sets
     * ricaricaCartaSuccess.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = Uri.parse(url)
        val instant: String? = uri.getQueryParameter("instant")
        val transactionResult: String? = uri.getQueryParameter("transactionResult")
        if (!fragment.navigationLocked) {
            when {
                // A, E and P count as success: newInstance(true, false). Any other value,
                // including none, gives (false, true). So instant=true with transactionResult=R
                // shows (false, true).
                instant != "" && instant == "true" -> {
                    if (transactionResult == "A" || transactionResult == "E" || transactionResult == "P") {
                        RechargeResultModal.newInstance(true, false)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    } else {
                        RechargeResultModal.newInstance(false, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }


                // Same result codes as above, but success shows (true, true). Either way the
                // fragment is popped.
                instant != "" && instant == "false" -> {
                    if (transactionResult == "A" || transactionResult == "E" || transactionResult == "P") {
                        RechargeResultModal.newInstance(true, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                        fragment.findNavController().popBackStack()
                    } else {
                        RechargeResultModal.newInstance(false, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                        fragment.findNavController().popBackStack()
                    }
                    return true
                }


                // These are substring tests on the whole URL, so the code can appear anywhere in
                // it. A and P both store ricaricaCartaSuccess=true.
                url != null && url.contains("transactionResult=A") -> {
                    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                        set("ricaricaCartaSuccess", true)
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }

                url != null && url.contains("transactionResult=P") -> {
                    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                        set("ricaricaCartaSuccess", true)
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }

                url != null && url.contains("transactionResult=R") -> {
                    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                        set("ricaricaCartaSuccess", false)
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }

                // A cancelled result pops without storing any value.
                url != null && url.contains("transactionResult=X") -> {
                    fragment.findNavController().popBackStack()
                    return true
                }

                url != null && url.contains("/logout") -> {
                    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                        set("removeAccountSuccess", true)
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }

                // Stores a flag only for the two known outcomes, but any /profilo URL pops the
                // fragment.
                url != null && url.contains("/profilo") -> {
                    when {
                        url.contains("emailchange_request_ok") -> {
                            fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                                set("changeMailSuccess", true)
                            }
                        }
                        url.contains("dissociation_request_ok") -> {
                            fragment.findNavController().previousBackStackEntry?.savedStateHandle?.run {
                                set("dissociateAccountSuccess", true)
                            }
                        }
                    }
                    fragment.findNavController().popBackStack()
                    return true
                }
            }
        }else {
            // While locked, nothing is intercepted. The URL is only recorded for isPaymentPage.
            fragment.currentUrl = url
        }
        // False lets the WebView load the URL, and true is returned only for catalog prize links
        // that checkUrl handled.
        return fragment.checkUrl(url?.toUri())
    }
    /**
     * Same rule order as the string overload, but it goes through navigateBack and
     * popBackWithResult, so nothing happens once the fragment is no longer added.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val urlString = request?.url?.toString()
        if (!fragment.navigationLocked) {
            val instant = request?.url?.getQueryParameter("instant")
            val transactionResult =
                request?.url?.getQueryParameter("transactionResult")
            when {
                instant != "" && instant == "true" -> {
                    if (transactionResult == "A" || transactionResult == "E" || transactionResult == "P") {
                        RechargeResultModal.newInstance(true, false)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    } else {
                        RechargeResultModal.newInstance(false, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    }
                    navigateBack()
                    return true
                }

                instant != "" && instant == "false" -> {
                    if (transactionResult == "A" || transactionResult == "E" || transactionResult == "P") {
                        RechargeResultModal.newInstance(true, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    } else {
                        RechargeResultModal.newInstance(false, true)
                            .show(fragment.parentFragmentManager, "RechargeResultModal")
                    }
                    navigateBack()
                    return true
                }

                urlString != null && urlString.contains("transactionResult=A") -> {
                    popBackWithResult("ricaricaCartaSuccess", true)
                    return true
                }

                urlString != null && urlString.contains("transactionResult=P") -> {
                    popBackWithResult("ricaricaCartaSuccess", true)
                    return true
                }

                urlString != null && urlString.contains("transactionResult=R") -> {
                    popBackWithResult("ricaricaCartaSuccess", false)
                    return true
                }

                urlString != null && urlString.contains("transactionResult=X") -> {
                    navigateBack()
                    return true
                }

                urlString != null && urlString.contains("/logout") -> {
                    popBackWithResult("removeAccountSuccess", true)
                    return true
                }

                urlString != null && urlString.contains("/profilo") -> {
                    when {
                        urlString.contains("emailchange_request_ok") -> {
                            popBackWithResult("changeMailSuccess", true)
                        }
                        // This overload matches "dissociasocial_request_ok", and any other
                        // /profilo URL pops without a result.
                        urlString.contains("dissociasocial_request_ok") -> {
                            popBackWithResult("dissociateAccountSuccess", true)
                        }
                        else -> {
                            navigateBack()
                        }
                    }
                    return true
                }
            }
        }else {
            fragment.currentUrl = urlString
        }
        // The result is the same as in the string overload: true only when checkUrl consumed a
        // catalog prize link.
        return fragment.checkUrl(request?.url)
    }
}
