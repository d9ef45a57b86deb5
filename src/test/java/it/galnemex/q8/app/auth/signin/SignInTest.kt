/*
 * Drives sign-in end to end through AuthScreens and TestApp: each test opens the access screen,
 * enters an e-mail and a password, then checks where navigation lands and what Preferences holds.
 * The outcomes covered are the main screen, the backend's error toast, a password refused by the
 * app before any request, phone verification, and the wizard with its first step skipped. The
 * fingerprint tests enroll a fingerprint through Robolectric shadows and then accept or skip the
 * offer to save credentials. On acceptance, the test clears the server sessions and the stored
 * user, so the next start can only get in through the biometric prompt.
 */
package it.galnemex.q8.app.auth.signin

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.continueWith
import it.galnemex.q8.app.auth.AuthScreens.toast
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * Password login, the offer to save the credentials and the biometric login with them
 * at the next start. The main screen has its own tests: these tests stop where the app
 * leaves for it (destination mainFragment).
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Ends with AuthScreens.clickAndWait. signInWithAFingerprintEnrolled instead clicks and then
     * polls for mainFragment itself.
     */
    private fun signIn(email: String, password: String) {
        AuthScreens.openAccess()
        continueWith(email)
        TestApp.type(R.id.tieSignInPassword, password)
        AuthScreens.clickAndWait(R.id.btnSignInContinue)
    }

    /** A device with an enrolled fingerprint (Robolectric's sensor stand-in). */
    private fun enrollFingerprint() {
        val context = TestApp.activity
        // Sets both the package-manager feature flag and the manager's hardware-detected flag and
        // enrolled count, so a check of either one sees a usable sensor.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
    }

    @Test
    fun rightPasswordSignsInAndLeavesForMain() {
        signIn("mario.rossi@example.com", "Password1!")
        assertEquals(R.id.mainFragment, TestApp.destination())
        // The stored user carries the card number this account has on the backend, so a successful
        // sign-in also persisted the profile.
        assertEquals("7000000000000001", Preferences.getUser()!!.numeroCarta)
    }

    @Test
    fun wrongPasswordShowsTheBackendMessage() {
        signIn("mario.rossi@example.com", "Sbagliata1")
        assertEquals(R.id.signInFragment, TestApp.destination())
        assertEquals("Password non corretta", toast())
    }

    @Test
    fun passwordOutsideTheRuleIsNotSent() {
        signIn("mario.rossi@example.com", "corta")
        assertEquals(R.id.signInFragment, TestApp.destination())
        // "corta" breaks the password rule, so the toast is the app's own string. The assertNull
        // shows that no user was stored.
        assertEquals(TestApp.string(R.string.recover_pwd_invalid), toast())
        assertNull(Preferences.getUser())
    }

    @Test
    fun unconfirmedPhoneGoesToPhoneVerification() {
        signIn("paolo.gialli@example.com", "Password1!")
        assertEquals(R.id.verifyPhoneFragment, TestApp.destination())
        // The verification screen receives the account's phone number as its phoneNumber argument.
        assertEquals("3339876543", TestApp.currentFragment()!!.requireArguments().getString("phoneNumber"))
    }

    @Test
    fun nonClubUserGoesToTheWizardWithoutItsFirstStep() {
        signIn("marco.viola@example.com", "Password1!")
        assertEquals(R.id.signUpWizardFragment, TestApp.destination())
        assertTrue(TestApp.currentFragment()!!.requireArguments().getBoolean("skipFirst"))
    }

    /** Signed in with the password on a device that has a fingerprint: the offer to save the credentials. */
    private fun signInWithAFingerprintEnrolled() {
        AuthScreens.openAccess()
        // Reads TestApp.activity, so it runs after openAccess. It also runs before the password is
        // sent, so the sensor is in place when the save offer appears.
        enrollFingerprint()
        continueWith("mario.rossi@example.com")
        TestApp.type(R.id.tieSignInPassword, "Password1!")
        TestApp.click(R.id.btnSignInContinue)
        TestApp.waitUntil { TestApp.destination() == R.id.mainFragment }
    }

    @Test
    fun savedCredentialsSignInWithTheFingerprintAtTheNextStart() {
        signInWithAFingerprintEnrolled()
        TestApp.screenshot("save_login")
        TestApp.click(R.id.btnSaveCredentials)
        assertEquals("mario.rossi@example.com" to "Password1!", Preferences.getSavedCredentials())

        // With the server sessions and the stored user gone, the saved credentials are the only
        // way back in. Reaching mainFragment after the prompt therefore shows they were used.
        TestApp.backend.state.sessions.clear()
        Preferences.removeUser()
        AuthScreens.openAccess(again = true)
        // Completes the biometric prompt that the access screen opened on the new start, as a
        // successful fingerprint read.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        TestApp.waitUntil { TestApp.destination() == R.id.mainFragment }
        assertEquals(R.id.mainFragment, TestApp.destination())
        assertEquals("mario.rossi@example.com", Preferences.getUser()!!.email)
    }

    @Test
    fun skippingSavesNothing() {
        signInWithAFingerprintEnrolled()
        TestApp.click(R.id.txtCancel)
        // Cancelling the offer leaves getSavedCredentials null.
        assertNull(Preferences.getSavedCredentials())
    }
}
