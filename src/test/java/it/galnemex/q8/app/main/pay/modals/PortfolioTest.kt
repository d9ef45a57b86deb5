/*
 * Robolectric tests cover the modal listing saved payment methods, opened from the Other tab and
 * checked against the backend's method list for the user. portfolio launches the app, marks the
 * session's OTP as confirmed, opens the modal and waits for its rows. rows reads the
 * PaymentMethodElement children of llPortfolio and returns an empty list while the view can't be
 * found, so waits can poll it. Renames and removals go through openRow, additions through offer on
 * the add sheet. Outcomes are read back from the backend list by index and from the latest toast.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.PaymentMethodElement
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Instant

/** The saved payment methods (portfolio) from the Other tab: list, rename, remove and add. */
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {

    private val user = "mario.rossi@example.com"

    /** Opens the portfolio from its row in the Other tab. */
    private fun portfolio(prepare: (stub.backend.Backend) -> Unit = {}): PortfolioModal {
        TestApp.launch(signedInAs = user, prepare = prepare)
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.mainFragment })
        TestApp.workManager()
        // The session's one-time code is already confirmed, so no code is asked first.
        TestApp.backend.state.shell.otpConfirmed.add(Preferences.user!!.accessToken)
        TestApp.click(R.id.txtTabOther)
        // The modal is a child of OtherFragment, so that fragment is taken from MainFragment's
        // children to look it up by tag.
        val other = (TestApp.currentFragment() as MainFragment).childFragmentManager.fragments.filterIsInstance<OtherFragment>().first()
        TestApp.click(R.id.mePortfolio)
        assertTrue(TestApp.waitUntil { rows().isNotEmpty() })
        return other.childFragmentManager.findFragmentByTag("PortfolioModal") as PortfolioModal
    }

    /**
     * Any failure to find the list, as before the modal is shown, yields an empty list instead of
     * ending the wait.
     */
    private fun rows(): List<PaymentMethodElement> = runCatching {
        TestApp.view<LinearLayout>(R.id.llPortfolio).children.filterIsInstance<PaymentMethodElement>().toList()
    }.getOrDefault(emptyList())

    /** Taps the row's edit or remove icon. */
    private fun openRow(title: String) {
        // The same icon opens the edit sheet for a card and the remove confirmation for the other
        // seeded method, as the tests show.
        rows().first { it.title == title }.findViewById<android.view.View>(R.id.imgRemoveMethod).performClick()
        TestApp.advance(100)
    }

    /**
     * The seeded list holds the card at index 0 and the second method at index 1, the order the
     * rows show.
     */
    private fun saved() = TestApp.backend.state.payments.methods[user]!!

    private fun toast(id: Int): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun savedMethodsShowAfterTheActiveCodeIsCancelledAndACardIsRenamed() {
        val code = JsonObject().apply {
            addProperty("email", user)
            addProperty("codice", "12345678")
            addProperty("cardType", "WALLET")
            addProperty("attivo", true)
            addProperty("dataFineValidita", Instant.now().plusSeconds(600).toString())
        }
        portfolio { it.state.pay.codes.add(code) }
        // Opening the modal cancels the active code, like Pay does, before the saved methods are
        // listed.
        assertTrue(code.get("annullato").asBoolean)
        assertEquals(listOf("Carta personale", "Account PayPal"), rows().map { it.title })
        assertTrue(TestApp.shows(TestApp.string(R.string.portfolio_card_expire, "12/2030")))
        assertTrue(TestApp.shows(user))
        TestApp.screenshot("portfolio")

        openRow("Carta personale")
        TestApp.type(R.id.tieAddCardName, "Carta lavoro")
        TestApp.click(R.id.btnEditPaymentMethodSave)
        assertTrue(TestApp.waitUntil { rows().any { it.title == "Carta lavoro" } })
        assertEquals("Carta lavoro", saved()[0].get("description").asString)
        assertEquals(TestApp.string(R.string.edit_card_success), toast(R.id.txtToastGreenMessage))
    }

    @Test
    fun aLabelThatAnotherMethodHasIsRefused() {
        // The second method already has the label, so renaming the first to it is refused, and the
        // backend keeps the old description.
        portfolio { it.state.payments.methods[user]!![1].addProperty("description", "Carta lavoro") }
        openRow("Carta personale")
        TestApp.type(R.id.tieAddCardName, "Carta lavoro")
        TestApp.click(R.id.btnEditPaymentMethodSave)
        assertTrue(TestApp.waitUntil { toast(R.id.txtToastErrorMessage) == TestApp.string(R.string.edit_card_error) })
        assertEquals("Carta personale", saved()[0].get("description").asString)
    }

    @Test
    fun removingAMethodDeletesItInTheBackend() {
        portfolio()
        openRow("Account PayPal")
        assertTrue(TestApp.shows(TestApp.string(R.string.remove_payment_paypal_title)))
        TestApp.click(R.id.txtRemovePaymentMethodCta)
        assertTrue(TestApp.waitUntil { rows().map { it.title } == listOf("Carta personale") })
        assertEquals(listOf("pm-card-1"), saved().map { it.get("token").asString })
    }

    /** Taps the method offered under this title in the add sheet (a second tap waits out the debounce). */
    private fun offer(title: Int) {
        // Advancing a second first lets a tap soon after an earlier one get past the debounce.
        TestApp.advance(1000)
        TestApp.view<LinearLayout>(R.id.llAddPaymentMethod).children.filterIsInstance<PaymentMethodElement>()
            .first { it.title == TestApp.string(title) }.performClick()
        TestApp.advance(100)
    }

    private fun addCard(label: String) {
        offer(R.string.add_payment_card_title)
        TestApp.type(R.id.tieAddCardNumber, "4111111111111111")
        TestApp.type(R.id.tieAddCardHolder, "Mario Rossi")
        TestApp.type(R.id.tieAddCardExpiry, "12/2031")
        TestApp.type(R.id.tieAddCardCvv, "123")
        TestApp.type(R.id.tieAddCardLabel, label)
        TestApp.click(R.id.btnAddCardSave)
    }

    @Test
    fun aNewCardIsDeclinedByTheProviderAndSavedWithItsLabelOncePaid() {
        portfolio()
        TestApp.click(R.id.btnPortfolioAdd)
        addCard("Carta viaggi")
        // The provider declines until providerPays is set, and the backend list stays at its two
        // methods.
        assertTrue(TestApp.waitUntil { toast(R.id.txtToastErrorMessage) == TestApp.string(R.string.ops) })
        assertEquals(2, saved().size)

        TestApp.backend.state.payments.providerPays = true
        addCard("Carta viaggi")
        // The portfolio reloads without waiting for the label call, so the label is awaited in the backend.
        assertTrue(TestApp.waitUntil { rows().size == 3 && saved().any { it.get("description") == JsonPrimitive("Carta viaggi") } })
        // The new card is appended at index 2, with its type, network, last four digits and the
        // label typed.
        val card = saved()[2]
        assertEquals(listOf("CREDITCARD", "Visa", "1111", "Carta viaggi"),
            listOf("tipo", "cardType", "last4", "description").map { card.get(it).asString })
    }

    @Test
    fun satispayIsSavedOnlyWithItsAppAndPostePayIsALocalPreference() {
        portfolio()
        TestApp.click(R.id.btnPortfolioAdd)
        offer(R.string.add_payment_satispay_title)
        // With no app resolving the satispay: URI, the offer only shows an error toast.
        assertEquals(TestApp.string(R.string.add_payment_satispay_not_fund), toast(R.id.txtToastErrorMessage))

        val packages = shadowOf(TestApp.activity.packageManager)
        // Registering an activity for the URI lets the same offer save the method, appended at
        // index 2.
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("satispay:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.satispay.customer"; name = "Main" } })
        offer(R.string.add_payment_satispay_title)
        assertTrue(TestApp.waitUntil { rows().any { it.title == "Account Satispay" } })
        assertEquals("SATISPAY", saved()[2].get("tipo").asString)

        TestApp.click(R.id.btnPortfolioAdd)
        offer(R.string.add_payment_postepay_title)
        // Without the package, the offer opens its store page. Once the package is installed, the
        // row appears only as a local preference, and the backend keeps three methods.
        assertEquals("https://play.google.com/store/apps/details?id=posteitaliane.posteapp.apppostepay",
            shadowOf(TestApp.activity.application).nextStartedActivity.dataString)
        packages.installPackage(android.content.pm.PackageInfo().apply { packageName = "posteitaliane.posteapp.apppostepay" })
        offer(R.string.add_payment_postepay_title)
        assertTrue(TestApp.waitUntil { rows().any { it.title == "Account Postepay" } })
        assertTrue(Preferences.isPPayAdded())
        assertEquals(3, saved().size)
    }
}
