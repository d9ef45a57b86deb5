/*
 * Robolectric tests of the home page: the loyalty header, session expiry, the nearest-station
 * block, wallet recharge and its result sheet, partner cards, promotion buttons and the analytics
 * user identity. home() launches the app as mario without clearing the home popup and moves the
 * app's clock until the main screen is shown. It then waits for the balance, a partner card and a
 * promotion, and returns the HomeFragment. Tests then change backend state or Robolectric's
 * location and permission shadows, and call pullToRefresh so the page reloads with that state.
 */
package it.galnemex.q8.app.main.home

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.location.LocationManager
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.widgets.ClickableViewPager
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import org.robolectric.shadows.ShadowToast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun home(): HomeFragment {
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        // The splash waits on the app's clock for the backend's answers.
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        // Points are shown with a dot as the thousands separator, so 1250 appears as "1.250".
        // Waiting for all three texts means the profile, partners and promotions requests have all
        // been answered.
        assertTrue(TestApp.waitUntil { TestApp.shows("1.250") && TestApp.shows("Concorso") && TestApp.shows("200 punti extra sul pieno") })
        // The HomeFragment is a child of the current main fragment, not a navigation destination
        // of its own.
        return TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    /** The user pulls the page down. */
    private fun pullToRefresh() {
        // The listener is private in SwipeRefreshLayout, so reflection reads mListener and calls
        // onRefresh as a pull gesture would.
        val layout = TestApp.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Premium points drive the header. At 0 of 4.000 the header reads 4.000 missing. After 1000
     * premium points and a refresh, it reads 1.000 of 4.000 and 3.000 missing, and the bar is at
     * 1000 / 4000 = 25.
     */
    @Test
    fun loyaltyHeaderShowsTheBackendProfileAndRefreshesOnPull() {
        home()
        assertTrue(TestApp.shows(TestApp.string(R.string.header_progress_points, "0", "4.000")))
        assertTrue(TestApp.shows("Ti mancano 4.000 punti"))
        assertTrue(TestApp.shows("Wallet: 25,00 €"))
        assertTrue(TestApp.shows("7000000000000001"))

        TestApp.backend.state.user("mario.rossi@example.com").apply {
            // Only the display changes: the new balance of 1500 is shown as "1.500" after the
            // refresh.
            addProperty("saldoPunti", 1500)
            addProperty("saldoPuntiPremium", 1000)
        }
        pullToRefresh()
        assertTrue(TestApp.waitUntil { TestApp.shows("1.500") })
        assertTrue(TestApp.shows(TestApp.string(R.string.header_progress_points, "1.000", "4.000")))
        assertTrue(TestApp.shows("Ti mancano 3.000 punti"))
        assertEquals(25, TestApp.view<ProgressBar>(R.id.progressBarPoints).progress)
    }

    /**
     * With every session removed from the backend, the refresh request fails on the token. The app
     * then goes to the access screen and clears the stored user.
     */
    @Test
    fun expiredSessionOnHomeLogsOutToAccess() {
        home()
        TestApp.backend.state.sessions.clear()
        pullToRefresh()
        assertTrue(TestApp.waitForDestination(R.id.accessFragment))
        assertNull(Preferences.getUser())
    }

    @Test
    fun nearestStationWithoutPermissionOrGpsAsksForThemInTheModal() {
        home()
        // No location permission has been granted yet, so the block shows the permission
        // description. The tap opens the modal with the GPS-required title and a settings button,
        // and back closes it.
        assertTrue(TestApp.shows(TestApp.string(R.string.home_locator_permission_description)))
        TestApp.click(R.id.homeLocatorRoot)
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_gps_required_title)))
        assertTrue(TestApp.shows(TestApp.string(R.string.settings)))
        TestApp.activity.onBackPressed()

        // With the GPS provider disabled, the refreshed block asks for settings instead, and its
        // modal has the GPS title.
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        pullToRefresh()
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.home_locator_settings_title)) })
        TestApp.click(R.id.homeLocatorRoot)
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_gps_modal_title)))
    }

    /**
     * Only after the permission is granted and a last known GPS fix is set does the refresh load a
     * station. The block then shows the station's address, the Q8 Easy title and "719" as the
     * distance text.
     */
    @Test
    fun nearestStationIsTheBackendsClosestOneWithItsDistance() {
        home()
        val app = TestApp.activity.application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 41.9100
                longitude = 12.5400
            })
        pullToRefresh()
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Tiburtina 500") })
        assertTrue(TestApp.shows(TestApp.string(R.string.home_locator_q8_easy_title)))
        assertTrue(TestApp.shows("719"))
    }

    @Test
    fun rechargeWalletOpensTheModalWithTheBackendsLimits() {
        val home = home()
        TestApp.workManager()
        TestApp.click(R.id.viewWalletBackground)
        // The result of the wait is asserted only after the arguments are read. A missing modal
        // therefore fails on the !! on the next line first.
        val modal = TestApp.waitUntil { home.childFragmentManager.findFragmentByTag("RechargeWalletModal") != null }
        val args = home.childFragmentManager.findFragmentByTag("RechargeWalletModal")!!.requireArguments()
        assertTrue(modal)
        // MIN, MAX and STEP are the recharge limits passed to the modal, expected to be 10, 250
        // and 5.
        assertEquals(listOf(10, 250, 5), listOf(args.getInt("MIN"), args.getInt("MAX"), args.getInt("STEP")))
        assertTrue(args.getString("TOKEN")!!.startsWith("pp-"))
    }

    @Test
    fun rechargeWalletWithUnconfirmedPhoneShowsTheToast() {
        home()
        // After this flag is set false and the page is refreshed, the wait makes sure the stored
        // user has picked it up before the wallet is tapped.
        TestApp.backend.state.user("mario.rossi@example.com").addProperty("doiCellulareConfermato", false)
        pullToRefresh()
        TestApp.waitUntil { Preferences.getUser()?.doiCellulareConfermato == false }
        TestApp.click(R.id.viewWalletBackground)
        assertEquals(TestApp.string(R.string.user_not_verified_for_wallet), toast())
    }

    /**
     * The flag is set on the current back stack entry's saved state, and the home page shows the
     * success sheet for it. The activity then goes through pause, stop and state saving, and after
     * 15 seconds on the clock the sheet is gone.
     */
    @Test
    fun rechargeResultShowsWhenTheCardPaymentComesBack() {
        val home = home()
        TestApp.activity.findNavController(R.id.mainNavHostFragment).currentBackStackEntry!!
            .savedStateHandle.set("ricaricaCartaSuccess", true)
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.recharge_modal_success_subtitle)) })
        // sent to the background before the sheet closes itself: it closes there all the same
        TestApp.controller.pause().stop().saveInstanceState(Bundle())
        TestApp.advance(15_000)
        assertNull(home.childFragmentManager.findFragmentByTag("RechargeResultModal"))
    }

    @Test
    fun partnersShowSortedAndACardOpensItsDetailWhoseLinkOpens() {
        home()
        // TestApp.texts() gives on-screen texts in order. Filtering them to the five titles and
        // comparing gives the order the cards are shown in.
        val titles = TestApp.texts().filter { it in listOf("Invita un amico", "Assistenza stradale", "Ponte di primavera", "Parcheggi", "Concorso") }
        assertEquals(listOf("Invita un amico", "Assistenza stradale", "Ponte di primavera", "Parcheggi", "Concorso"), titles.take(5))
        assertTrue(TestApp.shows("premi vinti"))
        assertTrue(!TestApp.shows("Vecchia promozione"))

        cardTitled("Ponte di primavera").performClick()
        assertTrue(TestApp.waitForDestination(R.id.bridgingDetailFragment))
        assertTrue(TestApp.shows("giorni rimasti"))
        // The days are the milliseconds from now to 2031-01-01 UTC divided by 86,400,000, then
        // plus one. For example, 10.5 days left truncates to 10 and shows 11.
        val days = (Instant.parse("2031-01-01T00:00:00Z").toEpochMilli() - System.currentTimeMillis()) / 86_400_000 + 1
        assertTrue(TestApp.shows(days.toString()))
        TestApp.activity.onBackPressed()
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))

        cardTitled("Assistenza stradale").performClick()
        assertTrue(TestApp.waitForDestination(R.id.roadsideAssistanceFragment))
        TestApp.click(R.id.partnerDetailCta)
        // nextStartedActivity pops the most recent intent recorded by Robolectric. It is null if
        // the CTA started nothing.
        val link = shadowOf(TestApp.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://assistenza.fuelclub.example", link.dataString)
    }

    @Test
    fun promotionCtaActivatesItInTheBackendAndTheListShowsItUsed() {
        home()
        ctaOfPromo("200 punti extra sul pieno").performClick()
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.promo_cta_promo_activated)) })
        // PRM001 is the id the backend stores for "200 punti extra sul pieno".
        assertTrue(TestApp.backend.state.home.activations["mario.rossi@example.com"]!!.containsKey("PRM001"))
    }

    @Test
    fun promotionForPrivilegeMembersShowsTheTargetError() {
        home()
        ctaOfPromo("Caffè gratis Privilege").performClick()
        TestApp.advance(100)
        assertEquals(TestApp.string(R.string.promo_activation_error_target_privilege), toast())
        // isNullOrEmpty also passes when no activation map was ever created for mario.
        assertTrue(TestApp.backend.state.home.activations["mario.rossi@example.com"].isNullOrEmpty())
    }

    @Test
    fun promotionRowsOpenTheCodeModalOrTheirLink() {
        val home = home()
        val promos = TestApp.view<RecyclerView>(R.id.rvHomePromos)
        // Position 2 must be laid out for its holder to exist. Its clVisualCta opens the code
        // modal as a child of the home fragment.
        promos.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.clVisualCta).performClick()
        TestApp.advance(100)
        assertTrue(home.childFragmentManager.findFragmentByTag("InsertPromoCodeModal") != null)

        rowOfPromo("Scopri il catalogo premi").performClick()
        TestApp.advance(100)
        // The catalogue row switches the main pager to page 2 instead of opening a screen.
        assertEquals(2, TestApp.view<ClickableViewPager>(R.id.vpMain).currentItem)
    }

    @Test
    fun userIdentityGoesToAnalyticsOnceThePushKeyIsThere() {
        // secondaryKey is set before launch. It is cleared in finally, even when the test fails,
        // so the value does not carry over to later tests run in the same JVM.
        Q8Application.secondaryKey = "push-key-1"
        try {
            home()
            assertTrue(TestApp.waitUntil { analyticsUserId() == "mario.rossi@example.com" })
        } finally {
            Q8Application.secondaryKey = null
        }
    }

    /**
     * Searches Analytics and each of its superclasses for a declared field named pinpointManager,
     * and reads it by reflection. first() throws if no class in that chain declares the field. The
     * result is null when any step from the manager to the endpoint's user id is missing.
     */
    private fun analyticsUserId(): String? {
        val pinpoint = StarQ8SdkAnalytics.Analytics().javaClass.let { type ->
            generateSequence<Class<*>>(type) { it.superclass }.mapNotNull { c -> c.declaredFields.firstOrNull { it.name == "pinpointManager" } }.first()
        }.apply { isAccessible = true }.get(StarQ8SdkAnalytics.Analytics()) as PinpointManager?
        return pinpoint?.targetingClient?.currentEndpoint()?.user?.userId
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    /**
     * Only rows currently attached to the RecyclerView are searched, and first() throws if none
     * has that title.
     */
    private fun rowOfPromo(title: String): View = TestApp.view<RecyclerView>(R.id.rvHomePromos).children
        .first { row -> row.findViewById<TextView>(R.id.txtTitle)?.text == title }

    private fun ctaOfPromo(title: String): View = rowOfPromo(title).findViewById(R.id.clCta)

    /**
     * The partner cards are direct children of llRowView. The returned view is the card's
     * clickable root, not the container that matched.
     */
    private fun cardTitled(title: String): View = TestApp.view<LinearLayout>(R.id.llRowView).children
        .first { card -> card.findViewById<TextView>(R.id.txtCardTitle)?.text?.toString() == title }
        .findViewById(R.id.rootPartnerCard)
}
