/*
 * Covers password recovery from the sign-in screen, which is reached before each test by
 * continuing with the seeded address. The helpers request a PIN by e-mail and type a PIN one digit
 * per box. Codes are never guessed: sentCode reads them from the fake backend's outbox. The tests
 * cover a full recovery followed by sign-in with the new password, a wrong PIN, the new-password
 * checks and the input checks. The last test follows the SMS path, where a resend is possible only
 * after 30 seconds.
 */
package it.galnemex.q8.app.auth.recoverpwd

import app.auth.signin.handlers.RecoverPasswordClickListener
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.continueWith
import it.galnemex.q8.app.auth.AuthScreens.sentCode
import it.galnemex.q8.app.auth.AuthScreens.toast
import it.galnemex.q8.app.auth.signin.SignInFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Password recovery: a PIN by e-mail or SMS, then a new password. */
@RunWith(RobolectricTestRunner::class)
class RecoverPwdTest {

    @Before
    fun openSignIn() {
        AuthScreens.openAccess()
        continueWith("mario.rossi@example.com")
    }

    /**
     * Puts each character into the box with the same index in PIN_BOXES, e.g. "482913" puts '4' in
     * the first box and '3' in the sixth. A PIN longer than six characters would throw, and the
     * submit waits for the backend's answer.
     */
    private fun typePin(pin: String) {
        pin.forEachIndexed { i, digit -> TestApp.type(PIN_BOXES[i], digit.toString()) }
        AuthScreens.clickAndWait(R.id.btnRecoverPwdPin)
    }

    /**
     * After the e-mail request the PIN screen opens at once, while the code reaches the outbox a
     * little later, hence the wait.
     */
    private fun requestPinByEmail() {
        TestApp.click(R.id.txtSignInPasswordForgotten)
        assertEquals(R.id.recoverPwdFragment, TestApp.destination())
        TestApp.type(R.id.tieRecoverPwd, "mario.rossi@example.com")
        TestApp.click(R.id.btnRecoverPwd)
        assertEquals(R.id.recoverPwdPinFragment, TestApp.destination())
        assertTrue(TestApp.waitUntil { sentCode("mario.rossi@example.com") != null })
    }

    /**
     * Lets 1000 ms pass before typing, then submits and waits for a new screen or toast.
     */
    private fun signIn(password: String) {
        TestApp.advance(1000)
        TestApp.type(R.id.tieSignInPassword, password)
        AuthScreens.clickAndWait(R.id.btnSignInContinue)
    }

    @Test
    fun fullRecoveryThenTheNewPasswordSignsIn() {
        requestPinByEmail()
        TestApp.screenshot("recover_pwd_pin")
        typePin(sentCode("mario.rossi@example.com")!!)
        assertEquals(R.id.recoverPwdSaveFragment, TestApp.destination())
        TestApp.type(R.id.tieRecoverPwdSave, "Nuova2024")
        TestApp.type(R.id.tieRecoverPwdSaveConfirm, "Nuova2024")
        TestApp.click(R.id.btnRecoverPwdSave)
        // Success is awaited by its toast; 500 ms later the app is back on the recovery request
        // screen.
        assertTrue(TestApp.waitUntil { toast() == TestApp.string(R.string.recover_pwd_changed) })
        TestApp.advance(500)
        assertEquals(R.id.recoverPwdFragment, TestApp.destination())

        // Popping returns to sign-in, where the old password is now refused with the backend's
        // message and the new one reaches the main screen.
        AuthScreens.back()
        signIn("Password1!")
        assertEquals("Password non corretta", toast())
        signIn("Nuova2024")
        assertEquals(R.id.mainFragment, TestApp.destination())
    }

    @Test
    fun wrongPinIsRefused() {
        requestPinByEmail()
        // Picks whichever of two fixed PINs differs from the one sent, so the typed PIN is always
        // wrong.
        val wrong = if (sentCode("mario.rossi@example.com") == "000000") "111111" else "000000"
        typePin(wrong)
        assertEquals(R.id.recoverPwdPinFragment, TestApp.destination())
        assertEquals(TestApp.string(R.string.recover_pwd_pin_error), toast())
    }

    @Test
    fun newPasswordsMustMatchAndFollowTheRule() {
        requestPinByEmail()
        typePin(sentCode("mario.rossi@example.com")!!)
        TestApp.type(R.id.tieRecoverPwdSave, "Nuova2024")
        // The two fields differ in one digit, giving the save error; the next pair matches but
        // breaks the password rule.
        TestApp.type(R.id.tieRecoverPwdSaveConfirm, "Nuova2025")
        TestApp.screenshot("recover_pwd_save")
        TestApp.click(R.id.btnRecoverPwdSave)
        assertEquals(TestApp.string(R.string.recover_pwd_save_error), toast())
        TestApp.type(R.id.tieRecoverPwdSave, "nuova")
        TestApp.type(R.id.tieRecoverPwdSaveConfirm, "nuova")
        TestApp.click(R.id.btnRecoverPwdSave)
        assertEquals(TestApp.string(R.string.auth_signin_invalid_credentials), toast())
        // Neither attempt changed the stored password.
        assertEquals("Password1!", TestApp.backend.state.user("mario.rossi@example.com")!!.get("password").asString)
    }

    @Test
    fun inputIsCheckedBeforeAPinIsAsked() {
        // Submitting with nothing typed gives the empty-field error; "12" is rejected as a phone
        // number, and a partial address as an e-mail.
        TestApp.click(R.id.txtSignInPasswordForgotten)
        TestApp.screenshot("recover_pwd")
        TestApp.click(R.id.btnRecoverPwd)
        assertEquals(TestApp.string(R.string.recover_pwd_error_empty), toast())
        TestApp.type(R.id.tieRecoverPwd, "12")
        TestApp.click(R.id.btnRecoverPwd)
        assertEquals(TestApp.string(R.string.recover_pwd_error_phone), toast())
        TestApp.type(R.id.tieRecoverPwd, "mario.rossi@")
        TestApp.click(R.id.btnRecoverPwd)
        assertEquals(TestApp.string(R.string.recover_pwd_error_email), toast())
        assertEquals(R.id.recoverPwdFragment, TestApp.destination())
    }

    @Test
    fun smsChosenInTheModalAndResentAfterThirtySeconds() {
        // The listener is called with a null view to open the modal, which shows the account's
        // address and an SMS choice.
        RecoverPasswordClickListener(TestApp.currentFragment() as SignInFragment).onClick(null)
        TestApp.advance(0)
        assertTrue(TestApp.shows("mario.rossi@example.com"))
        TestApp.screenshot("recover_pwd_modal")
        TestApp.click(R.id.txtSms)
        assertEquals(R.id.recoverPwdPinFragment, TestApp.destination())
        // The SMS goes to the phone number stored for the account, not to the address.
        assertTrue(TestApp.waitUntil { sentCode("3331234567") != null })
        val first = sentCode("3331234567")
        // A resend before 30 seconds sends nothing new.
        TestApp.click(R.id.txtSRecoverPwdPinResend)
        assertEquals(first, sentCode("3331234567"))
        // After 30 000 ms the resend label appears, and clicking it sends a different code.
        TestApp.advance(30_000)
        assertTrue(TestApp.shows(TestApp.string(R.string.auth_signup_step_tree_resend_code)))
        TestApp.click(R.id.txtSRecoverPwdPinResend)
        assertTrue(TestApp.waitUntil { sentCode("3331234567") != first })
        // The first code is now refused and only the newest one opens the save screen.
        typePin(first!!)
        assertEquals(TestApp.string(R.string.recover_pwd_pin_error), toast())
        typePin(sentCode("3331234567")!!)
        assertEquals(R.id.recoverPwdSaveFragment, TestApp.destination())
    }

    companion object {
        /**
         * Box ids in digit order, used by typePin.
         */
        val PIN_BOXES = intArrayOf(R.id.edRecoverPwdPin1, R.id.edRecoverPwdPin2, R.id.edRecoverPwdPin3,
            R.id.edRecoverPwdPin4, R.id.edRecoverPwdPin5, R.id.edRecoverPwdPin6)
    }
}
