/*
 * Converts the signed-in user's star points into wallet credit through the Other tab, against the
 * backend stub. tapConvert signs in and taps the entry, and confirmOtp types the code the stub
 * recorded to open the multi-step convert modal. step picks a page in one step's pager and presses
 * that step's button, and resultMessage reads the title of the modal shown at the end. Balances
 * are then read back from the stub's user record.
 */
package it.galnemex.q8.app.main.other.convert

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend

/** Converting star points into wallet credit from the Other tab. */
@RunWith(RobolectricTestRunner::class)
class ConvertTest {

    private val mario = "mario.rossi@example.com"

    /**
     * The tab's fragment is a child of the current destination, and its child manager holds the
     * modals looked up by tag.
     */
    private fun other(): OtherFragment = TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<OtherFragment>().first()

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

    /** Mario on the Other tab taps "convert points". */
    private fun tapConvert(prepare: (Backend) -> Unit = {}) {
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null; prepare(it) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.workManager()
        TestApp.click(R.id.meConvert)
    }

    /** Confirms the one-time code sent by SMS; the convert modal opens on its first step. */
    private fun confirmOtp(): ConvertModal {
        assertTrue(TestApp.waitUntil { other().childFragmentManager.findFragmentByTag("OtpModal")?.isResumed == true })
        // The stub records each code sent under the session's access token; its first four
        // characters fill the four boxes in order.
        val sent = TestApp.backend.state.shell.otpSent[Preferences.user!!.accessToken]!!
        listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4).forEachIndexed { i, id -> TestApp.type(id, sent[i].toString()) }
        TestApp.click(R.id.btnConfirm)
        assertTrue(TestApp.waitUntil { (other().childFragmentManager.findFragmentByTag("ConvertModal") as? ConvertModal)?.isResumed == true })
        TestApp.advance(500)
        return other().childFragmentManager.findFragmentByTag("ConvertModal") as ConvertModal
    }

    /** Chooses this page of the step's pager and taps the step's button. */
    private fun step(modal: ConvertModal, step: Int, pager: Int, page: Int) {
        // The adapter hands back the fragment it created for that step, and requireView fails if
        // that fragment has no view.
        val view = modal.pagerAdapter.getRegisteredFragment(step)!!.requireView()
        // The pager is looked up as nullable, so on a step without that pager only the button is
        // pressed.
        view.findViewById<ViewPager?>(pager)?.currentItem = page
        view.findViewById<View>(R.id.btnMethodPrimaryCta).performClick()
        TestApp.advance(500)
    }

    /**
     * Waits for the modal tagged ConversionSuccessModal, then reads its title; a declined top-up
     * shows its message in the same place.
     */
    private fun resultMessage(): String? = TestApp.waitUntil { other().childFragmentManager.findFragmentByTag("ConversionSuccessModal") != null }
        .let { TestApp.view<TextView>(R.id.txtTitle).text.toString() }

    @Test
    fun starsBecomeWalletCreditShownOnHome() {
        tapConvert()
        val modal = confirmOtp()
        TestApp.screenshot("convert_stars")
        step(modal, 0, R.id.vpStars, 1)
        assertEquals(TestApp.string(R.string.convert_success), resultMessage())
        val user = TestApp.backend.state.user(mario)
        // Page 1 of the stars pager takes the balance from the 1250 that the other tests keep down
        // to 1030, converting 220 points.
        assertEquals(1030, user.get("saldoPunti").asInt)
        assertEquals(27.0, user.get("saldoWallet").asDouble, 0.001)

        TestApp.click(R.id.txtTabHome)
        // The home tab writes 1030 with a dot for thousands and 27.0 as 27,00.
        assertTrue(TestApp.waitUntil { TestApp.shows("1.030") && TestApp.shows("27,00") })
    }

    @Test
    fun underOneHundredTenPointsOnlyTheToastShows() {
        // 109 points is one under the 110 that the test name sets as the minimum, so the tap only
        // toasts and opens neither modal.
        tapConvert { it.state.user(mario).addProperty("saldoPunti", 109) }
        assertEquals(TestApp.string(R.string.other_detail_convert_error), toast())
        assertTrue(other().childFragmentManager.fragments.none { it.tag == "OtpModal" || it.tag == "ConvertModal" })
    }

    @Test
    fun aTopUpByCardIsDeclinedByThePaymentStandInAndNothingConverts() {
        tapConvert()
        val modal = confirmOtp()
        step(modal, 0, R.id.vpStars, 3)
        step(modal, 1, R.id.vpBonus, 1)
        TestApp.screenshot("convert_payment")
        step(modal, 2, R.id.vpRechargeWallet, 2)
        assertEquals("Pagamento non autorizzato: la ricarica non è stata addebitata", resultMessage())
        // Points stay at 1250: the declined top-up leaves nothing converted.
        assertEquals(1250, TestApp.backend.state.user(mario).get("saldoPunti").asInt)
    }

    @Test
    fun aSessionWithoutTheConfirmedCodeGetsTheBackendsToast() {
        tapConvert()
        val modal = confirmOtp()
        // Forgets the confirmation after the modal has opened, so the backend refuses the
        // conversion with its own message.
        TestApp.backend.state.shell.otpConfirmed.clear()
        step(modal, 0, R.id.vpStars, 0)
        assertTrue(TestApp.waitUntil { toast() == "Conferma prima il codice inviato via SMS" })
        assertEquals(1250, TestApp.backend.state.user(mario).get("saldoPunti").asInt)
    }
}
