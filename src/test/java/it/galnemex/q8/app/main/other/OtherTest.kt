/*
 * Robolectric tests of the Other tab's menu. other() launches the app as mario with no home popup,
 * waits for main, selects the tab and returns the OtherFragment. One test taps each row in turn
 * and checks its destination before popping back to main and reselecting the tab. It then checks
 * the block-card toast and that payment methods open the OTP modal. The other test has the how-to
 * web page hit a logout URL and expects the access screen and a closed session.
 */
package it.galnemex.q8.app.main.other

import android.Manifest
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.MainFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Other tab's menu. */
@RunWith(RobolectricTestRunner::class)
class OtherTest {

    /** mario on the Other tab. */
    private fun other(): OtherFragment {
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null }
        // Each wait step advances the clock 100 ms, because main is reached only after the
        // splash's timed steps.
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        TestApp.click(R.id.txtTabOther)
        // The cast fails if the current destination is not MainFragment.
        return (TestApp.currentFragment() as MainFragment).childFragmentManager.fragments.filterIsInstance<OtherFragment>().first()
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    @Test
    fun everyRowOpensItsScreen() {
        val other = other()
        assertTrue(TestApp.shows(TestApp.string(R.string.app_version_label, "1.36.7")))
        TestApp.screenshot("other")
        // Location permission is granted before the loop, which includes the store locator row.
        shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        for ((row, screen) in listOf(
            R.id.meAccount to R.id.accountFragment, R.id.meMovements to R.id.payMovementsFragment,
            R.id.meOrders to R.id.ordersFragment, R.id.meShop to R.id.shopAndRewardsFragment,
            R.id.meStore to R.id.storeLocatorFragment, R.id.mePrivacy to R.id.privacyFragment,
            R.id.meMgm to R.id.mgmDashboardFragment, R.id.meTransaction to R.id.movementsFragment,
            R.id.meResidualCodes to R.id.residualCodesFragment, R.id.meContactUs to R.id.assistanceFragment,
            R.id.meHowTo to R.id.webViewFragment
        )) {
            TestApp.click(row)
            // The row's resource entry name is the failure message, so a failing row is named. The
            // " back" suffix marks a failure on the way back.
            assertTrue(TestApp.activity.resources.getResourceEntryName(row), TestApp.waitForDestination(screen))
            if (row == R.id.meHowTo) {
                // For the how-to row, the web view must also have loaded a page under the
                // points-collection path.
                assertTrue(TestApp.waitUntil { shadowOf(TestApp.view<WebView>(R.id.webView)).lastLoadedUrl != null })
                assertTrue(shadowOf(TestApp.view<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://www.fuelclub.example/rewards/raccolta-punti"))
            }
            TestApp.activity.findNavController(R.id.mainNavHostFragment).popBackStack()
            assertTrue(TestApp.activity.resources.getResourceEntryName(row) + " back", TestApp.waitForDestination(R.id.mainFragment))
            // Reselects the tab after each pop, so the next row can be clicked.
            TestApp.click(R.id.txtTabOther)
        }

        TestApp.click(R.id.meBlockCard)
        assertTrue(TestApp.waitUntil { toast() == TestApp.string(R.string.error_not_available) })

        // the payment methods ask for the SMS code first
        TestApp.click(R.id.mePortfolio)
        // OtpModal is looked up among the OtherFragment's children.
        assertTrue(TestApp.waitUntil { other.childFragmentManager.findFragmentByTag("OtpModal") != null })
    }

    @Test
    fun aPageThatEndsTheAccountLogsOut() {
        other()
        TestApp.click(R.id.meHowTo)
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        val webView = TestApp.view<WebView>(R.id.webView)
        // shouldOverrideUrlLoading returning true means the app handles the logout URL itself
        // instead of loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://www.fuelclub.example/logout"))
        assertTrue(TestApp.waitForDestination(R.id.accessFragment))
        // The main screen's pages reload the profile as it comes back: one answered before the
        // logoff may save the user again after it, so the session closed is what is checked.
        assertTrue(TestApp.waitUntil { TestApp.backend.state.sessions.isEmpty() })
    }
}
