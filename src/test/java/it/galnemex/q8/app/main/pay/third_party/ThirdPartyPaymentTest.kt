package it.galnemex.q8.app.main.pay.third_party

import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkManager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.pay.PayTest
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** Paying with a saved method other than the wallet: a payment code once its provider has paid. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyPaymentTest {

    /** The amounts page of the method on this page of the carousel (1: the saved card). */
    private fun amounts(methodPage: Int): ThirdPartyMethodsFragment {
        PayTest.chooseMethod()
        // The startup provider that a device creates with the process (the provider's library needs WorkManager).
        runCatching { WorkManager.getInstance(TestApp.activity) }
            .onFailure { Robolectric.setupContentProvider(InitializationProvider::class.java, "it.q8.app.clubq8.androidx-startup") }
        TestApp.view<ViewPager>(R.id.vpMethod).currentItem = methodPage
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.braintreeFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        return TestApp.currentFragment() as ThirdPartyMethodsFragment
    }

    private fun codeModal() = TestApp.currentFragment()?.childFragmentManager?.findFragmentByTag("PayCodeModal") as ThirdPartyCodeModal?

    @Test
    fun aCardPaymentIsDeclinedByTheProviderThenGivesTheCodeOncePaid() {
        val screen = amounts(1)
        // From 5 up to the backend's limit for the method, in steps of 5.
        assertEquals((5..100 step 5).map { it.toFloat() }, screen.pagerAdapter.amountList)
        TestApp.screenshot("third-party-amounts")
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { PayTest.toast() == "Pagamento rifiutato dal fornitore" })
        assertNull(codeModal())
        assertNull(PayTest.activeCode())

        TestApp.backend.state.payments.providerPays = true
        TestApp.advance(1000)
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { codeModal() != null })
        val code = PayTest.activeCode()!!
        assertEquals(listOf("BRAINTREE", "20.0"), listOf(code.get("cardType").asString, code.get("importoAutorizzato").asString))
        assertTrue(TestApp.shows(code.get("codice").asString))
        val expiry = Date.from(java.time.Instant.parse(code.get("dataFineValidita").asString))
        assertTrue(TestApp.shows(TestApp.string(R.string.q8_pay_modal_code,
            SimpleDateFormat("HH:mm").format(expiry), SimpleDateFormat("dd/MM/yyyy").format(expiry))))
        TestApp.screenshot("third-party-code")
    }
}
