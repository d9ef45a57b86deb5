/*
 * Walks the sign-up wizard from each of its entry points: a new e-mail that gets the full wizard,
 * a new social identity that starts at the name page, a social account outside the club that
 * starts at name plus fiscal code, and a member whose phone is unconfirmed. Wizard pages live in a
 * ViewPager, so the helpers find views through page() instead of the activity. clickIn waits until
 * the screen, the page or a toast changes. Assertions read the stub backend's user records for
 * consents, fiscal data and confirmation flags. sentCode supplies the codes the backend sent so
 * the tests can type them back.
 */
package it.galnemex.q8.app.auth.signup

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.continueWith
import it.galnemex.q8.app.auth.AuthScreens.sentCode
import it.galnemex.q8.app.auth.AuthScreens.toast
import it.galnemex.q8.app.auth.access.AccessContract
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardPageAdapter
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code.SignUpNameCodeFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_phone.SignUpPhoneFragment
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The sign-up wizard in its three variants, the consents, the loyalty step, the
 * phone check and the e-mail confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    fun start() = AuthScreens.openAccess()

    /** The wizard's page on screen (the pager keeps its neighbours alive, with the same ids). */
    private fun page(): Fragment {
        val pager = TestApp.currentFragment()!!.requireView().findViewById<ViewPager>(R.id.vpSignUp)
        // Reaches the adapter's fragments list and indexes it with the pager's current item, so
        // after a page change the next call returns the new page.
        return (pager.adapter as SignUpWizardPageAdapter).fragments[pager.currentItem]
    }

    private fun typeIn(id: Int, text: String) {
        page().requireView().findViewById<EditText>(id).setText(text)
        TestApp.advance(0)
    }

    private fun checkIn(id: Int) {
        page().requireView().findViewById<View>(id).performClick()
        TestApp.advance(0)
    }

    /** Clicks a button of the page, then waits for the next page or screen, or a toast. */
    private fun clickIn(id: Int) {
        // Captures the screen and the page instance before the click. The wait compares the page
        // by identity (!==), so it ends as soon as a new fragment is current, or on a new
        // destination or any toast.
        val screen = TestApp.destination()
        val before = page()
        page().requireView().findViewById<View>(id).performClick()
        TestApp.waitUntil { TestApp.advance(100); TestApp.destination() != screen || page() !== before || toast().isNotEmpty() }
    }

    /** The last year's two digits, as a fiscal code of a child born then gives them. */
    private fun lastYear() = "%02d".format((Calendar.getInstance().get(Calendar.YEAR) - 1) % 100)

    private fun typeCode(boxes: List<Int>, code: String) {
        // Types the i-th character into boxes[i]. PHONE_BOXES has five ids, so the codes typed
        // here are five digits.
        code.forEachIndexed { i, digit -> TestApp.type(boxes[i], digit.toString()) }
    }

    @Test
    fun emailSignUpEndsInAMemberWhoCanSignIn() {
        continueWith("nuovo.socio@example.com")
        assertEquals(R.id.signUpWizardFragment, TestApp.destination())
        // The confirmation e-mail differs on purpose, so the first continue must be refused with
        // the different-e-mails toast.
        typeIn(R.id.tieSignUpStepOneConfirmEmail, "nuovo.socio@example.org")
        typeIn(R.id.tieSignUpStepOneName, "Nuovo")
        typeIn(R.id.tieSignUpStepOneSurname, "Socio")
        typeIn(R.id.tieSignUpStepOnePassword, "Socio2024")
        checkIn(R.id.cbSignUpStepOneTerms)
        TestApp.screenshot("sign_up_first_step")
        clickIn(R.id.btnSignUpContinue)
        assertEquals(TestApp.string(R.string.auth_signin_different_email_fields), toast())
        typeIn(R.id.tieSignUpStepOneConfirmEmail, "nuovo.socio@example.com")
        clickIn(R.id.btnSignUpContinue)
        TestApp.click(R.id.btnConfirmEmail)
        assertTrue(TestApp.waitUntil { page() is ClubInfoFragment })

        // A code carrying last year's digits belongs to a child, so it meets the birth error. The
        // replacement code's stored sex and birth date are checked further down.
        typeIn(R.id.tieClubInfoCode, "NVOSCO${lastYear()}M41H501X")
        clickIn(R.id.btnClubInfoContinue)
        assertEquals(TestApp.string(R.string.signup_error_birth), toast())
        typeIn(R.id.tieClubInfoCode, "NVOSCO85M41H501X")
        typeIn(R.id.tieClubInfoPhone, "3471112223")
        TestApp.screenshot("sign_up_club_info")
        clickIn(R.id.btnClubInfoContinue)
        // Only the mandatory consent and marketing are switched on, which is why the privacy
        // values below are S, S, N, N.
        TestApp.click(R.id.cbSignUpTermsFirstConsent)
        TestApp.click(R.id.swSignUpTermsMarketing)
        TestApp.screenshot("sign_up_terms")
        TestApp.click(R.id.btnSignUpTermsCreateAccount)
        assertTrue(TestApp.waitForDestination(R.id.signUpFidelityCardFragment))
        TestApp.screenshot("sign_up_fidelity")
        AuthScreens.clickAndWait(R.id.btnSignUpFidelityPositive)
        assertEquals(R.id.verifyPhoneFragment, TestApp.destination())
        TestApp.screenshot("verify_phone")

        // The later doiCellulareConfermato check reads this same object, so it relies on the
        // backend changing the record in place.
        val user = TestApp.backend.state.user("nuovo.socio@example.com")!!
        val privacy = user.getAsJsonObject("privacy")
        assertEquals(listOf("S", "S", "N", "N"), listOf("consensoObbligatorio", "consensoMarketing", "consensoProfilazione", "consensoTerzeParti").map { privacy.get(it).asString })
        assertEquals("NVOSCO85M41H501X", user.get("codiceFiscale").asString)
        assertEquals("F", user.get("sesso").asString)
        assertEquals("1985-08-01T00:00:00Z", user.get("dataNascita").asString)

        typeCode(PHONE_BOXES, sentCode("3471112223")!!)
        assertTrue(TestApp.waitForDestination(R.id.confirmEmailFragment))
        assertTrue(user.get("doiCellulareConfermato").asBoolean)

        // Delivers the e-mail link as a new VIEW intent to the running activity, carrying the code
        // the backend mailed, the way opening the link from a mail app would.
        TestApp.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("starq8mobile://reg/" + sentCode("nuovo.socio@example.com"))))
        assertTrue(TestApp.waitUntil { toast() == TestApp.string(R.string.auth_account_confirmed) })
        // Gives the screen time to return to the access destination after the confirmation toast.
        TestApp.advance(500)
        assertEquals(R.id.accessFragment, TestApp.destination())
        continueWith("nuovo.socio@example.com")
        TestApp.type(R.id.tieSignInPassword, "Socio2024")
        AuthScreens.clickAndWait(R.id.btnSignInContinue)
        assertEquals(R.id.mainFragment, TestApp.destination())
    }

    @Test
    fun newSocialMemberStartsWithTheName() {
        // Hands the social sign-in result straight to the presenter's check, so no provider UI
        // runs.
        val presenter = (TestApp.currentFragment() as AccessFragment).presenter as AccessContract.Presenter
        presenter.verificaPresenzaSocial(AuthSocialResponse().apply { token = "gg-token-nuovo" })
        assertTrue(TestApp.waitForDestination(R.id.signUpWizardFragment))
        assertTrue(page() is SignUpNameFragment)
        typeIn(R.id.tieSignUpStepOneName, "Nuovo")
        typeIn(R.id.tieSignUpStepOneSurname, "Utente")
        checkIn(R.id.cbSignUpStepOneTerms)
        // an account linked to this identity meanwhile: the server's refusal shows and the step stays
        val linked = JsonObject().apply { addProperty("googleId", "gg-3001") }
        // The linked record is added directly to the backend's users and removed again below, so
        // only the first continue meets it.
        TestApp.backend.state.users.add(linked)
        clickIn(R.id.btnSignUpContinue)
        assertEquals("Account social già registrato", toast())
        assertTrue(page() is SignUpNameFragment)
        TestApp.backend.state.users.remove(linked)
        // clickIn ends its wait on any toast, so the refusal toast is cleared first. Otherwise the
        // next wait would end at once.
        ShadowToast.reset()
        clickIn(R.id.btnSignUpContinue)
        assertTrue(page() is ClubInfoFragment)
        assertTrue(TestApp.shows(TestApp.string(R.string.auth_signup_step_two_welcome, "Nuovo")))
        // Passing the name step leaves a pending registration on the backend, keyed by the social
        // account's e-mail.
        assertTrue(TestApp.backend.state.auth.getAsJsonObject("pendingRegistrations").has("nuovo.utente@example.com"))
    }

    @Test
    fun socialAccountOutsideTheClubStartsWithItsNameAndTheFiscalCode() {
        val presenter = (TestApp.currentFragment() as AccessFragment).presenter as AccessContract.Presenter
        presenter.verificaPresenzaSocial(AuthSocialResponse().apply { token = "gg-token-carla" })
        assertTrue(TestApp.waitForDestination(R.id.signUpWizardFragment))
        assertTrue(page() is SignUpNameCodeFragment)
        assertEquals("Carla", page().requireView().findViewById<EditText>(R.id.tieSignUpStepOneName).text.toString())
        assertEquals("Gallo", page().requireView().findViewById<EditText>(R.id.tieSignUpStepOneSurname).text.toString())
        TestApp.screenshot("sign_up_name_code")
        typeIn(R.id.tieSignUpStepTwoCode, "GLLCRL15A41H501X")
        clickIn(R.id.btnSignUpContinue)
        assertEquals(TestApp.string(R.string.signup_error_birth), toast())
        typeIn(R.id.tieSignUpStepTwoCode, "GLLCRL${lastYear()}A41H501X")
        clickIn(R.id.btnSignUpContinue)
        // The code with last year's digits is not accepted either, so the page stays. Only the
        // third code moves on to the phone page.
        assertTrue(page() is SignUpNameCodeFragment)
        typeIn(R.id.tieSignUpStepTwoCode, "GLLCRL88A41H501X")
        clickIn(R.id.btnSignUpContinue)
        assertTrue(page() is SignUpPhoneFragment)
    }

    @Test
    fun resendSendsANewPhoneCodeAndAWrongOneIsRefused() {
        continueWith("paolo.gialli@example.com")
        TestApp.type(R.id.tieSignInPassword, "Password1!")
        AuthScreens.clickAndWait(R.id.btnSignInContinue)
        assertEquals(R.id.verifyPhoneFragment, TestApp.destination())
        TestApp.click(R.id.txtSignUpStepTreeResend)
        assertTrue(TestApp.waitUntil { sentCode("3339876543") != null })
        val first = sentCode("3339876543")
        // Moves the app clock 30000 ms before the second resend, which must produce a code
        // different from the first.
        TestApp.advance(30_000)
        TestApp.click(R.id.txtSignUpStepTreeResend)
        assertTrue(TestApp.waitUntil { sentCode("3339876543") != first })
        val code = sentCode("3339876543")!!
        // Types a guaranteed wrong code: 00000, or 11111 when 00000 happens to be the real one.
        typeCode(PHONE_BOXES, if (code == "00000") "11111" else "00000")
        assertTrue(TestApp.waitUntil { toast() == "Codice non corretto" })
        assertFalse(TestApp.backend.state.user("paolo.gialli@example.com")!!.get("doiCellulareConfermato").asBoolean)
        // After a wrong code a new one can be asked at once.
        TestApp.click(R.id.txtSignUpStepTreeResend)
        assertTrue(TestApp.waitUntil { sentCode("3339876543") != code })
        typeCode(PHONE_BOXES, sentCode("3339876543")!!)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertTrue(TestApp.backend.state.user("paolo.gialli@example.com")!!.get("doiCellulareConfermato").asBoolean)
    }

    @Test
    fun checkYourEmailOpensTheMailAppOrGoesBack() {
        continueWith("anna.neri@example.com")
        TestApp.click(R.id.btnConfirmEmailPositive)
        val chooser = shadowOf(TestApp.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an intent in the APP_EMAIL category, so it offers only mail apps.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.hasCategory(Intent.CATEGORY_APP_EMAIL))
        TestApp.click(R.id.txtConfirmEmailNegative)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    companion object {
        /**
         * The five digit boxes of the phone code screen, filled in order by typeCode.
         */
        val PHONE_BOXES = listOf(R.id.edSignUpStepTree1, R.id.edSignUpStepTree2, R.id.edSignUpStepTree3,
            R.id.edSignUpStepTree4, R.id.edSignUpStepTree5)
    }
}
