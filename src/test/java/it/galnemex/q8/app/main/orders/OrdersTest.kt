/*
 * Robolectric tests of the orders screen reached from the Other tab: the list with status, points
 * and contribution, the empty state after a refresh, an order's sheet with its PDF invoice, and a
 * voucher order's validity and link. orders() launches the app as mario with no home popup, opens
 * the screen and waits for at least one row. openRow taps a laid-out row and lets the sheet open.
 * For the invoice, rewardsSiteOnBackend must run before the app starts its download, so that
 * requests to the rewards host reach the stub backend.
 */
package it.galnemex.q8.app.main.orders

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/** The orders of the last year, an order's sheet, its invoice and its voucher. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    companion object {
        /**
         * The device here has no network: the rewards site (the invoices' host) is served by the
         * replacement backend, as a hosts entry would point it there; other https hosts go on as before.
         */
        fun rewardsSiteOnBackend() {
            // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second
            // call. The system property records that it was already installed.
            if (System.getProperty("test.rewardsSite") != null) return
            // This base URL is created before the factory is installed, so it keeps the default
            // https handler. Resolving other https URLs against it goes through that handler and
            // not back into this factory.
            val https = URL("https://localhost/")
            // Returning null for any protocol except https leaves the default handlers in place.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    // For the rewards host, url.file (path plus query) is appended to the
                    // backend's base URL from the clubq8.backend.url property.
                    override fun openConnection(url: URL): URLConnection =
                        if (url.host == "www.rewards.example") URL(System.getProperty("clubq8.backend.url") + url.file).openConnection()
                        else URL(https, url.toString()).openConnection()
                }
            }
            System.setProperty("test.rewardsSite", "backend")
        }
    }

    /** Mario signed in (no home popup on offer), on his orders, opened from the Other tab. */
    private fun orders(prepare: (Backend) -> Unit = {}) {
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null; prepare(it) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meOrders)
        assertTrue(TestApp.waitForDestination(R.id.ordersFragment))
        // The wait ensures rows exist before a test reads or taps them. It does not fail on its
        // own if none arrive.
        TestApp.waitUntil { TestApp.view<RecyclerView>(R.id.rvOrders).adapter!!.itemCount > 0 }
    }

    private fun openRow(position: Int) {
        // The !! fails if that position has not been laid out yet.
        TestApp.view<RecyclerView>(R.id.rvOrders).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        TestApp.advance(500)
    }

    @Test
    fun ordersOfTheLastYearShowStatusPointsAndContributionAndRefresh() {
        orders()
        assertTrue(TestApp.shows("Cuffie wireless - Con contributo"))
        assertTrue(TestApp.shows(TestApp.string(R.string.order_modal_sent)))
        assertTrue(TestApp.shows("1.500"))
        assertTrue(TestApp.shows("+19.9€"))
        assertTrue(TestApp.shows("Gift card 10 euro"))
        assertTrue(TestApp.shows(TestApp.string(R.string.order_modal_completed)))
        assertFalse(TestApp.shows("Borraccia termica"))
        TestApp.screenshot("orders")

        // Removing all orders from the backend makes the refresh return an empty list.
        TestApp.backend.state.rewards.orders.clear()
        val refresh = TestApp.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.orders_empty)) })
        assertEquals(0, TestApp.view<RecyclerView>(R.id.rvOrders).adapter!!.itemCount)
    }

    @Test
    fun anOrderSheetDownloadsItsInvoiceAndOpensIt() {
        rewardsSiteOnBackend()
        orders()
        openRow(0)
        assertTrue(TestApp.shows("ORD-1001"))
        assertTrue(TestApp.shows(TestApp.string(R.string.order_state_desc_delivered)))
        assertTrue(TestApp.shows("00100 Roma, RM"))
        TestApp.screenshot("order_detail")
        TestApp.click(R.id.btnInvoice)
        val app = shadowOf(TestApp.activity.application)
        var opened: Intent? = null
        // opened is assigned inside the wait, because each nextStartedActivity call consumes the
        // intent it returns.
        assertTrue(TestApp.waitUntil { opened = app.nextStartedActivity; opened != null })
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("application/pdf", opened!!.type)
        // The cached file is named after the user, with the space encoded as %20, and is shared
        // through the app's file provider.
        assertEquals("content://it.q8.app.clubq8.fileprovider/cache/Mario%20Rossi.pdf", opened!!.data.toString())
        // ISO-8859-1 maps every byte to one character, so reading the binary PDF as text cannot
        // fail on a decoding error.
        val invoice = File(TestApp.activity.cacheDir, "Mario Rossi.pdf").readText(Charsets.ISO_8859_1)
        assertTrue(invoice.startsWith("%PDF"))
        assertTrue(invoice.contains("ordine ORD-1001"))
    }

    @Test
    fun aVoucherOrderShowsItsValidityAndOpensItsUrl() {
        orders()
        // Row 1 is the voucher order. Its sheet shows the voucher block, and the same button is
        // labelled for the voucher download.
        openRow(1)
        assertTrue(TestApp.view<View>(R.id.clVoucher).isShown)
        assertTrue(TestApp.shows("Al 17 settembre 2027"))
        val button = TestApp.view<Button>(R.id.btnInvoice)
        assertEquals(TestApp.string(R.string.order_modal_download_voucher), button.text.toString())
        button.performClick()
        val opened = shadowOf(TestApp.activity.application).nextStartedActivity
        assertEquals("https://www.rewards.example/voucher/GC-00001002", opened.data.toString())
    }
}
