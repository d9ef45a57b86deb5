/*
 * Tests the new-privacy screen for a member the backend sends there after sign-in. The @Before
 * step signs in as sara and finds confirm disabled until the acceptance box is ticked, then
 * confirms. Each test then finishes the consent step and checks the privacy object the backend
 * stored for her.
 */
package it.galnemex.q8.app.main.latest_privacy

import android.view.View
import com.google.gson.JsonObject
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.continueWith
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member whose privacy version is "-1" accepts the new privacy after signing in. */
@RunWith(RobolectricTestRunner::class)
class LatestPrivacyTest {

    /**
     * A getter, so every read fetches the current object from the backend state. Writing to it
     * changes what the backend will use.
     */
    private val privacy: JsonObject get() = TestApp.backend.state.user("sara.blu@example.com")!!.getAsJsonObject("privacy")

    @Before
    fun signIn() {
        AuthScreens.openAccess()
        continueWith("sara.blu@example.com")
        TestApp.type(R.id.tieSignInPassword, "Password1!")
        TestApp.click(R.id.btnSignInContinue)
        assertTrue(TestApp.waitForDestination(R.id.newPrivacyFragment))
        // The confirm button stays disabled until cbAcceptance is ticked.
        assertFalse(TestApp.view<View>(R.id.btnConfirm).isEnabled)
        TestApp.click(R.id.cbAcceptance)
        TestApp.screenshot("new_privacy")
        TestApp.click(R.id.btnConfirm)
    }

    @Test
    fun acceptingStoresTheChoicesAndLeavesForMain() {
        // Ticking the first modal box before confirming is what produces marketing "S" while
        // profiling stays "N".
        TestApp.click(R.id.nCBModalPrivacy1)
        TestApp.screenshot("new_privacy_modal")
        TestApp.click(R.id.btnConfirm)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertEquals("2", privacy.get("policyVersion").asString)
        assertEquals("S", privacy.get("consensoMarketing").asString)
        assertEquals("N", privacy.get("consensoProfilazione").asString)
    }

    @Test
    fun decliningTheConsentsStillTakesThePolicy() {
        // Profiling is set to "S" beforehand, so reading "N" afterwards proves that declining
        // overwrote it, while policyVersion still becomes "2".
        privacy.addProperty("consensoProfilazione", "S")
        TestApp.click(R.id.btnNegate)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertEquals("2", privacy.get("policyVersion").asString)
        assertEquals("N", privacy.get("consensoProfilazione").asString)
    }
}
