/*
 * Pays with saved methods other than the wallet at a station whose first service has been removed,
 * where a paid amount yields a payment code. amounts opens the amount carousel for a given page of
 * the method carousel, and codeModal finds the modal that shows the code. Each test flips the
 * backend's providerPays flag to choose between a provider refusal and a code. The card, PostePay
 * and Google Pay paths are each checked against the backend's active code or its stored
 * preauthorisations.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import app.keystore.KeyStoreHolder
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.data.storage.Preferences
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.syroto.mobile.android.m2ppay.NoShowAct
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.pay.PayTest
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.Backend
import java.text.SimpleDateFormat
import java.util.Date

/** Paying with a saved method other than the wallet: a payment code once its provider has paid. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyPaymentTest {

    /** From the saved methods, the amounts page of the method on this page of the carousel (1: the saved card). */
    private fun amounts(methodPage: Int): ThirdPartyMethodsFragment {
        // Runs the queued work first so the carousel of saved methods is filled in before a page
        // is picked.
        TestApp.workManager()
        TestApp.view<ViewPager>(R.id.vpMethod).currentItem = methodPage
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.braintreeFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        // The cast fails the test if the destination's fragment is not the expected amounts
        // screen.
        return TestApp.currentFragment() as ThirdPartyMethodsFragment
    }

    /** The station without pump unlock (D-Pay): it takes payment codes. */
    private fun codeStation(backend: Backend) {
        // Removes the first entry of PV4001's services, and a code payment then depends on that
        // entry being gone.
        backend.state.home.stations.first { it.get("codice").asString == "PV4001" }.getAsJsonArray("servizi").remove(0)
    }

    /**
     * Gives null when no fragment is current or the modal was never added, so a test can assert
     * that no code was shown.
     */
    private fun codeModal() = TestApp.currentFragment()?.childFragmentManager?.findFragmentByTag("PayCodeModal") as ThirdPartyCodeModal?

    @Test
    fun aCardPaymentIsDeclinedByTheProviderThenGivesTheCodeOncePaid() {
        PayTest.chooseMethod(prepare = ::codeStation)
        val screen = amounts(1)
        // From 5 up to the backend's limit for the method, in steps of 5.
        assertEquals((5..100 step 5).map { it.toFloat() }, screen.pagerAdapter.amountList)
        TestApp.screenshot("third-party-amounts")
        // Page 3 of the list checked above is 20.0 (5, 10, 15, 20), which matches
        // importoAutorizzato below.
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { PayTest.toast() == "Pagamento rifiutato dal fornitore" })
        assertNull(codeModal())
        assertNull(PayTest.activeCode())

        TestApp.backend.state.payments.providerPays = true
        // Time is advanced so the refusal's toast and state settle before the same button is
        // pressed again.
        TestApp.advance(1000)
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { codeModal() != null })
        val code = PayTest.activeCode()!!
        // The code records the method type and the authorised amount as strings.
        assertEquals(listOf("BRAINTREE", "20.0"), listOf(code.get("cardType").asString, code.get("importoAutorizzato").asString))
        assertTrue(TestApp.shows(code.get("codice").asString))
        val expiry = Date.from(java.time.Instant.parse(code.get("dataFineValidita").asString))
        // The expiry is formatted in the JVM's default time zone, in the same way the screen is
        // expected to format it.
        assertTrue(TestApp.shows(TestApp.string(R.string.q8_pay_modal_code,
            SimpleDateFormat("HH:mm").format(expiry), SimpleDateFormat("dd/MM/yyyy").format(expiry))))
        TestApp.screenshot("third-party-code")
    }

    @Test
    fun postePayHandsOffToItsAppAndItsResultGivesTheCode() {
        // Before launch, the station is made a code station, PostePay is added to its accepted
        // payments, and a PostePay app package is registered so that the app can hand off to it.
        PayTest.pay(prepare = {
            codeStation(it)
            it.state.home.stations.first { s -> s.get("codice").asString == "PV4001" }.getAsJsonArray("pagamenti")
                .add(com.google.gson.JsonParser.parseString("""{"codiceMetodo": "PST", "descrizione": "PostePay"}"""))
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                packageName = "posteitaliane.posteapp.apppostepay"
                activities = arrayOf(ActivityInfo().apply { packageName = "posteitaliane.posteapp.apppostepay"; name = "$packageName.ui.activity.NotificationCenterActivity" })
            })
        })
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
        Preferences.changePPayPref(true)
        PayTest.otpConfirmed()
        TestApp.click(R.id.btnGasStation)
        assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
        // The payment library registered the device at start.
        assertTrue(TestApp.waitUntil { KeyStoreHolder(TestApp.activity).preferences.getBoolean("ACTIVATED", false) })
        TestApp.backend.state.payments.providerPays = true
        val methods = (TestApp.currentFragment() as PaymentMethodFragment).presenter as PaymentMethodContract.Presenter
        // Waits until the presenter's list holds PostePay, then uses that index as the page of the
        // method carousel.
        assertTrue(TestApp.waitUntil { methods.paymentMethods.any { it is PaymentMethod.PostePay } })
        amounts(methods.paymentMethods.indexOfFirst { it is PaymentMethod.PostePay })
        TestApp.click(R.id.btnMethodPrimaryCta)
        // the system recreates the screen during the redirect notice: the payment closes, and is started again
        TestApp.controller.recreate()
        // After recreation no payment dialog survives, so the button is pressed a second time to
        // start the payment again.
        assertNull(TestApp.currentFragment()!!.childFragmentManager.findFragmentByTag("PaymentDialogFragment"))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        TestApp.click(R.id.btnMethodPrimaryCta)
        // After the redirect notice the order goes to PostePay, and its app is opened with the transaction.
        val handOff = TestApp.waitUntil { TestApp.advance(500); shadowOf(TestApp.activity.application).peekNextStartedActivity() != null }
        assertTrue(handOff)
        val started = shadowOf(TestApp.activity.application).nextStartedActivity
        assertEquals(NoShowAct::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("transactionId")!!.isNotEmpty())

        // The PostePay result comes back as a new intent to the activity, which then asks for the
        // code.
        TestApp.controller.newIntent(Intent().putExtra("POSTEPAY_RESULT", "OK"))
        assertTrue(TestApp.waitUntil { codeModal() != null })
        assertEquals("POSTEPAY", PayTest.activeCode()!!.get("cardType").asString)
    }

    @Test
    fun googlePayIsDeclinedByTheProvider() {
        PayTest.pay(prepare = ::codeStation)
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
        // Google Pay was added on this device before (a local preference).
        Preferences.changeGPayPref(true)
        PayTest.otpConfirmed()
        TestApp.click(R.id.btnGasStation)
        assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
        val methods = (TestApp.currentFragment() as PaymentMethodFragment).presenter as PaymentMethodContract.Presenter
        assertTrue(TestApp.waitUntil { methods.paymentMethods.any { it is PaymentMethod.GooglePay } })
        amounts(methods.paymentMethods.indexOfFirst { it is PaymentMethod.GooglePay })
        TestApp.click(R.id.btnMethodPrimaryCta)
        // The generic error string is the only sign of the decline on screen.
        assertTrue(TestApp.waitUntil { PayTest.toast() == TestApp.string(R.string.ops) })
        // The preauthorisation was given, then the provider's sheet declined before any code.
        assertEquals(1, TestApp.backend.state.pay.cros.size)
        assertNull(PayTest.activeCode())
    }
}
