package it.galnemex.q8.app.main.other.account

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend

/** Walks to mario's account screen from the Other tab, and what its tests share. */
object AccountScreen {

    fun open(prepare: (Backend) -> Unit = {}): AccountFragment {
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null; prepare(it) }
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meAccount)
        assertTrue(TestApp.waitForDestination(R.id.accountFragment))
        // the addresses are loaded once the favourite cards show the presenter's (its load chain's last step)
        val screen = TestApp.currentFragment() as AccountFragment
        assertTrue(TestApp.waitUntil { screen.favoriteAddressAdapter.addresses === (screen.presenter as AccountContract.Presenter).favoriteAddresses })
        return screen
    }

    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    /** The web page that a tap opened (starting with url) moves to the address given. */
    fun pageGoesTo(url: String, next: String) {
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        val webView = TestApp.view<WebView>(R.id.webView)
        assertTrue(TestApp.waitUntil { shadowOf(webView).lastLoadedUrl?.startsWith(url) == true })
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }
}
