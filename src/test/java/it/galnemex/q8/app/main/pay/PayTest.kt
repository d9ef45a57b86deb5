/*
 * Robolectric tests follow the pay flow from the main screen's Pay button, checked against the
 * stub backend's state. The flow runs through the nearby station screen, the OTP, the choice of
 * method, the wallet amounts and the payment codes. The companion helpers build on one another:
 * pay sets permission and position and opens the station screen, and chooseMethod and
 * lastPaymentOffered continue from there. otpConfirmed has to run before the station button is
 * tapped, or the OTP modal opens instead. Toasts are read from the latest toast's layout, errors
 * and successes through separate text views, and the live code is the backend entry whose attivo
 * flag is true.
 */
package it.galnemex.q8.app.main.pay

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import androidx.fragment.app.Fragment
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsFragmentArgs
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragment
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend

@RunWith(RobolectricTestRunner::class)
class PayTest {

    companion object {
        /** Signed in, on the main screen, with this position (null: no fix) and the permission; then Pay. */
        fun pay(latitude: Double? = 40.8445, longitude: Double = 14.2615, prepare: (Backend) -> Unit = {}) {
            TestApp.launch(signedInAs = "mario.rossi@example.com", prepare = prepare)
            // The clock is advanced inside the condition, so each check moves the scheduler on
            // until the splash has left.
            assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
            // Waiting for this text on the main screen makes sure the home data has loaded before
            // Pay is tapped.
            assertTrue(TestApp.waitUntil { TestApp.shows("1.250") })
            // Permission is granted only after launch, but before Pay is tapped.
            shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            if (latitude != null) {
                shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    })
            }
            TestApp.click(R.id.btnPay)
            assertTrue(TestApp.waitForDestination(R.id.gasStationFragment))
        }

        /**
         * Both helpers return null when no toast has been shown or its layout lacks that id, so
         * waits can poll them.
         */
        fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString()

        fun greenToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastGreenMessage)?.text?.toString()

        /** The one-time code of this session counts as confirmed, so no OTP modal opens. */
        fun otpConfirmed() {
            // Preferences.user holds the access token only once signed in, so this must run after
            // launch; the backend treats that token's OTP as confirmed.
            TestApp.backend.state.shell.otpConfirmed.add(Preferences.user!!.accessToken)
        }

        /** The user's payment code that the backend holds active, or null. */
        fun activeCode(): JsonObject? = TestApp.backend.state.pay.codes.firstOrNull { it.get("attivo").asBoolean }

        /**
         * Returns null when there is no current fragment or nothing in its child fragment manager
         * has the tag.
         */
        fun modal(tag: String): Fragment? = TestApp.currentFragment()?.childFragmentManager?.findFragmentByTag(tag)

        /** At the D-Pay station, past the OTP, with a last payment of this amount from the wallet: its modal. */
        fun lastPaymentOffered(amount: Int, easy: Boolean, prepare: (Backend) -> Unit = {}) {
            // The last payment is saved inside prepare, so it is stored before the app starts,
            // with the wallet as both movement type and method.
            pay { backend ->
                Preferences.saveLastPayment(LastPaymentData(amount, TipologiaMovimento.WALLET, PaymentMethodEnum.WALLET, "", easy))
                prepare(backend)
            }
            assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
            otpConfirmed()
            // With the OTP confirmed, the station button opens the last-payment modal when one is
            // offered; otherwise it leads to the method choice, as the tests below show.
            TestApp.click(R.id.btnGasStation)
        }

        /** At the station near this position, past the OTP: the saved methods. */
        fun chooseMethod(latitude: Double = 40.8445, longitude: Double = 14.2615, address: String = "Via Marina 20", prepare: (Backend) -> Unit = {}): PaymentMethodContract.Presenter {
            pay(latitude, longitude, prepare)
            assertTrue(TestApp.waitUntil { TestApp.shows(address) })
            otpConfirmed()
            TestApp.click(R.id.btnGasStation)
            assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
            // The presenter is read to get its paymentMethods, which the pager must match.
            val methods = TestApp.currentFragment()!!.let { (it as PaymentMethodFragment).presenter as PaymentMethodContract.Presenter }
            // Waiting for more than one method and a matching pager count means the backend's
            // saved methods have loaded, not just a default entry.
            assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpMethod).adapter?.count == methods.paymentMethods.size && methods.paymentMethods.size > 1 })
            return methods
        }
    }

    @Test
    fun payCancelsTheActivePaymentCodeThenOpensTheNearbyStation() {
        lateinit var code: JsonObject
        // The test keeps the seeded object because the stub backend changes it in place. That is
        // where annullato is read after Pay has cancelled the code.
        pay {
            code = JsonObject().apply {
                addProperty("email", "mario.rossi@example.com")
                addProperty("codice", "12345678")
                addProperty("cardType", "WALLET")
                addProperty("attivo", true)
                addProperty("dataFineValidita", Instant.now().plusSeconds(600).toString())
            }
            it.state.pay.codes.add(code)
        }
        assertTrue(code.get("annullato").asBoolean)
        assertNull(activeCode())
    }

    @Test
    fun aLockedWalletIsReloadedAndCantUnlockAPump() {
        // Far from every station.
        pay(latitude = 43.0, longitude = 11.0) { it.state.user("mario.rossi@example.com").addProperty("walletBloccato", true) }
        // Far from any station, the no-store title shows, and its button is refused with the
        // locked-wallet toast without leaving the screen.
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.gas_station_title_without_store)) })
        TestApp.click(R.id.btnGasStation)
        assertEquals(TestApp.string(R.string.wallet_locked), toast())
        assertEquals(R.id.gasStationFragment, TestApp.destination())
    }

    @Test
    fun nearbyStationShowsTheNearestStoreWithItsServices() {
        pay()
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
        assertTrue(TestApp.shows("Napoli"))
        assertTrue(TestApp.shows("Super Senza Piombo"))
        TestApp.screenshot("pay-gas-station")
    }

    @Test
    fun withoutALocationTheNoStoreStateOffersTheWalletCode() {
        pay(latitude = null)
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.gas_station_title_without_store)) })
        assertEquals(TestApp.string(R.string.gas_station_cta_without_store), TestApp.view<TextView>(R.id.btnGasStation).text.toString())
        otpConfirmed()
        TestApp.click(R.id.btnGasStation)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
    }

    @Test
    fun withGpsOffTheModalLeadsToTheWalletWithTheBackendsBalance() {
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        // With GPS off, Pay opens a modal whose btnGeoWallet goes straight to the wallet, which
        // shows the balance from the backend.
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.click(R.id.btnPay)
        TestApp.click(R.id.btnGeoWallet)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
        assertTrue(TestApp.waitUntil { TestApp.shows("25,00") })
        TestApp.screenshot("pay-wallet")
    }

    @Test
    fun lastPaymentIsOfferedAndReusedAtThePumps() {
        lastPaymentOffered(20, false)
        // The modal text is formatted from the saved amount, 20, and the wallet's method name.
        assertTrue(TestApp.shows(TestApp.string(R.string.last_payment_modal_unlock_desc, 20, TestApp.string(R.string.last_payment_modal_method_wallet))))
        TestApp.click(R.id.btnEasyPositive)
        assertTrue(TestApp.waitForDestination(R.id.chooseColumnFragment))
    }

    @Test
    fun lastPaymentSwitchedToACodeGivesTheWalletCode() {
        lastPaymentOffered(15, true)
        // imgRemoveUnlock switches the offer from unlocking a pump to a code. The code created
        // then carries the saved 15 as importoAutorizzato.
        TestApp.click(R.id.imgRemoveUnlock)
        TestApp.click(R.id.btnEasyPositive)
        assertTrue(TestApp.waitUntil { modal("PayCodeModal")?.isResumed == true })
        assertEquals(activeCode()!!.get("codice").asString, TestApp.view<TextView>(R.id.txtCode).text.toString())
        assertEquals(15.0, activeCode()!!.get("importoAutorizzato").asDouble, 0.0)
    }

    @Test
    fun lastPaymentDeclinedIsDeletedAndTheMethodIsChosen() {
        lastPaymentOffered(20, false)
        // Declining deletes the saved last payment and falls through to the method choice.
        TestApp.click(R.id.btnEasyNegative)
        assertNull(Preferences.getLastPayment())
        assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
    }

    @Test
    fun lastWalletPaymentAboveTheBalanceIsNotOffered() {
        // An amount of 30 isn't offered: the flow goes straight to the method choice, and the
        // saved last payment is kept.
        lastPaymentOffered(30, false)
        assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
        assertNotNull(Preferences.getLastPayment())
    }

    @Test
    fun payingAsksTheOtpSentBySmsFirst() {
        pay()
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
        TestApp.click(R.id.btnGasStation)
        val screen = TestApp.currentFragment()!!
        assertTrue(TestApp.waitUntil { screen.childFragmentManager.findFragmentByTag("OtpModal")?.isResumed == true })
        // otpSent maps the session's token to the code sent. Its i-th character goes into the i-th
        // field, and confirming leads to the method choice.
        val sent = TestApp.backend.state.shell.otpSent[Preferences.user!!.accessToken]!!
        listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4).forEachIndexed { i, id -> TestApp.type(id, sent[i].toString()) }
        TestApp.click(R.id.btnConfirm)
        assertTrue(TestApp.waitForDestination(R.id.paymentMethodFragment))
    }

    @Test
    fun theSavedMethodsComeBetweenTheWalletAndAddNewAndLeadToTheirNextStep() {
        // The wallet comes first, the saved methods follow in backend order by token, and
        // AddNewMethod comes last.
        val methods = chooseMethod().paymentMethods
        assertTrue(methods.first() is PaymentMethod.Wallet)
        assertEquals(listOf("pm-card-1", "pm-paypal-1"), methods.drop(1).dropLast(1).map { it.token })
        assertTrue(methods.last() is PaymentMethod.AddNewMethod)
        TestApp.screenshot("pay-methods")
        // Page 1 is the first saved method, a card. Its call to action opens the third-party
        // screen with that token and method in its arguments.
        TestApp.view<ViewPager>(R.id.vpMethod).currentItem = 1
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.braintreeFragment))
        val args = ThirdPartyMethodsFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments())
        assertEquals("pm-card-1", args.paymentToken)
        assertTrue(args.paymentMethod is PaymentMethod.Card)
    }

    @Test
    fun anAmountFromTheWalletGivesATenMinuteCode() {
        // This position is near the station whose address is passed, so the wait in chooseMethod
        // looks for that text instead.
        chooseMethod(41.9120, 12.5470, "Via Tiburtina 500")
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        assertEquals(listOf(5f, 10f, 15f, 20f, 25f), (TestApp.currentFragment() as WalletFragment).pagerAdapter.amountList)
        // Page 3 of the amounts 5, 10, 15, 20, 25 is 20, which the saved last payment then
        // records.
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { modal("PayCodeModal")?.isResumed == true })
        val code = activeCode()!!
        assertEquals(code.get("codice").asString, TestApp.view<TextView>(R.id.txtCode).text.toString())
        // The code lasts ten minutes, measured from its validity start to its end as set by the
        // backend.
        assertEquals(10, Duration.between(Instant.parse(code.get("dataInizioValidita").asString), Instant.parse(code.get("dataFineValidita").asString)).toMinutes())
        assertEquals(20, Preferences.getLastPayment()!!.amount)
    }

    @Test
    fun theWalletsRefusalsShowTheirToastAndGoBackToTheStation() {
        chooseMethod()
        // The user is changed after the method screen has loaded, so the refusal comes when the
        // wallet is chosen. Its toast shows, and the flow goes back to the station.
        TestApp.backend.state.user("mario.rossi@example.com").addProperty("doiCellulareConfermato", false)
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { toast() == "Conferma il tuo numero di cellulare per usare Q8 Pay" })
        assertTrue(TestApp.waitForDestination(R.id.gasStationFragment))
    }

    /** Near the station, the wallet code flow: the wallet's amounts, then the code's duration. */
    private fun timedCode(minutesPage: Int): WalletCodeModal {
        pay()
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Marina 20") })
        otpConfirmed()
        // The station's second call to action goes straight to the wallet amounts.
        TestApp.click(R.id.txtGasStationSecondCta)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
        assertTrue(TestApp.waitUntil { TestApp.view<ViewPager>(R.id.vpPay).adapter?.count ?: 0 > 0 })
        // Page 3 picks 20 again. The next screen's own vpPay then picks the duration by page.
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = 3
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitForDestination(R.id.timePayFragment))
        TestApp.view<ViewPager>(R.id.vpPay).currentItem = minutesPage
        TestApp.click(R.id.btnCreateCode)
        assertTrue(TestApp.waitUntil { modal("PayCodeModal")?.isResumed == true })
        return modal("PayCodeModal") as WalletCodeModal
    }

    @Test
    fun timedCodeIsGivenByTheBackendWithItsExpiry() {
        // Page 6 gives a code ending about 1440 minutes, a day, from now; the range leaves room
        // for the time the test takes.
        val modal = timedCode(minutesPage = 6)
        val code = activeCode()!!
        assertEquals(20.0, code.get("importoAutorizzato").asDouble, 0.0)
        val hours = Duration.between(Instant.now(), Instant.parse(code.get("dataFineValidita").asString)).toMinutes()
        assertTrue(hours in 1430..1440)
        assertEquals(code.get("codice").asString, TestApp.view<TextView>(R.id.txtCode).text.toString())
        assertTrue(modal.requireView().findViewById<ImageView>(R.id.ivBarcode).drawable != null)
        TestApp.screenshot("pay-wallet-code")
        // The station takes the code: the wallet pays.
        TestApp.backend.state.useCode(code.get("codice").asString, 20.0)
        // The seeded balance, shown as 25,00 in the wallet test, drops by the 20 used and leaves
        // 5.
        assertEquals(5.0, TestApp.backend.state.user("mario.rossi@example.com").get("saldoWallet").asDouble, 0.0)
    }

    @Test
    fun cancellingATimedCodeCancelsItInTheBackend() {
        timedCode(minutesPage = 0)
        TestApp.click(R.id.txtCancelCode)
        // The cancel returns to the main screen, no code stays active, and the success toast
        // carries payment_code_aborted.
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertNull(activeCode())
        assertEquals(TestApp.string(R.string.payment_code_aborted), greenToast())
    }

    @Test
    fun cancellingACodeNoLongerActiveShowsTheRefusal() {
        timedCode(minutesPage = 0)
        // Marking the code inactive in the backend makes the cancel call fail. After the error
        // toast, the 500 ms advance gives any success toast time to appear, and none must.
        activeCode()!!.addProperty("attivo", false)
        TestApp.click(R.id.txtCancelCode)
        assertTrue(TestApp.waitUntil { toast() != null })
        TestApp.advance(500)
        assertNull(greenToast())
    }

    @Test
    fun aBalanceTooLowGoesToTheRecharge() {
        // A balance of 0.5 makes the wallet refuse the amounts, so its primary call to action
        // becomes the recharge and opens RechargeWalletModal.
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.user("mario.rossi@example.com").addProperty("saldoWallet", 0.5) }
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        TestApp.workManager()
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.click(R.id.btnPay)
        TestApp.click(R.id.btnGeoWallet)
        assertTrue(TestApp.waitForDestination(R.id.walletFragment))
        assertTrue(TestApp.waitUntil { toast() == "Credito del wallet insufficiente: ricarica il wallet" })
        assertEquals(TestApp.string(R.string.q8_pay_step_recharge_wallet), TestApp.view<TextView>(R.id.btnMethodPrimaryCta).text.toString())
        TestApp.click(R.id.btnMethodPrimaryCta)
        assertTrue(TestApp.waitUntil { modal("RechargeWalletModal") != null })
    }
}
