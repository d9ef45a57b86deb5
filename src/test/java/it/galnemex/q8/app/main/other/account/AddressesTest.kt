package it.galnemex.q8.app.main.other.account

import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The addresses on the account screen, kept by the backend. */
@RunWith(RobolectricTestRunner::class)
class AddressesTest {

    /**
     * Key of the user's entries in the backend's shipping and billing maps.
     */
    private val mario = "mario.rossi@example.com"

    /**
     * The !! throws when the stub holds no shipping list for mario, so after clearing the maps it
     * is read only once a save has written one.
     */
    private fun shipping(): List<JsonObject> = TestApp.backend.state.account.shipping[mario]!!

    /** Searches the places stand-in and picks the address found. */
    private fun pick(query: String, found: String) {
        // A view lookup throws while the form is not shown, so runCatching turns its presence into
        // a condition to wait on.
        assertTrue(TestApp.waitUntil { runCatching { TestApp.view<TextView>(R.id.tieSearch) }.isSuccess })
        TestApp.type(R.id.tieSearch, query)
        assertTrue(TestApp.waitUntil { TestApp.shows(found) })
        // Result rows are TextViews themselves and the match is on their whole text, so found must
        // be the full formatted line.
        TestApp.view<RecyclerView>(R.id.rvAddress).children.first { (it as TextView).text == found }.performClick()
        assertTrue(TestApp.waitUntil { runCatching { TestApp.view<TextView>(R.id.btnSaveAddress) }.isSuccess })
    }

    /** Taps the row of the shipping list that shows this address. */
    private fun row(address: String) {
        // Only rows currently attached to the list are searched, and tvAddress1 must equal the
        // address exactly.
        TestApp.view<RecyclerView>(R.id.rvShippingAddress).children
            .first { it.findViewById<TextView>(R.id.tvAddress1).text == address }.performClick()
        assertTrue(TestApp.waitUntil { runCatching { TestApp.view<TextView>(R.id.btnSaveAddress) }.isSuccess })
    }

    @Test
    fun backendAddressesAreAddedEditedAndRemoved() {
        AccountScreen.open()
        // the default shipping and the billing address on the cards, the other one in the list
        for (text in listOf("Via Roma 1", "00100 Roma, RM - IT", "Piazza Venezia 5", "00186 Roma, RM - IT", "Via Garibaldi 12", "20121 Milano,MI - IT")) {
            // The message argument names the missing text when the assertion fails. The cards put
            // a space after the city's comma, the list row does not.
            assertTrue(text, TestApp.shows(text))
        }

        TestApp.click(R.id.tvAddAddress)
        pick("corso roma", "Via del Corso 10, 00186 Roma RM, Italia")
        // Choosing a search result fills the CAP and the city from it.
        assertEquals("00186", TestApp.view<TextView>(R.id.tieCap).text.toString())
        assertEquals("Roma", TestApp.view<AutoCompleteTextView>(R.id.txtProvice).text.toString())
        TestApp.screenshot("account_address")
        TestApp.click(R.id.btnSaveAddress)
        assertTrue(TestApp.waitUntil { TestApp.shows("Via del Corso 10") })
        val added = shipping().last()
        // countryCode carries the CAP, state the province code, and deliverTo joins name and
        // surname with a space.
        assertEquals(listOf("Via del Corso", "10", "00186", "Roma", "RM", "Mario Rossi", "3331234567"),
            listOf("street", "streetNumber", "countryCode", "city", "state", "deliverTo", "contact").map { added[it].asString })

        row("Via Garibaldi 12")
        TestApp.type(R.id.tieNum, "14")
        TestApp.click(R.id.btnSaveAddress)
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Garibaldi 14") })
        // S2 is the Garibaldi entry; only its street number changes, from 12 to 14.
        assertEquals("14", shipping().first { it["id"].asString == "S2" }["streetNumber"].asString)

        row("Via Garibaldi 14")
        TestApp.click(R.id.btnRemoveAddress)
        assertTrue(TestApp.waitUntil { !TestApp.shows("Via Garibaldi") })
        // Removal deletes the entry on the backend too, not only from the list.
        assertNull(shipping().firstOrNull { it["id"].asString == "S2" })

        // the billing card opens the billing form
        TestApp.view<RecyclerView>(R.id.rvFavoriteAddress).getChildAt(1).performClick()
        // The billing title confirms that the second card opened the billing form, which reuses
        // tieNum and btnSaveAddress.
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.account_add_billing_address)) })
        TestApp.type(R.id.tieNum, "7")
        TestApp.click(R.id.btnSaveAddress)
        assertTrue(TestApp.waitUntil { TestApp.shows("Piazza Venezia 7") })
        // Billing stores the number under houseNumber, and mario keeps a single billing entry.
        assertEquals("7", TestApp.backend.state.account.billing[mario]!!.single()["houseNumber"].asString)
    }

    @Test
    fun theFormRefusesMissingFieldsAndAShortCap() {
        AccountScreen.open()
        TestApp.click(R.id.tvAddAddress)
        TestApp.type(R.id.tieSearch, "via roma")
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Roma 101") })
        TestApp.screenshot("account_search")
        TestApp.click(R.id.tv_add_manual)
        assertTrue(TestApp.waitUntil { runCatching { TestApp.view<TextView>(R.id.btnSaveAddress) }.isSuccess })
        TestApp.click(R.id.btnSaveAddress)
        // With every field empty, the generic validation toast shows.
        assertEquals(TestApp.string(R.string.account_address_validate_error), AccountScreen.toast())

        TestApp.type(R.id.tieAddress, "Via Verdi")
        TestApp.type(R.id.tieNum, "3")
        TestApp.type(R.id.tieCap, "2012")
        // Passing false as filter sets the text without starting the drop-down filtering.
        TestApp.view<AutoCompleteTextView>(R.id.txtProvice).setText("Milano", false)
        TestApp.type(R.id.tieProvince, "Milano")
        TestApp.click(R.id.btnSaveAddress)
        // A four-digit CAP gets its own toast, and the backend still holds only its two starting
        // entries.
        assertEquals(TestApp.string(R.string.account_cap_error), AccountScreen.toast())
        assertEquals(2, shipping().size)

        TestApp.type(R.id.tieCap, "20122")
        TestApp.click(R.id.btnSaveAddress)
        assertTrue(TestApp.waitUntil { TestApp.shows("Via Verdi 3") })
        // The province typed as Milano is stored as the code MI.
        assertEquals("MI", shipping().last()["state"].asString)
    }

    @Test
    fun noMoreThanTwoAddressesBesidesTheDefault() {
        // deepCopy leaves the entry at index 1 untouched; the copy keeps its number 12 under a new
        // id and street, giving the default plus two others.
        AccountScreen.open { backend ->
            backend.state.account.shipping[mario]!!.add(backend.state.account.shipping[mario]!![1].deepCopy().apply {
                addProperty("id", "S3")
                addProperty("street", "Via Dante")
            })
        }
        assertTrue(TestApp.shows("Via Dante 12"))
        TestApp.click(R.id.tvAddAddress)
        // With three entries present, the add tap only toasts and the search form never opens.
        assertEquals(TestApp.string(R.string.account_address_limit_error), AccountScreen.toast())
        assertFalse(TestApp.shows(TestApp.string(R.string.account_search_address_hint)))
    }

    @Test
    fun aFirstShippingAddressIsCopiedToBilling() {
        // Clears the maps for every user, so mario starts with no shipping and no billing entry.
        AccountScreen.open { it.state.account.shipping.clear(); it.state.account.billing.clear() }
        assertTrue(TestApp.shows(TestApp.string(R.string.account_add_new_favorite_billing_address)))
        // the empty shipping card
        TestApp.view<RecyclerView>(R.id.rvFavoriteAddress).getChildAt(0).performClick()
        pick("nazionale", "Via Nazionale 25, 00184 Roma RM, Italia")
        // When checked, the save is expected to lead to a billing form prefilled with this
        // address, as the next lines check.
        TestApp.view<SwitchCompat>(R.id.swFavoriteAddress).isChecked = true
        TestApp.click(R.id.btnSaveAddress)

        // The prefilled billing form writes the CAP line without a space after the comma.
        assertTrue(TestApp.waitUntil { TestApp.shows("00184 Roma,RM - IT") })
        TestApp.screenshot("account_copy")
        assertTrue(TestApp.shows("Via Nazionale 25"))
        TestApp.click(R.id.btnSaveAddress)
        assertTrue(TestApp.waitUntil { !TestApp.shows(TestApp.string(R.string.account_add_new_favorite_billing_address)) })
        val billing = TestApp.backend.state.account.billing[mario]!!.single()
        // The same address under the billing keys, with the user's name and surname as separate
        // fields.
        assertEquals(listOf("Via Nazionale", "25", "00184", "Roma", "RM", "Mario", "Rossi"),
            listOf("address", "houseNumber", "postalCode", "city", "county", "name", "surname").map { billing[it].asString })
        // The first shipping entry becomes the default.
        assertTrue(shipping().single()["isDefault"].asBoolean)
    }
}
