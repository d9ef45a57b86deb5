/*
 * Robolectric tests drive the residual-credit screen, reached from the Other tab, against the stub
 * backend, which a test can seed before launch and read back afterwards. Each test enters through
 * residualCodes, then finds a card by store address through the adapter's items, scrolling first
 * so that a view holder exists. Codes are read from the backend's residual entries for the
 * signed-in user and compared with what the modal shows. The screen is therefore checked against
 * the backend's live state, not against fixed values.
 */
package it.galnemex.q8.app.main.other.residual_codes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.galnemex.q8.TestApp
import it.galnemex.q8.base.WebViewFragmentArgs
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.Backend

/** Residual credits as cards, their codes generated, shown and cancelled, the refunds page. */
@RunWith(RobolectricTestRunner::class)
class ResidualCodesTest {

    /**
     * The same address signs in at launch and keys the backend's residual map in code(), so the
     * two must stay equal.
     */
    private val mario = "mario.rossi@example.com"

    private fun residualCodes(prepare: (Backend) -> Unit = {}) {
        // The home popup is cleared so nothing covers the main screen. prepare then runs in the
        // same setup, before the app reads the backend.
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null; prepare(it) }
        // The tab clicks that follow only find their views once the main screen is the
        // destination.
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meResidualCodes)
        assertTrue(TestApp.waitForDestination(R.id.residualCodesFragment))
    }

    private fun screen() = TestApp.currentFragment() as ResidualCodesFragment

    private fun adapter() = screen().requireView().findViewById<RecyclerView>(R.id.rvResidualCodes).adapter as ResidualCodesAdapter

    /** The card of this store (its address), laid out. */
    private fun card(address: String): View {
        val list = screen().requireView().findViewById<RecyclerView>(R.id.rvResidualCodes)
        // The address is matched as a prefix of the item's. When nothing matches, indexOfFirst
        // gives -1, no view holder exists for it, and the !! below fails the test.
        val position = adapter().items.indexOfFirst { it.storeAddress.startsWith(address) }
        // Scrolling and then advancing the clock lets the RecyclerView lay out the row; a card
        // still off screen would have no view holder.
        list.scrollToPosition(position)
        TestApp.advance(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the code of the store's first entry whose utilizzato flag is false, and first throws
     * if there is none. After a cancel, the entry stays with an empty code rather than being
     * removed.
     */
    private fun code(store: String) = TestApp.backend.state.other.residuals[mario]!!
        .first { it["pvCodice"].asString == store && !it["utilizzato"].asBoolean }["codicePagamento"].asString

    private fun modalCode(): String {
        // txtCode belongs to the modal tagged ResidualCodeModal, so the text is read only once
        // that child fragment is resumed.
        assertTrue(TestApp.waitUntil { screen().childFragmentManager.findFragmentByTag("ResidualCodeModal")?.isResumed == true })
        return TestApp.view<TextView>(R.id.txtCode).text.toString()
    }

    @Test
    fun cardsOfUnusedCreditsGenerateAndRegenerateTheirCodesThenTheRefundsPage() {
        residualCodes()
        // The default seed yields three cards, and their status texts depend on the backend's
        // data, which arrives asynchronously.
        assertTrue(TestApp.waitUntil { adapter().itemCount == 3 })
        TestApp.screenshot("residual_codes")
        val noCode = card("Via Cristoforo Colombo 100")
        assertEquals("10,00", noCode.text(R.id.txtResidualCodeValue))
        assertEquals(2, noCode.findViewById<android.widget.LinearLayout>(R.id.llResidualTransactions).childCount)
        assertEquals(TestApp.string(R.string.residual_code_active), card("Via Tiburtina 500").text(R.id.txtResidualCodeStatus))
        assertEquals(TestApp.string(R.string.residual_code_expired), card("Viale Monza 200").text(R.id.txtResidualCodeStatus))

        // The call to action on a card with no code generates one in the backend, so
        // code("PV1001") afterwards equals what the modal shows.
        noCode.findViewById<View>(R.id.txtResidualCta).performClick()
        val shown = modalCode()
        assertEquals(code("PV1001"), shown)
        assertTrue(TestApp.shows("10,00"))
        TestApp.screenshot("residual_code_modal")
        screen().childFragmentManager.findFragmentByTag("ResidualCodeModal")!!.let { (it as androidx.fragment.app.DialogFragment).dismiss() }
        TestApp.advance(500)
        // The card is fetched again after dismissing, since the list reloads and the old view may
        // be rebound.
        assertEquals(TestApp.string(R.string.residual_code_active), card("Via Cristoforo Colombo 100").text(R.id.txtResidualCodeStatus))

        // The expired code is read before the click, so the wait below can detect when the backend
        // has replaced it.
        val expired = code("PV2001")
        card("Viale Monza 200").findViewById<View>(R.id.txtResidualCta).performClick()
        assertTrue(TestApp.waitUntil { code("PV2001") != expired })
        assertEquals(code("PV2001"), modalCode())
        (screen().childFragmentManager.findFragmentByTag("ResidualCodeModal") as androidx.fragment.app.DialogFragment).dismiss()
        TestApp.advance(500)

        TestApp.click(R.id.btnResidual)
        assertTrue(TestApp.waitForDestination(R.id.webViewFragment))
        assertEquals("http://promo.fuelrewards.example/public/rimborsi", WebViewFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments()).url)
    }

    @Test
    fun cancellingAnActiveCodeLeavesTheCreditWithoutACode() {
        residualCodes()
        assertTrue(TestApp.waitUntil { adapter().itemCount == 3 })
        // On an active card the top of the card, not the call to action, opens the modal with the
        // existing code.
        card("Via Tiburtina 500").findViewById<View>(R.id.cardResidualTop).performClick()
        assertEquals("552301", modalCode())
        TestApp.click(R.id.txtCancelCode)
        // Cancelling empties the code of the unused entry, and the card's call to action turns
        // back to generate.
        assertTrue(TestApp.waitUntil { code("PV1002").isEmpty() })
        assertTrue(TestApp.waitUntil { card("Via Tiburtina 500").text(R.id.txtResidualCta) == TestApp.string(R.string.residual_generate_code) })
    }

    @Test
    fun withoutResidualCreditsTheEmptyStateShowsAndTheRefundButtonHides() {
        // Clearing the map removes the credits of every user before launch. The screen then shows
        // the empty text and hides btnResidual.
        residualCodes { it.state.other.residuals.clear() }
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.residual_empty)) })
        assertEquals(View.GONE, screen().requireView().findViewById<View>(R.id.btnResidual).visibility)
    }
}
