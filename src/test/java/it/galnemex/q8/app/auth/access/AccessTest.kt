/*
 * Checks where the access screen leads for each kind of id typed into it, using accounts seeded in
 * the fake backend. A known e-mail goes to sign-in, and an unknown one goes to the sign-up wizard.
 * An unconfirmed account goes to e-mail confirmation, and a social account stays put with a toast.
 * Input that is not an e-mail is checked as a card code. The card flows are followed through the
 * phone and credential steps. Social sign-in is driven by calling the presenter with a token,
 * because no browser is available. Every test starts from a fresh access screen.
 */
package it.galnemex.q8.app.auth.access

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.auth.access.AccessContract
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.continueWith
import it.galnemex.q8.app.auth.AuthScreens.toast
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The access screen, card first access and social sign-in. The screens it
 * leads to (main, assistance, web pages) are checked by their destination only.
 */
@RunWith(RobolectricTestRunner::class)
class AccessTest {

    /**
     * Runs before each test: a signed-out launch, a wait for the access screen, and a fragment
     * factory that falls back to a blank fragment.
     */
    @Before
    fun start() = AuthScreens.openAccess()

    @Test
    fun knownEmailGoesToSignInWithTheEmail() {
        TestApp.screenshot("access")
        // continueWith types into the id field and waits until the screen changes or a new toast
        // appears.
        continueWith("mario.rossi@example.com")
        assertEquals(R.id.signInFragment, TestApp.destination())
        // The sign-in screen receives the typed address as its "email" argument.
        assertEquals("mario.rossi@example.com", TestApp.currentFragment()!!.requireArguments().getString("email"))
        assertTrue(TestApp.shows(TestApp.string(R.string.auth_signin_password_forgotten)))
    }

    @Test
    fun unknownEmailGoesToTheSignUpWizard() {
        continueWith("nuovo@example.com")
        assertEquals(R.id.signUpWizardFragment, TestApp.destination())
    }

    @Test
    fun inactiveAccountGoesToConfirmEmail() {
        // The account exists but is not confirmed yet, so the confirmation screen shows its
        // address.
        continueWith("anna.neri@example.com")
        assertEquals(R.id.confirmEmailFragment, TestApp.destination())
        assertTrue(TestApp.shows("anna.neri@example.com"))
        TestApp.screenshot("confirm_email")
    }

    @Test
    fun socialAccountShowsItsToast() {
        // An account made through social sign-in is not navigated anywhere; only a toast
        // mentioning "social" is shown.
        continueWith("giulia.verdi@example.com")
        assertEquals(R.id.accessFragment, TestApp.destination())
        assertTrue(toast().contains("social"))
    }

    @Test
    fun emptyFieldIsCheckedAsACardCode() {
        // Empty input is not an e-mail, so it goes through the card check and gets the backend's
        // card error.
        continueWith("")
        assertEquals(R.id.accessFragment, TestApp.destination())
        assertEquals("Numero carta non riconosciuto", toast())
    }

    @Test
    fun cardFirstAccessAsksThePhoneThenEmailAndPassword() {
        // A card without an account yet leads first to the phone step.
        continueWith("7000001000000001")
        assertEquals(R.id.insertPhoneFragment, TestApp.destination())
        TestApp.type(R.id.tieInsertPhonePhone, "3401234567")
        TestApp.screenshot("insert_phone")
        TestApp.click(R.id.btnInsertPhoneContinue)
        assertEquals(R.id.signInFragment, TestApp.destination())
        // Continue stays disabled until the terms checkbox is ticked.
        assertFalse(TestApp.view<View>(R.id.btnSignInContinue).isEnabled)
        TestApp.click(R.id.cbSignInTerms)
        TestApp.type(R.id.tieSignInEmail, "elena.russo@example.com")
        // The confirmation address differs by one letter, so the click is refused with the
        // mismatch toast and the screen does not change.
        TestApp.type(R.id.tieSignInConfirmEmail, "elena.rossa@example.com")
        TestApp.type(R.id.tieSignInPassword, "Password1!")
        TestApp.screenshot("sign_in_card")
        TestApp.click(R.id.btnSignInContinue)
        assertEquals(TestApp.string(R.string.auth_signin_different_email_fields), toast())

        TestApp.type(R.id.tieSignInConfirmEmail, "elena.russo@example.com")
        TestApp.advance(1000)
        TestApp.click(R.id.btnSignInContinue)
        // The backend now holds the new user, with the card and the phone from the earlier step;
        // the surname was never typed on these screens, so that assertion checks data from the
        // backend state.
        assertTrue(TestApp.waitForDestination(R.id.confirmEmailFragment))
        val user = TestApp.backend.state.user("elena.russo@example.com")!!
        assertEquals("7000001000000001", user.get("numeroCarta").asString)
        assertEquals("3401234567", user.get("cellulare").asString)
        assertEquals("Russo", user.get("cognome").asString)
    }

    @Test
    fun cardCodesTheBackendRefusesGoWhereTheirCodeSays() {
        // The three refused codes each go elsewhere: sign-in with the code passed as "email", then
        // e-mail confirmation, then a web page with its url argument. back() returns to the access
        // screen between them.
        continueWith("7000000000000002")
        assertEquals(R.id.signInFragment, TestApp.destination())
        assertEquals("7000000000000002", TestApp.currentFragment()!!.requireArguments().getString("email"))
        AuthScreens.back()
        continueWith("7000000000000003")
        assertEquals(R.id.confirmEmailFragment, TestApp.destination())
        AuthScreens.back()
        continueWith("7000001000000002")
        assertEquals(R.id.webViewFragment, TestApp.destination())
        assertEquals("https://www.fuelclub.example/carte-aziendali", TestApp.currentFragment()!!.requireArguments().getString("url"))
    }

    @Test
    fun cardCodeSignsInWithThePassword() {
        continueWith("7000000000000001")
        TestApp.type(R.id.tieSignInPassword, "Password1!")
        TestApp.click(R.id.btnSignInContinue)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
    }

    @Test
    fun socialSignInWithoutABrowserShowsItsError() {
        // Social sign-in needs a browser to open, and none exists under Robolectric, so only the
        // error toast appears.
        TestApp.click(R.id.btnAuthGoogle)
        assertTrue(TestApp.waitUntil { toast().isNotEmpty() })
        assertEquals("Chrome non installato/attivo", toast())
    }

    @Test
    fun socialTokenSignsInOrStartsTheSocialSignUp() {
        // Calling verificaPresenzaSocial directly stands for the browser's answer. An unknown
        // token opens the sign-up wizard with the token and nuovoUtenteSocial set, and a known one
        // signs in.
        val presenter = (TestApp.currentFragment() as AccessFragment).presenter as AccessContract.Presenter
        presenter.verificaPresenzaSocial(AuthSocialResponse().apply { token = "gg-token-nuovo" })
        assertTrue(TestApp.waitForDestination(R.id.signUpWizardFragment))
        val args = TestApp.currentFragment()!!.requireArguments()
        assertEquals("gg-token-nuovo", args.getString("socialToken"))
        assertTrue(args.getBoolean("nuovoUtenteSocial"))

        AuthScreens.back()
        presenter.verificaPresenzaSocial(AuthSocialResponse().apply { token = "fb-token-giulia" })
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        // The signed-in user is stored in Preferences with the account's address.
        assertEquals("giulia.verdi@example.com", Preferences.getUser()!!.email)
    }

    @Test
    fun termsLinkAndAssistanceOpen() {
        // The link is a ClickableSpan inside the text, so the first span's onClick is called
        // directly.
        val terms = TestApp.view<TextView>(R.id.txtTerms)
        (terms.text as Spanned).getSpans(0, terms.length(), ClickableSpan::class.java)[0].onClick(terms)
        // Advancing by zero runs the pending navigation.
        TestApp.advance(0)
        assertEquals(R.id.privacyWebViewFragment, TestApp.destination())
        assertEquals("https://www.fuelclub.example/condizioni-generali-app", TestApp.currentFragment()!!.requireArguments().getString("url"))
        AuthScreens.back()
        TestApp.click(R.id.ivAssistance)
        assertEquals(R.id.assistanceFragment, TestApp.destination())
    }
}
