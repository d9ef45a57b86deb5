/*
 * Drives the account screen of the signed-in test user through Robolectric, each test starting
 * from AccountScreen.open, which waits until the screen's addresses are loaded. Taps that open a
 * web page are finished by AccountScreen.pageGoesTo, which feeds the page's client a follow-up
 * address as if the site had navigated there; the screen then shows an info dialog or signs out.
 * Sign-out is checked on the device, by the stored user being gone, and on the backend stub, by
 * its session list.
 */
package it.galnemex.q8.app.main.other.account

import android.widget.EditText
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile, the e-mail change, the social dissociation, the account deletion and the logout. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private fun field(id: Int) = TestApp.view<EditText>(id).text.toString()

    @Test
    fun profileMailChangeSocialDissociationAndLogout() {
        AccountScreen.open()
        assertEquals("Mario", field(R.id.tieName))
        assertEquals("Rossi", field(R.id.tieSurname))
        // The e-mail keeps the first three characters of its local part and masks the other eight;
        // the phone keeps only its last three digits.
        assertEquals("mar********@example.com", field(R.id.tieEmail))
        assertEquals("*******567", field(R.id.tiePhone))
        TestApp.screenshot("account")

        TestApp.click(R.id.tieEmail)
        // The test pairs the esito value in the follow-up address with the change-mail info dialog
        // it checks next.
        AccountScreen.pageGoesTo("https://www.fuelclub.example/area-riservata/private/richiestaModificaEmail",
            "https://www.fuelclub.example/profilo?esito=emailchange_request_ok")
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.account_change_mail_info)) })
        TestApp.screenshot("account_info")
        TestApp.click(R.id.btnDialogCta)
        assertTrue(TestApp.waitUntil { !TestApp.shows(TestApp.string(R.string.account_change_mail_info)) })

        TestApp.click(R.id.txtRemoveSocial)
        AccountScreen.pageGoesTo("https://www.fuelclub.example/area-riservata/private/richiesta-elimina-account",
            "https://www.fuelclub.example/profilo?esito=dissociasocial_request_ok")
        assertTrue(TestApp.waitUntil { TestApp.shows(TestApp.string(R.string.account_disassociate_social_info)) })
        TestApp.click(R.id.btnDialogCta)

        // This tap only opens the logout modal, which the screenshot captures before anything is
        // confirmed.
        TestApp.click(R.id.txtLogout)
        TestApp.screenshot("account_logout")
        // the modal's own logout, above the screen's
        TestApp.click(R.id.txtLogout)
        assertTrue(TestApp.waitForDestination(R.id.accessFragment))
        assertNull(Preferences.getUser())
        // No sessions left on the stub means the logout reached the backend, not only the local
        // storage.
        assertEquals(0, TestApp.backend.state.sessions.size)
    }

    @Test
    fun aDeletedAccountLogsOut() {
        AccountScreen.open()
        TestApp.click(R.id.txtRemoveAccount)
        // Deletion runs on another host; a redirect to the logout address alone must bring back
        // the access screen.
        AccountScreen.pageGoesTo("https://www.fuelbrand.example/reserved-area/private/delete-account-request",
            "https://www.fuelclub.example/logout")
        assertTrue(TestApp.waitForDestination(R.id.accessFragment))
        assertNull(Preferences.getUser())
    }
}
