/*
 * Checks the payment movements screen reached from the Other tab, whose pager has a refuel and
 * payment-code page and a wallet top-up page, each filled from the backend stub's movement lists.
 * movements signs in and opens the screen, and page finds a page's fragment among the
 * destination's children. rows scrolls to each position so even off-screen items get a view, then
 * returns the item views in adapter order for the tests to destructure. The second test empties
 * the stub and triggers a refresh on both pages.
 */
package it.galnemex.q8.app.main.other.pay_movements

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsFragment
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The payment movements, refuels and payment codes on one tab, wallet top-ups on the other. */
@RunWith(RobolectricTestRunner::class)
class PayMovementsTest {

    private val mario = "mario.rossi@example.com"

    private fun movements() {
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meMovements)
        assertTrue(TestApp.waitForDestination(R.id.payMovementsFragment))
    }

    private inline fun <reified T> page(): T = TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<T>().first()

    private fun rows(list: RecyclerView): List<View> {
        TestApp.advance(100)
        // scrollToPosition and a 50 ms advance let the list bind the item before its holder is
        // asked for; without them, a position off screen would give null.
        return (0 until list.adapter!!.itemCount).map { list.scrollToPosition(it); TestApp.advance(50); list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun refuelsAndCodesOfTheLastYearThenWalletTopUpsWithTheirStatus() {
        movements()
        val codes = page<RefuelMovementsFragment>().requireView().findViewById<RecyclerView>(R.id.rvCodes)
        assertTrue(TestApp.waitUntil { codes.adapter!!.itemCount == 2 })
        TestApp.screenshot("pay_movements")
        // The used code comes first and the cancelled one second, in adapter order.
        val (used, cancelled) = rows(codes)
        assertEquals("Codice pagamento", used.text(R.id.txtStatementTitle))
        assertEquals("-30,00€", used.text(R.id.txtAmount))
        // The returned amount is the formatted string followed by the euro sign: 20,00 of the
        // 30,00 paid.
        assertEquals(TestApp.string(R.string.movements_returned_amount, "20,00") + "€", used.text(R.id.txtAmountReturned))
        assertEquals("Via Cristoforo Colombo 100", used.text(R.id.txtStatementLocation))
        assertEquals("Codice annullato", cancelled.text(R.id.txtStatementTitle))
        // A cancelled code's amount is struck through; the flag bit is tested with and.
        assertTrue(cancelled.findViewById<TextView>(R.id.txtAmount).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(TestApp.string(R.string.movements_card, "Visa"), cancelled.text(R.id.txtStatementType))

        TestApp.click(R.id.txtResidualCodesPayPal)
        // The PayPal tab label moves the pager to its second page.
        assertEquals(1, TestApp.view<ViewPager>(R.id.vpResidualCodes).currentItem)
        val topUps = page<WalletRechargeMovementFragment>().requireView().findViewById<RecyclerView>(R.id.rvStatements)
        assertTrue(TestApp.waitUntil { topUps.adapter!!.itemCount == 3 })
        val (card, refused, residual) = rows(topUps)
        assertEquals("+20,00€", card.text(R.id.txtMovementAmount))
        assertEquals(TestApp.string(R.string.movements_creditcard), card.text(R.id.txtStatementType))
        // An accepted card top-up hides its status, while the refused one shows it.
        assertEquals(View.GONE, card.findViewById<View>(R.id.status).visibility)
        assertEquals(TestApp.string(R.string.movements_refused), refused.text(R.id.status))
        assertEquals(TestApp.string(R.string.movements_paypal), refused.text(R.id.txtStatementType))
        assertEquals(TestApp.string(R.string.movements_credito_residuo), residual.text(R.id.txtStatementType))
        // The residual-credit row joins street and city with a comma.
        assertEquals("Via Cristoforo Colombo 100, Roma", residual.text(R.id.txtMovementAddress))
        TestApp.screenshot("pay_movements_wallet")
    }

    @Test
    fun refreshingEmptiedListsShowsTheEmptyStates() {
        movements()
        val refuels = page<RefuelMovementsFragment>().requireView()
        assertTrue(TestApp.waitUntil { refuels.findViewById<RecyclerView>(R.id.rvCodes).adapter!!.itemCount == 2 })
        // The lists are emptied after the first load, so only the refresh can bring the empty
        // state.
        TestApp.backend.state.other.q8PayMovements.clear()
        TestApp.backend.state.other.walletMovements.clear()
        for (page in listOf(refuels, page<WalletRechargeMovementFragment>().requireView())) {
            // The listener is a private field of SwipeRefreshLayout, so reflection reaches it to
            // run the same refresh as a pull-down on each page.
            val refresh = page.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            assertTrue(TestApp.waitUntil { page.findViewById<View>(R.id.groupEmptyCatalog).visibility == View.VISIBLE })
            // The refuel page holds rvCodes and the wallet page holds rvStatements, so the elvis
            // picks whichever list is on this page.
            assertEquals(0, (page.findViewById<RecyclerView>(R.id.rvCodes) ?: page.findViewById(R.id.rvStatements)).adapter!!.itemCount)
        }
    }
}
