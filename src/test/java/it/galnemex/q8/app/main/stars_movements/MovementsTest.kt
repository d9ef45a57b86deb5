/*
 * Opens the star movements from the Other tab and checks the refuelling and shop pages against the
 * stubbed backend's data. It then empties the backend's movements and triggers the page's refresh,
 * to check that the empty state shows. Closing the screen returns to the main screen.
 */
package it.galnemex.q8.app.main.stars_movements

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.stars_movements.transactions.TransactionsFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The star movements, refuelling and shop pages, from the Other tab. */
@RunWith(RobolectricTestRunner::class)
class MovementsTest {

    @Test
    fun movementsShowBothPagesFromTheBackendAndRefreshToTheEmptyState() {
        // Removes the home popup so that it cannot cover the main screen before the Other tab is
        // tapped.
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meTransaction)
        assertTrue(TestApp.waitForDestination(R.id.movementsFragment))
        assertTrue(TestApp.waitUntil { TestApp.shows("Rifornimento con bonus Privilege") })
        assertTrue(TestApp.shows("Via Cristoforo Colombo 100 - Roma"))
        assertTrue(TestApp.shows("+50"))
        assertTrue(TestApp.shows("-1500"))
        // The shop entries load separately, so the test waits for them too.
        assertTrue(TestApp.waitUntil { TestApp.shows("Negozio Sport") })
        TestApp.screenshot("movements")

        TestApp.click(R.id.txtMovementsShopReward)
        TestApp.advance(1000)
        assertTrue(TestApp.shows("Libreria Centrale"))
        assertTrue(TestApp.shows("Mondo Elettronica"))
        TestApp.screenshot("movements_shop")

        TestApp.click(R.id.txtMovementsRefueling)
        TestApp.advance(1000)
        // Cleared before the refresh, so the reload finds no movements.
        TestApp.backend.state.rewards.movements.clear()
        val page = TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<TransactionsFragment>().first().requireView()
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // isShown also needs every ancestor to be visible, so the empty message must really be on
        // screen.
        assertTrue(TestApp.waitUntil { page.findViewById<View>(R.id.txtStatementsEmpty).isShown })
        TestApp.click(R.id.imgClose)
        assertEquals(R.id.mainFragment, TestApp.destination())
    }
}
