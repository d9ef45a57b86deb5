/*
 * Tests the privacy consents screen of the Other tab against the user's privacy object on the
 * backend stub. privacy signs in, opens the screen and lets 500 ms pass before the checks, after
 * an optional prepare step edits the stub's user. consents reads the stored consents back. The
 * save button is enabled only while the checkboxes differ from the saved consents, which both
 * tests check before and after saving.
 */
package it.galnemex.q8.app.main.other.privacy

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.Backend

/** The privacy consents of the Other tab. */
@RunWith(RobolectricTestRunner::class)
class PrivacyTest {

    private val mario = "mario.rossi@example.com"

    private fun privacy(prepare: (Backend) -> Unit = {}) {
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null; prepare(it) }
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.mePrivacy)
        assertTrue(TestApp.waitForDestination(R.id.privacyFragment))
        TestApp.advance(500)
    }

    private fun consents() = TestApp.backend.state.user(mario).getAsJsonObject("privacy")

    private fun save() = TestApp.view<View>(R.id.btnSavePrefs)

    @Test
    fun aChangedConsentIsSavedAndTheReloadedUserShowsIt() {
        privacy()
        assertFalse(TestApp.view<CheckBox>(R.id.cbPrivacy1).isChecked)
        assertFalse(save().isEnabled)
        TestApp.screenshot("privacy")
        TestApp.click(R.id.cbPrivacy1)
        assertTrue(save().isEnabled)
        TestApp.click(R.id.cbPrivacy1)
        // Unchecking restores the saved state, so save is disabled again.
        assertFalse(save().isEnabled)
        TestApp.click(R.id.cbPrivacy3)
        TestApp.click(R.id.btnSavePrefs)
        // The locally stored user is updated after the save, and the backend is read once it shows
        // the new consent.
        assertTrue(TestApp.waitUntil { Preferences.user!!.privacy!!.consensoTerzePartiGranted == true })
        assertTrue(consents()["consensoTerzePartiGranted"].asBoolean)
        assertFalse(consents()["consensoMarketingGranted"].asBoolean)
        // A plain save keeps policy version 1, and cbPrivacy3 is the third-party consent.
        assertEquals("1", consents()["policyVersion"].asString)
        assertTrue(TestApp.view<CheckBox>(R.id.cbPrivacy3).isChecked)
        assertFalse(save().isEnabled)

        val terms = TestApp.view<TextView>(R.id.txtTerms)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).first().onClick(terms)
        assertTrue(TestApp.waitForDestination(R.id.privacyWebViewFragment))
    }

    @Test
    fun withoutAPolicyVersionTheNewPrivacyModalTakesTheCurrentPolicy() {
        // A policy version of 0 brings up the new-policy entrance on the screen.
        privacy { it.state.user(mario).getAsJsonObject("privacy").addProperty("policyVersion", "0") }
        assertEquals(View.VISIBLE, TestApp.view<View>(R.id.clNewPrivacyEntrance).visibility)
        TestApp.click(R.id.btnShowHow)
        TestApp.advance(500)
        TestApp.click(R.id.nCBModalPrivacy1)
        TestApp.click(R.id.btnConfirm)
        // Confirming the modal stores the current version 2 together with the consent checked in
        // it, marketing here, which cbPrivacy1 then shows.
        assertTrue(TestApp.waitUntil { consents()["policyVersion"].asString == "2" })
        assertTrue(consents()["consensoMarketingGranted"].asBoolean)
        assertTrue(TestApp.waitUntil { !TestApp.shows(TestApp.string(R.string.privacy_new_entrance)) })
        assertTrue(TestApp.view<CheckBox>(R.id.cbPrivacy1).isChecked)
        assertFalse(save().isEnabled)
    }
}
