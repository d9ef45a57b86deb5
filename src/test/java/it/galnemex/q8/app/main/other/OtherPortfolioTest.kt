package it.galnemex.q8.app.main.other

import android.widget.LinearLayout
import androidx.core.view.children
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.google.gson.JsonObject
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.PaymentMethodElement
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Instant

/** J4: the Other tab's saved payment methods row. */
@RunWith(RobolectricTestRunner::class)
class OtherPortfolioTest {

    @Test
    fun theRowCancelsTheActiveCodeThenListsTheSavedMethods() {
        val code = JsonObject().apply {
            addProperty("email", "mario.rossi@example.com")
            addProperty("codice", "12345678")
            addProperty("cardType", "WALLET")
            addProperty("attivo", true)
            addProperty("dataFineValidita", Instant.now().plusSeconds(600).toString())
        }
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null; it.state.pay.codes.add(code) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        // The startup provider that a device creates with the process (the provider's library needs WorkManager).
        runCatching { WorkManager.getInstance(TestApp.activity) }
            .onFailure { Robolectric.setupContentProvider(InitializationProvider::class.java, "it.q8.app.clubq8.androidx-startup") }
        TestApp.backend.state.shell.otpConfirmed.add(Preferences.user!!.accessToken)
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.mePortfolio)
        assertTrue(TestApp.waitUntil {
            runCatching { TestApp.view<LinearLayout>(R.id.llPortfolio).children.filterIsInstance<PaymentMethodElement>().count() == 2 }.getOrDefault(false)
        })
        assertTrue(code.get("annullato").asBoolean)
        assertEquals(listOf("Carta personale", "Account PayPal"),
            TestApp.view<LinearLayout>(R.id.llPortfolio).children.filterIsInstance<PaymentMethodElement>().map { it.title }.toList())
    }
}
