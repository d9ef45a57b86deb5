/*
 * Walks a full refuel at a station with pump unlock, from choosing the wallet or a card, through
 * the intro and the pump carousel, to the receipt or the empty receipt. The helpers chain:
 * walletThenPumps or choosePump reach the three-pump carousel, startPump picks pump 2 and starts
 * it, and refuel waits for the progress screen to end. Each test may change the stubbed backend
 * before launch through a prepare hook, for example a slower refuel or a failing pump. Assertions
 * read the backend's stored sessions and the user's balances, which start with a wallet of 25.
 */
package it.galnemex.q8.app.main.pay.refueling

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.pay.PayTest
import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailContract
import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend

@RunWith(RobolectricTestRunner::class)
class RefuelingTest {

    /**
     * Reads the backend's record each time it is called, so a check sees the balances as they are
     * after the refuel.
     */
    private fun user() = TestApp.backend.state.user("mario.rossi@example.com")

    /** At the D-Pay station, the last payment (20 € from the wallet) is reused: the station's pumps. */
    private fun choosePump(prepare: (Backend) -> Unit = {}) {
        // Reuses the last payment (20, from the wallet) through PayTest, and prepare is passed on
        // so that backend changes apply before launch.
        PayTest.lastPaymentOffered(20, true, prepare)
        TestApp.click(R.id.btnEasyPositive)
        assertTrue(TestApp.waitForDestination(R.id.chooseColumnFragment))
        // The pump carousel fills in asynchronously, so the test waits for all three pumps before
        // selecting one.
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpColumn).adapter?.count == 3 })
    }

    /** The intro (shown the first times), then the station's three pumps. */
    private fun introThenPumps() {
        assertTrue(TestApp.waitUntil { TestApp.advance(500); TestApp.destination() == R.id.refuelingIntroFragment })
        TestApp.click(R.id.btnRefIntro)
        assertTrue(TestApp.waitForDestination(R.id.chooseColumnFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpColumn).adapter?.count == 3 })
    }

    /** Pump 2 is started: the refuel in progress. */
    private fun startPump() {
        // Index 1 is the second pump, which is why failingPumps names "PV4001/2" and refuel checks
        // that "2" is shown.
        TestApp.view<ViewPager>(R.id.vpColumn).currentItem = 1
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { TestApp.advance(500); TestApp.destination() == R.id.refuelingInProgressFragment })
    }

    /** Pump 2 is started; the refuel runs until it ends. */
    private fun refuel(): Int? {
        startPump()
        assertTrue(TestApp.shows("2"))
        // The result of the wait is ignored on purpose. The caller asserts the destination
        // returned, whether that is the receipt or the empty receipt.
        TestApp.waitUntil(20_000) { TestApp.advance(1000); TestApp.destination() != R.id.refuelingInProgressFragment }
        return TestApp.destination()
    }

    /** The wallet chosen at the station, 20 € of it: the pumps. */
    private fun walletThenPumps(prepare: (Backend) -> Unit = {}) {
        PayTest.chooseMethod(prepare = prepare)
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
        // Elvis binds tighter than the comparison, so a missing adapter counts as zero pages and
        // keeps the wait going.
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        // Page 3 of the amount carousel is the 20 € that the receipt and the balances below depend
        // on.
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        introThenPumps()
    }

    @Test
    fun refuelFromThePumpToTheReceipt() {
        walletThenPumps()
        assertEquals(R.id.refuelingDetailFragment, refuel())
        // One pump unlock raises the stored counter from its default of 0 to 1.
        assertEquals(1, TestApp.activity.getSharedPreferences("pumpInfo", Context.MODE_PRIVATE).getInt("counterUnlockPumpInfo", 0))
        assertTrue(TestApp.waitUntil { TestApp.shows("20,00") })
        assertTrue(TestApp.texts().toString(), TestApp.shows("10,82"))
        assertTrue(TestApp.shows("Via Marina 20"))
        // 25 less the 20 paid leaves 5 in the wallet.
        assertEquals(5.0, user().get("saldoWallet").asDouble, 0.0)
        assertEquals(1270, user().get("saldoPunti").asInt)
        TestApp.screenshot("pay-refuel-receipt")
        // loaded again once the session has ended, the last refuel is refused: its message shows
        TestApp.backend.state.sessions.clear()
        ((TestApp.currentFragment() as RefuelingDetailFragment).presenter as RefuelingDetailContract.Presenter).getDigitalInvoice()
        assertTrue(TestApp.waitUntil { PayTest.toast() == "Sessione scaduta, accedi di nuovo" })
    }

    @Test
    fun refuelPaidByCardOnceItsProviderPaysShowsThatCardOnTheReceipt() {
        // Gives the first saved method the last four digits 4444, which the receipt must later
        // show as "Visa  ****4444".
        PayTest.chooseMethod { it.state.payments.methods["mario.rossi@example.com"]!![0].addProperty("last4", "4444") }
        TestApp.workManager()
        TestApp.view<ViewPager>(R.id.vpMethod).currentItem = 1
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.braintreeFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        // Set only after the card's amounts page has loaded, so the payment itself is what the
        // provider accepts.
        TestApp.backend.state.payments.providerPays = true
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        introThenPumps()
        assertEquals(R.id.refuelingDetailFragment, refuel())
        assertTrue(TestApp.waitUntil { TestApp.shows("Visa  ****4444") })
        // With the card paying, the wallet stays at its starting 25.
        assertEquals(25.0, user().get("saldoWallet").asDouble, 0.0)
        assertEquals(1270, user().get("saldoPunti").asInt)
    }

    @Test
    fun cancellingBeforeThePumpStartsAbortsTheRequest() {
        choosePump()
        TestApp.click(R.id.imgClose)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertEquals(TestApp.string(R.string.payment_abort), PayTest.toast())
        // Exactly one pay session exists, and cancelling marks it "ANNULLATA" in the backend.
        assertEquals("ANNULLATA", TestApp.backend.state.pay.sessions.values.single().get("status").asString)
        assertEquals(25.0, user().get("saldoWallet").asDouble, 0.0)
    }

    @Test
    fun stoppingARunningRefuelAccountsWhatThePumpGave() {
        // A 60 second refuel keeps the pump running while the test cancels, checks support or
        // changes the session.
        choosePump { it.state.pay.refuelMillis = 60_000 }
        startPump()
        TestApp.click(R.id.txtRefuelingProgressCancel)
        TestApp.waitUntil(20_000) { TestApp.advance(1000); TestApp.destination() != R.id.refuelingInProgressFragment }
        assertEquals(R.id.refuelingDetailFragment, TestApp.destination())
        val session = TestApp.backend.state.pay.sessions.values.single()
        // The pump stopped partway, so the amount charged lies strictly between nothing and the
        // full 20.
        assertTrue(session.get("amount").asDouble in 0.01..19.99)
        // The wallet is charged exactly what the session accounts, for example 25 − 7.5 = 17.5,
        // within 0.001.
        assertEquals(25.0 - session.get("amount").asDouble, user().get("saldoWallet").asDouble, 0.001)
    }

    @Test
    fun aRefuelCancelledByTheStationLeavesTheProgressScreen() {
        walletThenPumps { it.state.pay.refuelMillis = 60_000 }
        startPump()
        // The station's cancellation is simulated by rewriting the stored session status while the
        // refuel is running.
        TestApp.backend.state.pay.sessions.values.single().addProperty("status", "ANNULLATA")
        assertTrue(TestApp.waitUntil(20_000) { TestApp.advance(1000); TestApp.destination() == R.id.walletFragment })
    }

    @Test
    fun aFailedPumpEndsOnTheEmptyReceiptWhoseCloseGoesToTheMainScreen() {
        choosePump { it.state.pay.failingPumps.add("PV4001/2") }
        // A failing pump ends on the empty receipt and charges nothing, so the wallet stays at 25.
        assertEquals(R.id.refuelingEmptyDetailFragment, refuel())
        assertEquals(25.0, user().get("saldoWallet").asDouble, 0.0)
        TestApp.click(R.id.btnRefEmptyDetailClose)
        assertTrue(TestApp.waitUntil { TestApp.advance(1000); TestApp.destination() == R.id.mainFragment })
    }

    @Test
    fun supportListsItsHelpAndCallsTheStation() {
        choosePump { it.state.pay.refuelMillis = 60_000 }
        startPump()
        TestApp.click(R.id.txtRefuelingProgressCta)
        assertTrue(TestApp.waitForDestination(R.id.refuelingSupportFragment))
        assertTrue(TestApp.shows("Rivolgerti al gestore del punto vendita"))
        TestApp.click(R.id.txtRefSupportCta)
        // nextStartedActivity removes the dial intent from the queue as it reads it.
        val call = shadowOf(TestApp.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:5550100", call.data.toString())
    }
}
