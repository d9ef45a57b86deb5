package it.galnemex.q8.app.main

import android.content.Context
import android.location.LocationManager
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.app.popup.PopupDialogFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.ClickableViewPager
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTest {

    private fun main(): MainFragment {
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        // The splash waits on the app's clock for the backend's answers.
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        assertTrue(TestApp.waitUntil { TestApp.shows("1.250") })
        return TestApp.currentFragment() as MainFragment
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    @Test
    fun signedInUserReachesMainAndHomeShows() {
        main()
        assertEquals(0, TestApp.view<ClickableViewPager>(R.id.vpMain).currentItem)
        TestApp.screenshot("main-home")
    }

    @Test
    fun tabsSwitchPagesAndASecondTapScrollsBackToTop() {
        main()
        val pager = TestApp.view<ClickableViewPager>(R.id.vpMain)
        for ((tab, page) in listOf(R.id.txtTabForYou to 1, R.id.txtTabCatalog to 2, R.id.txtTabOther to 3, R.id.txtTabHome to 0)) {
            TestApp.click(tab)
            assertEquals(page, pager.currentItem)
        }
        val scroll = TestApp.view<NestedScrollView>(R.id.nScrollViewHome)
        scroll.scrollTo(0, 300)
        TestApp.click(R.id.txtTabHome)
        // The smooth scroll moves frame by frame.
        repeat(60) { TestApp.advance(16); scroll.computeScroll() }
        assertEquals(0, scroll.scrollY)
    }

    @Test
    fun homePopupShowsOnceUntilClosed() {
        val main = main()
        val popup = main.childFragmentManager.findFragmentByTag("PopupDialogFragment") as PopupDialogFragment
        assertEquals("popup-2024-05", popup.popup?.id)
        TestApp.click(R.id.imgPopupClose)
        TestApp.controller.recreate()
        assertTrue(TestApp.waitUntil { TestApp.shows("1.250") })
        assertNull(TestApp.currentFragment()!!.childFragmentManager.findFragmentByTag("PopupDialogFragment"))
    }

    @Test
    fun payWithUnconfirmedPhoneShowsTheToast() {
        main()
        TestApp.backend.state.user("mario.rossi@example.com").addProperty("doiCellulareConfermato", false)
        // Back on Home, the profile is reloaded.
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.txtTabHome)
        TestApp.waitUntil { !Preferences.getUser()!!.doiCellulareConfermato }
        TestApp.click(R.id.btnPay)
        assertEquals(TestApp.string(R.string.user_not_verified_for_q8pay), toast())
    }

    @Test
    fun payWithGpsOffAsksToSwitchItOnOrUseTheWallet() {
        val main = main()
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.click(R.id.btnPay)
        val modal = main.childFragmentManager.findFragmentByTag("GeoMissingModal") as GeoMissingModal
        assertEquals(GeoMissingModal.MissingGeoFeature.Pay, modal.missingGeoFeature)
        assertTrue(TestApp.shows(TestApp.string(R.string.geo_permission_modal_title)))
        assertTrue(TestApp.shows(TestApp.string(R.string.geo_missing_wallet)))
    }
}
