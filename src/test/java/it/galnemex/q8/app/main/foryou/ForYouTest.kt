/*
 * Robolectric tests that drive the signed-in app through TestApp against the stub Backend,
 * covering the For You pager, the offers list and its order filter, the promo code modal, an
 * offer's detail button in its different states, and the shop and rewards web page. Each test
 * starts with forYou. It launches the app as mario with the home popup cleared, lets the test seed
 * backend state before the first load, leaves the splash and waits for the list. The helpers read
 * the PromoListFragment's adapter, so assertions check the rows the app built. Tests change
 * backend state directly and then make the app reload it through a click or the refresh listener.
 */
package it.galnemex.q8.app.main.foryou

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.foryou.list.PromoListAdapter
import it.galnemex.q8.app.main.foryou.list.PromoListFragment
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.base.WebViewFragmentArgs
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend

/** The For You tab, its offers list and order filter, the promo code, an offer's detail, shop and rewards. */
@RunWith(RobolectricTestRunner::class)
class ForYouTest {

    /**
     * Used both as the sign-in email and as the key for this user's profile and activations in the
     * backend state.
     */
    private val mario = "mario.rossi@example.com"

    /** Mario signed in (no home popup on offer), on the For You tab with the offers loaded. */
    private fun forYou(prepare: (Backend) -> Unit = {}) {
        // prepare runs inside the launch block, so anything it seeds is already in the backend
        // when the app makes its first requests. Clearing homePopup keeps a popup from covering
        // the main screen.
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null; prepare(it) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabForYou)
        // The wait ends on either a filled list or the empty-state text, so the helper also
        // returns when the backend has no promotions.
        TestApp.waitUntil { titles().isNotEmpty() || TestApp.shows(TestApp.string(R.string.for_you_empty)) }
    }

    /**
     * The list sits two child managers deep, inside ForYouFragment inside the current fragment.
     * Each first() throws if that tab's fragments are not attached.
     */
    private fun list(): PromoListFragment = TestApp.currentFragment()!!.childFragmentManager.fragments
        .filterIsInstance<ForYouFragment>().first().childFragmentManager.fragments.filterIsInstance<PromoListFragment>().first()

    private fun adapter() = list().requireView().findViewById<RecyclerView>(R.id.rvPromoList).adapter as PromoListAdapter

    /**
     * These are the labels in adapter order, so an index here is the row's adapter position.
     */
    private fun titles() = adapter().promos.map { it.label }

    /**
     * Rows that are not laid out have no view holder, which is why the list scrolls to the row
     * first. A missing title gives indexOf -1, and the !! then fails.
     */
    private fun row(title: String): View {
        val rows = list().requireView().findViewById<RecyclerView>(R.id.rvPromoList)
        rows.scrollToPosition(titles().indexOf(title))
        // This moves the clock 100 ms so the RecyclerView lays out the row it scrolled to before
        // the holder is looked up.
        TestApp.advance(100)
        return rows.findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView
    }

    /**
     * Reads the message from the app's own toast layout. It is null when no toast has been shown
     * or the toast lacks that text view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    /**
     * getOrPut stores an empty map when the user has none yet, so callers can write into the
     * result. The map goes from promotion id to code, for example "PRM004" to "Q8-000004". The
     * backend argument lets a prepare block pass in the instance it was handed.
     */
    private fun activated(mario: String, backend: Backend = TestApp.backend) = backend.state.home.activations.getOrPut(mario) { HashMap() }

    /** The offer's detail, opened from its row. */
    private fun detail(title: String) {
        row(title).performClick()
        // Fails the test if the tap does not navigate to the detail screen.
        assertTrue(TestApp.waitForDestination(R.id.forYouDetailFragment))
        TestApp.advance(500)
    }

    /**
     * The active-offers label moves the pager to page 1 and turns white while the other label
     * turns cobalt. The first label then brings back page 0 and its white color.
     */
    @Test
    fun forYouTabSwitchesBetweenOffersAndShopPagesWithItsMarker() {
        forYou()
        val pages = TestApp.view<ViewPager>(R.id.vpForYou)
        TestApp.screenshot("for_you")
        TestApp.click(R.id.txtForYouActiveOffers)
        TestApp.advance(500)
        assertEquals(1, pages.currentItem)
        val white = ContextCompat.getColor(TestApp.activity, R.color.white)
        assertEquals(white, TestApp.view<TextView>(R.id.txtForYouActiveOffers).currentTextColor)
        assertEquals(ContextCompat.getColor(TestApp.activity, R.color.cobalt), TestApp.view<TextView>(R.id.txtForYouO8Offers).currentTextColor)
        TestApp.click(R.id.txtForYouO8Offers)
        TestApp.advance(500)
        assertEquals(0, pages.currentItem)
        assertEquals(white, TestApp.view<TextView>(R.id.txtForYouO8Offers).currentTextColor)
    }

    /**
     * Checks the backend's six promotions in list order. The "used" ordering moves the offer with
     * an activation to the top. With no promotions, a refresh shows the empty text and hides the
     * filter bar.
     */
    @Test
    fun offersComeFromTheBackendNewestFirstReorderAndRefreshToTheEmptyState() {
        forYou()
        assertEquals(listOf("Converti i punti in credito", "200 punti extra sul pieno", "Caffè gratis Privilege",
            "Codice benvenuto", "Sconto al negozio online", "Scopri il catalogo premi"), titles())
        // The activation is written only to the backend, before the order is chosen, so the
        // reordered list can only learn of it from the reload that follows.
        activated(mario)["PRM004"] = "Q8-000004"
        list().requireView().findViewById<View>(R.id.clFiltersTab).performClick()
        TestApp.advance(500)
        TestApp.click(R.id.txtOrderUsed)
        TestApp.advance(1000)
        assertTrue(TestApp.waitUntil { titles().first() == "Sconto al negozio online" })

        // Empties the backend's promotions, so the reload triggered next returns none.
        TestApp.backend.state.home.promotions.clear()
        val refresh = list().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.for_you_empty)) })
        assertEquals(View.GONE, list().requireView().findViewById<View>(R.id.clFiltersTab).visibility)
    }

    /**
     * A rejected code shows the toast, keeps the modal resumed and puts the error text on the
     * input layout. An accepted code closes the modal, records PRM003 for mario and marks that row
     * as used.
     */
    @Test
    fun wrongPromoCodeKeepsTheModalOpenWithItsErrorThenTheRightOneActivates() {
        forYou()
        row("Codice benvenuto").findViewById<View>(R.id.clVisualCta).performClick()
        TestApp.advance(500)
        TestApp.type(R.id.tiePromoCode, "SBAGLIATO")
        TestApp.click(R.id.btnPromoCode)
        assertTrue(TestApp.waitUntil { toast() == "Codice non valido" })
        // The modal is a child of the list fragment, looked up by its tag. The !! fails if it has
        // already closed.
        val modal = list().childFragmentManager.findFragmentByTag("InsertPromoCodeModal")!!
        assertTrue(modal.isResumed)
        assertEquals(TestApp.string(R.string.promo_order_errore_insert_code), TestApp.view<TextInputLayout>(R.id.tilPromoCode).error)
        TestApp.screenshot("promo_code")

        TestApp.type(R.id.tiePromoCode, "BENVENUTO")
        TestApp.click(R.id.btnPromoCode)
        assertTrue(TestApp.waitUntil { list().childFragmentManager.findFragmentByTag("InsertPromoCodeModal") == null })
        assertTrue(activated(mario).containsKey("PRM003"))
        // The used flag comes from the list reloaded after activation, so the test waits instead
        // of reading it once.
        assertTrue(TestApp.waitUntil { adapter().promos.first { it.label == "Codice benvenuto" }.used })
    }

    /**
     * The detail shows the bonus, the expiry as 31/12/2030 and the description. Its "activate now"
     * button records PRM001 and switches to the used title and message. Leaving through imgExit
     * returns to main, where the row now reads as used.
     */
    @Test
    fun detailShowsTheOfferAndItsCtaActivatesIt() {
        forYou()
        detail("200 punti extra sul pieno")
        assertTrue(TestApp.shows("+200"))
        assertTrue(TestApp.shows(TestApp.string(R.string.for_you_card_valid_until, "31/12/2030")))
        assertTrue(TestApp.shows("Attiva l'offerta e fai rifornimento entro la scadenza"))
        val cta = TestApp.view<Button>(R.id.btnRedeemTop)
        assertEquals(TestApp.string(R.string.promo_cta_active_now), cta.text.toString())
        TestApp.screenshot("promo_detail")
        cta.performClick()
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.promo_detail_used_title)) })
        assertTrue(activated(mario).containsKey("PRM001"))
        assertTrue(TestApp.shows(TestApp.string(R.string.promo_detail_used_message, "31/12/2030")))
        TestApp.click(R.id.imgExit)
        assertEquals(R.id.mainFragment, TestApp.destination())
        assertTrue(TestApp.waitUntil { adapter().promos.first { it.label == "200 punti extra sul pieno" }.used })
    }

    /**
     * With PRM004 already activated before launch, the detail shows its code. The button copies
     * that code to the clipboard and opens the offer's URL in the web view screen.
     */
    @Test
    fun usedOfferCtaCopiesItsCodeAndOpensItsLink() {
        forYou { activated(mario, it)["PRM004"] = "Q8-000004" }
        detail("Sconto al negozio online")
        assertEquals("Q8-000004", TestApp.view<TextView>(R.id.txtCardCode).text.toString())
        TestApp.click(R.id.btnRedeemTop)
        val clipboard = TestApp.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Q8-000004", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        // The URL is checked through the navigation arguments the web view screen received.
        assertEquals("https://shop.fuelclub.example/sconti", WebViewFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments()).url)
    }

    /**
     * The balance is set to 100 before launch. Opening the detail then shows a disabled button and
     * the conversion error toast, with no tap on the button.
     */
    @Test
    fun underOneHundredTenPointsTheCtaIsOffWithItsToast() {
        forYou { it.state.user(mario).addProperty("saldoPunti", 100) }
        detail("200 punti extra sul pieno")
        assertFalse(TestApp.view<Button>(R.id.btnRedeemTop).isEnabled)
        assertEquals(TestApp.string(R.string.other_detail_convert_error), toast())
    }

    /**
     * The conversion offer first opens the OTP modal. The four digits typed are read from the code
     * the backend recorded as sent. The confirm then replaces that modal with ConvertModal, whose
     * TOKEN argument starts with "pp-".
     */
    @Test
    fun pointsConversionOfferAsksTheOtpThenOpensTheConvertFlow() {
        forYou()
        detail("Converti i punti in credito")
        // Called before the tap that leads to a modal carrying a token, as in HomeTest's wallet
        // recharge test.
        TestApp.workManager()
        TestApp.click(R.id.btnRedeemTop)
        val screen = TestApp.currentFragment() as BaseFragment
        assertTrue(TestApp.waitUntil { screen.childFragmentManager.findFragmentByTag("OtpModal")?.isResumed == true })
        // The sent code is keyed by the signed-in user's access token. It must have at least four
        // characters, one typed into each field in order.
        val sent = TestApp.backend.state.shell.otpSent[Preferences.user!!.accessToken]!!
        listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4).forEachIndexed { i, id -> TestApp.type(id, sent[i].toString()) }
        TestApp.click(R.id.btnConfirm)
        assertTrue(TestApp.waitUntil { screen.childFragmentManager.findFragmentByTag("ConvertModal") != null })
        val convert = screen.childFragmentManager.findFragmentByTag("ConvertModal") as ConvertModal
        assertTrue(convert.requireArguments().getString("TOKEN")!!.startsWith("pp-"))
        assertNull(screen.childFragmentManager.findFragmentByTag("OtpModal"))
    }

    /**
     * The Other tab's shop row opens a web page whose URL carries the card number, the premium
     * flag, the access token twice, the email and fromapp. After a load error, the refresh control
     * is enabled and a refresh reloads the page once. imgClose then returns to main.
     */
    @Test
    fun shopAndRewardsPageCarriesTheUsersParametersReloadsAfterAnErrorAndCloses() {
        forYou()
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meShop)
        assertTrue(TestApp.waitForDestination(R.id.shopAndRewardsFragment))
        val web = TestApp.view<WebView>(R.id.webView)
        assertTrue(TestApp.waitUntil { shadowOf(web).lastLoadedUrl != null })
        val token = Preferences.user!!.accessToken
        val page = shadowOf(web).lastLoadedUrl
        // The assertion message is the loaded URL, so a failure prints it. The @ in the email
        // appears percent-encoded as %40.
        assertTrue(page, page.startsWith("https://www.fuel-club.example/club/programma-shop-reward-mobile?cardnumber=7000000000000001" +
                "&premium=0&token=$token&email=mario.rossi%40example.com&accessToken=$token&fromapp=true"))

        // A minimal request for the loaded page, built only so the client's error callback can be
        // invoked. It is a subframe GET with no headers.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(page)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The error argument is null. The test checks only what the client does after being
        // called.
        shadowOf(web).webViewClient.onReceivedError(web, request, null)
        val refresh = TestApp.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        assertTrue(refresh.isEnabled)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // reloadInvocations counts the WebView reload calls. Exactly one proves that one refresh
        // reloads the page once.
        assertEquals(1, shadowOf(web).reloadInvocations)
        TestApp.click(R.id.imgClose)
        assertEquals(R.id.mainFragment, TestApp.destination())
    }
}
