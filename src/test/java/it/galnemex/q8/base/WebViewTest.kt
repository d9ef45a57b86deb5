/*
 * Robolectric tests of the in-app web screen, opened from the access screen either through
 * goToLink or by navigating straight to the global web view action with redeem arguments. Since
 * nothing loads, the tests call the screen's WebViewClient and refresh listener themselves and
 * read back what the shadow WebView recorded: the loaded address, reload calls and whether a URL
 * was taken over. When signed in, the saved logon answer supplies the token expected in the
 * address.
 */
package it.galnemex.q8.base

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The in-app web page. Robolectric's WebView loads nothing: what is checked is what the
 * screen asks of it and what it does with the pages' addresses.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    private val page = "https://www.fuelclub.example/promo"

    /** The access screen, with mario signed in when asked. */
    private fun onAccess(signedIn: Boolean) {
        TestApp.launch()
        TestApp.leaveSplash()
        if (signedIn) Preferences.saveUser(TestApp.answer(StarQ8Sdk.API().logon("mario.rossi@example.com", "Password1!")))
    }

    private fun webView() = TestApp.view<WebView>(R.id.webView)

    /** Opens the page as a link on the screen does. */
    private fun openPage() {
        (TestApp.currentFragment() as BaseFragment).goToLink(page)
        TestApp.waitUntil { (TestApp.currentFragment() as? WebViewFragment)?.view != null }
    }

    /**
     * The loading dialog is looked up by tag on the activity's fragment manager, not among the web
     * screen's children.
     */
    private fun loader() = TestApp.activity.supportFragmentManager.findFragmentByTag("LOADER_TAG")

    /**
     * The minimal request that shouldOverrideUrlLoading reads: only the address varies, and it is
     * always a main-frame GET with a gesture and no redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageWithTheSessionShowsItsTitleRefreshesAndCloses() {
        onAccess(signedIn = true)
        openPage()
        assertEquals(R.id.webViewFragment, TestApp.destination())
        val loaded = shadowOf(webView()).lastLoadedUrl
        val token = Preferences.user!!.accessToken
        // With a session, the address carries the access token twice, the e-mail URL-encoded (@
        // becomes %40) and fromapp=true, in that order after the page.
        assertTrue(loaded, loaded.startsWith("$page?token=$token&email=mario.rossi%40example.com&accessToken=$token&fromapp=true"))
        assertTrue(loaded, loaded.contains("?adobe_mc="))

        val client = shadowOf(webView()).webViewClient
        // onPageFinished is called by hand; the title view must then show the WebView's own title.
        client.onPageFinished(webView(), loaded)
        assertEquals(webView().title, TestApp.view<TextView>(R.id.txtWebViewTitle).text.toString())
        TestApp.screenshot("web_view")

        val refresh = TestApp.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh must reload exactly once and show the loader until the next page finish hides
        // it, after which refreshing is off.
        assertEquals(1, shadowOf(webView()).reloadInvocations)
        assertTrue(TestApp.waitUntil { loader() != null })
        client.onPageFinished(webView(), loaded)
        assertTrue(TestApp.waitUntil { loader() == null })
        assertFalse(refresh.isRefreshing)

        TestApp.click(R.id.imgClose)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun redeemPostsItsSkuAndHoldsThePaymentPage() {
        onAccess(signedIn = true)
        // Navigates with the redeem arguments directly: flag true and SKU-1, with the last
        // argument null.
        TestApp.activity.findNavController(R.id.mainNavHostFragment)
            .navigate(NavGraphXmlDirections.actionGlobalWebView(page, true, "SKU-1", null))
        TestApp.waitUntil { (TestApp.currentFragment() as? WebViewFragment)?.view != null }
        val screen = TestApp.currentFragment() as WebViewFragment
        // posted, not loaded: navigation stays locked on the redeem pages
        assertTrue(screen.navigationLocked)
        assertNull(shadowOf(webView()).lastLoadedUrl)

        // False means the client leaves the payment form address to the WebView instead of
        // handling it.
        assertFalse(shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), request("https://pay.example/UNI_CG_WEB/app/cc/payment/form?id=7")))
        // With navigation locked, back must show the redeem alert and leave the web screen as the
        // destination.
        TestApp.activity.onBackPressed()
        TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.order_web_redeem_alert)) }
        assertTrue(TestApp.shows(TestApp.string(R.string.order_web_redeem_alert)))
        assertEquals(R.id.webViewFragment, TestApp.destination())
    }

    @Test
    fun resultPageGoesBackWithItsResult() {
        onAccess(signedIn = false)
        openPage()
        // True means the client handled the result address itself. Its esito value becomes a true
        // changeMailSuccess result for the screen below.
        assertTrue(shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), request("https://www.fuelclub.example/profilo?esito=emailchange_request_ok")))
        TestApp.waitUntil { TestApp.destination() == R.id.accessFragment }
        val controller = TestApp.activity.findNavController(R.id.mainNavHostFragment)
        assertEquals(R.id.accessFragment, TestApp.destination())
        // After the pop, the access screen is the current entry, so the result is read from its
        // saved state handle.
        assertEquals(true, controller.currentBackStackEntry!!.savedStateHandle.get<Boolean>("changeMailSuccess"))
    }
}
