/*
 * Exercises the Catalog tab against the stub backend's rewards: the default list, its empty state,
 * search, sort, the points-range and category filters, and a reward's detail through to redeem.
 * catalog() launches signed in with no home popup and lets a test change the backend first. It
 * then leaves the splash for main and opens the tab. titles() reads the list from CatalogAdapter,
 * so assertions check the data order. The redeem test follows the app to the web view, posts the
 * order form to the backend itself, and then checks the points balance and the recorded order.
 */
package it.galnemex.q8.app.main.catalog

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.base.WebViewFragmentArgs
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.toHex
import it.galnemex.q8.widgets.RubberRangePicker
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.Backend
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The Catalog tab, its search, sort and filters, a reward's detail and its redeem. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    /**
     * The five rewards in the default points order. The sort and reset checks compare against this
     * list.
     */
    private val byPoints = listOf("Borraccia termica", "Zaino da viaggio", "Gift card 10 euro", "Cuffie wireless", "Set coltelli")

    /** Mario signed in (no home popup on offer), on the Catalog tab with the rewards loaded. */
    private fun catalog(prepare: (Backend) -> Unit = {}) {
        // homePopup is cleared before prepare runs, so no popup covers the tab; prepare can still
        // change other backend state, such as the catalog.
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null; prepare(it) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabCatalog)
        // Waits for either a loaded list or the empty text, so the error test can share this
        // helper.
        TestApp.waitUntil { TestApp.shows("Borraccia termica") || TestApp.shows(TestApp.string(R.string.catalog_empty)) }
    }

    /** The Catalog tab's page. */
    private fun page(): View = TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<CatalogFragment>().first().requireView()

    private fun titles() = (TestApp.view<RecyclerView>(R.id.rvCatalog).adapter as CatalogAdapter).items.map { it.title }

    /** Taps the view on screen that shows this text. */
    private fun tap(text: String) {
        val found = ArrayList<View>()
        // Searches windows from the last one, so views in a dialog on top come before those
        // beneath it. Only a shown view is clicked.
        TestApp.windows().reversed().forEach { it.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT) }
        found.first { it.isShown }.performClick()
        TestApp.advance(500)
    }

    /** Taps the row of this reward. */
    private fun open(title: String) {
        val list = TestApp.view<RecyclerView>(R.id.rvCatalog)
        // Scrolls first because RecyclerView binds only rows near the screen. Without the scroll,
        // findViewHolderForAdapterPosition can return null for a row further down.
        list.scrollToPosition(titles().indexOf(title))
        TestApp.advance(100)
        list.findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView.performClick()
        assertTrue(TestApp.waitForDestination(R.id.catalogDetailFragment))
        TestApp.advance(500)
    }

    @Test
    fun catalogShowsTheBackendRewardsByPointsAndARowOpensItsDetail() {
        catalog()
        assertEquals(byPoints, titles())
        assertTrue(TestApp.shows("1.250"))
        assertTrue(TestApp.shows("Viandante"))
        assertTrue(TestApp.shows(TestApp.string(R.string.catalog_multiple_choices)))
        assertEquals(View.VISIBLE, page().findViewById<View>(R.id.clFiltersTab).visibility)
        TestApp.screenshot("catalog")
        open("Zaino da viaggio")
        assertTrue(TestApp.shows("Zaino da 30 litri"))
    }

    @Test
    fun catalogErrorHidesTheFiltersAndShowsTheEmptyState() {
        catalog { it.state.rewards.catalog = null }
        assertTrue(TestApp.shows(TestApp.string(R.string.catalog_empty)))
        // When the catalog fails, the filter bar is GONE, not merely invisible.
        assertEquals(View.GONE, page().findViewById<View>(R.id.clFiltersTab).visibility)
    }

    @Test
    fun searchFiltersByNameOrBrandAsTypedThenClearsAndCancels() {
        catalog()
        TestApp.click(R.id.imgCatalogSearch)
        TestApp.type(R.id.etSearch, "zaino")
        assertEquals(listOf("Zaino da viaggio"), titles())
        TestApp.type(R.id.etSearch, "sonora")
        // "sonora" appears in no title yet still matches one reward, so the search looks beyond
        // the title.
        assertEquals(listOf("Cuffie wireless"), titles())
        TestApp.click(R.id.imgCleanSearch)
        assertEquals(5, titles().size)
        TestApp.type(R.id.etSearch, "lama")
        // Cancel drops the typed text, restores the full points order and shows the filter bar
        // again.
        TestApp.click(R.id.txtSearchCancel)
        assertEquals(byPoints, titles())
        assertTrue(page().findViewById<View>(R.id.clFiltersTab).isShown)
    }

    @Test
    fun sortByContributionThenNewThenPoints() {
        catalog()
        TestApp.click(R.id.txtSort)
        TestApp.click(R.id.txtSortContribution)
        // The sort checks are partial: only the last two rows for contribution, and only the first
        // row for newest.
        assertEquals(listOf("Set coltelli", "Cuffie wireless"), titles().takeLast(2))
        TestApp.click(R.id.txtSort)
        TestApp.click(R.id.txtSortNew)
        assertEquals("Borraccia termica", titles().first())
        TestApp.click(R.id.txtSort)
        TestApp.click(R.id.txtSortPoints)
        assertEquals(byPoints, titles())
    }

    @Test
    fun filterApplyChangesTheListAndResetRestoresIt() {
        catalog()
        // imgFilters marks an active filter: it is hidden at start, shown after apply, and hidden
        // again after reset.
        assertFalse(page().findViewById<View>(R.id.imgFilters).isShown)
        // the end of the points range dragged all the way down
        TestApp.click(R.id.txtFilters)
        TestApp.advance(500)
        val picker = TestApp.view<RubberRangePicker>(R.id.rangePicker)
        val y = picker.height / 2f
        // Presses at the right edge at mid-height, drags to x = 0 and releases. With the range
        // that low, only Borraccia termica remains after apply.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to picker.width - 1f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        assertTrue(TestApp.view<Button>(R.id.btnApplyFilter).isClickable)
        TestApp.click(R.id.btnApplyFilter)
        assertEquals(listOf("Borraccia termica"), titles())
        assertTrue(TestApp.view<View>(R.id.imgFilters).isShown)

        TestApp.click(R.id.txtFilters)
        TestApp.advance(500)
        TestApp.click(R.id.txtReset)
        assertEquals(byPoints, titles())
        assertFalse(page().findViewById<View>(R.id.imgFilters).isShown)

        TestApp.click(R.id.txtFilters)
        TestApp.advance(500)
        // Selects the category by its label text.
        tap("elettronica")
        TestApp.click(R.id.btnApplyFilter)
        assertEquals(listOf("Cuffie wireless"), titles())
    }

    @Test
    fun detailRedeemsTheChosenOptionAndTheOrderPageRecordsIt() {
        catalog()
        open("Zaino da viaggio")
        assertEquals(2, TestApp.view<ViewPager>(R.id.vpCatalogDetail).adapter!!.count)
        assertTrue(TestApp.shows("Viandante"))
        // The bottom redeem button stays disabled until an option is picked from rvSku.
        assertFalse(TestApp.activity.findViewById<Button>(R.id.btnRedeemBot).isEnabled)
        TestApp.screenshot("catalog_detail")
        TestApp.click(R.id.btnRedeemTop)
        val options = TestApp.view<RecyclerView>(R.id.rvSku)
        // Picks the option at position 1 by clicking its foreground view. The SKU passed to the
        // web view then contains P500-2.
        options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.vForeground).performClick()
        TestApp.advance(100)
        assertTrue(TestApp.view<Button>(R.id.btnRedeemBot).isEnabled)
        TestApp.screenshot("catalog_detail_options")
        TestApp.click(R.id.btnRedeemBot)
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        val page = WebViewFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments())
        assertTrue(page.redeem)
        assertTrue(page.sku!!, page.sku!!.contains("P500-2"))
        // Category and brand travel URL-encoded in the summary URL, so "tempo libero" appears as
        // tempo%20libero.
        assertTrue(page.url, page.url.contains("riepilogoOrdine?pcat=tempo%20libero&pbrand=Viandante"))

        // the order summary page receives the web view's post, as the rewards site would
        val form = "premio=${page.sku!!.toByteArray().toHex()}&token=${URLEncoder.encode(Preferences.user!!.accessToken, "UTF-8")}"
        // The backend's base URL comes from the clubq8.backend.url system property.
        val post = URL(System.getProperty("clubq8.backend.url") + "/areariservata/private/riepilogoOrdine").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(200, post.responseCode)
        val mario = TestApp.backend.state.user("mario.rossi@example.com")
        // The balance ends at 150, so the redeem charged the user's points.
        assertEquals(150, mario.get("saldoPunti").asInt)
        // Orders are keyed by e-mail; last() is the order this post created.
        val order = TestApp.backend.state.rewards.orders["mario.rossi@example.com"]!!.last()
        assertEquals("P500-2", order.getAsJsonObject("product").get("q8RewardCode").asString)
    }

    @Test
    fun tooFewPointsOrNoStockKeepRedeemOff() {
        catalog()
        open("Cuffie wireless")
        // This reward costs more points than the balance, so the top redeem button stays disabled.
        assertFalse(TestApp.view<Button>(R.id.btnRedeemTop).isEnabled)
        TestApp.click(R.id.imgCatalogDetailClose)
        open("Set coltelli")
        assertFalse(TestApp.view<Button>(R.id.btnRedeemTop).isEnabled)
        // An out-of-stock reward also keeps the button disabled, and its label reads Esaurito.
        assertEquals("Esaurito", TestApp.view<Button>(R.id.btnRedeemTop).text.toString())
    }
}
