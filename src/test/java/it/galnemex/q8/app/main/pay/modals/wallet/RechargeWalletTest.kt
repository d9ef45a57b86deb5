/*
 * Drives the wallet recharge modal from the Home screen through its amount carousel and payment
 * page. The tests run against the stubbed backend that TestApp starts. rechargeModal signs in,
 * seeds the user's star points, waits for the main screen to show a wallet of 25,00 € and opens
 * the modal. The tests then check a declined card, a PayPal hand-off and a refused conversion of
 * stars.
 */
package it.galnemex.q8.app.main.pay.modals.wallet

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Recharging the wallet from Home: amount page, then the payment page. */
@RunWith(RobolectricTestRunner::class)
class RechargeWalletTest {

    private val user = "mario.rossi@example.com"

    /**
     * Must run before any test touches the modal's views. The points default to 1250 and are
     * written into the backend user before launch, so a test can start below a threshold.
     */
    private fun rechargeModal(points: Int = 1250) {
        TestApp.launch(signedInAs = user) { it.state.user(user).addProperty("saldoPunti", points) }
        // Time is advanced inside the condition, so pending work runs between checks until the
        // main screen is the destination.
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        TestApp.workManager()
        assertTrue(TestApp.waitUntil { TestApp.shows("Wallet: 25,00 €") })
        TestApp.click(R.id.viewWalletBackground)
        // The view lookup throws until the pager exists, so runCatching turns that into a
        // condition that can be polled.
        assertTrue(TestApp.waitUntil { runCatching { TestApp.view<ViewPager>(R.id.vpAmounts) }.isSuccess })
    }

    /**
     * Reads the message text from the custom layout of the latest toast, and gives null when no
     * toast or no such view exists.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    /**
     * Searches depth first for the first WebView in the view tree, because the fragment nests its
     * web view inside its layout.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun aDeclinedCardRechargeShowsTheFailureAndLeavesTheWalletAsItWas() {
        rechargeModal()
        val amounts = TestApp.view<ViewPager>(R.id.vpAmounts)
        // The amount carousel has 49 pages. Clicking hundreds2 jumps to page 38, which the payment
        // page then shows as an amount of 200.
        assertEquals(49, amounts.adapter!!.count)
        TestApp.click(R.id.hundreds2)
        assertEquals(38, amounts.currentItem)
        TestApp.screenshot("recharge-amount")
        TestApp.click(R.id.btnMethodPrimaryCta)
        TestApp.advance(500)
        // The payment page: both pages of the modal hold a button with the same id.
        val payment = TestApp.view<View>(R.id.rgPaymentChooser).parent as ViewGroup
        assertEquals("200", payment.findViewById<TextView>(R.id.txtAmount).text.toString())

        payment.findViewById<RadioGroup>(R.id.rgPaymentChooser).check(R.id.rb_credit_card)
        TestApp.screenshot("recharge-payment")
        payment.findViewById<View>(R.id.btnMethodPrimaryCta).performClick()
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        val page = webView(TestApp.currentFragment()!!.requireView())!!
        // Waits until the web view has been told to load the provider's page, so that
        // lastLoadedUrl can be fetched.
        assertTrue(TestApp.waitUntil { shadowOf(page).lastLoadedUrl?.contains("/provider/pagina/") == true })

        // The provider's page comes back to the app with its outcome, as the web view would follow it.
        val outcome = (URL(shadowOf(page).lastLoadedUrl).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }.getHeaderField("Location")
        // Handing the redirect target to the app's WebViewClient stands in for the web view
        // following it.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, outcome)
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.recharge_modal_error_subtitle)) })
        // The stored wallet balance is still the 25 shown at start, so a declined payment credits
        // nothing.
        assertEquals(25.0, TestApp.backend.state.user(user).get("saldoWallet").asDouble, 0.0)
    }

    @Test
    fun payPalOpensTheProvidersDropIn() {
        rechargeModal()
        TestApp.click(R.id.btnMethodPrimaryCta)
        TestApp.advance(500)
        val payment = TestApp.view<View>(R.id.rgPaymentChooser).parent as ViewGroup
        payment.findViewById<RadioGroup>(R.id.rgPaymentChooser).check(R.id.rb_paypal)
        payment.findViewById<View>(R.id.btnMethodPrimaryCta).performClick()
        // The condition also advances time, and peek leaves the started intent in the queue for
        // the next assertion to consume.
        val started = TestApp.waitUntil { TestApp.advance(200); shadowOf(TestApp.activity).peekNextStartedActivity() != null }
        // The provider's own screen takes over (its PayPal sign-in needs a browser, which the host lacks).
        assertTrue(started)
        assertEquals("com.braintreepayments.api.DropInActivity", shadowOf(TestApp.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun payingWithStarsNeedsAtLeast110Points() {
        // The user is seeded with 100 points, which is below the 110 that the test name requires.
        rechargeModal(points = 100)
        TestApp.click(R.id.btnPayWithStar)
        // The refusal comes only as the conversion error toast; the test does not check that the
        // screen changes.
        assertEquals(TestApp.string(R.string.other_detail_convert_error), toast())
    }
}
