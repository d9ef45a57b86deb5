/*
 * Each test launches the app in one starting state and checks the destination that leaveSplash
 * returns, covering the splash's choice between onboarding, access, main and the new privacy
 * screen.
 */
package it.galnemex.q8.app.splash

import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the splash sends the user. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val mario = "mario.rossi@example.com"

    @Test
    fun freshInstallGoesToOnboarding() {
        TestApp.launch(onboardingDone = false)
        assertEquals(R.id.onboardingFragment, TestApp.leaveSplash())
    }

    @Test
    fun signedOutAfterOnboardingGoesToAccess() {
        TestApp.launch(onboardingDone = true)
        assertEquals(R.id.accessFragment, TestApp.leaveSplash())
    }

    @Test
    fun signedInUserGoesToMain() {
        TestApp.launch(signedInAs = mario)
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
    }

    @Test
    fun userWithPrivacyVersionMinusOneGoesToNewPrivacy() {
        // The lambda edits the backend's seeded user during launch, so its stored policy version
        // reads -1 when the splash checks it.
        TestApp.launch(signedInAs = mario) { it.state.user(mario).getAsJsonObject("privacy").addProperty("policyVersion", "-1") }
        assertEquals(R.id.newPrivacyFragment, TestApp.leaveSplash())
    }

    @Test
    fun expiredSessionGoesToAccess() {
        TestApp.launch(signedInAs = mario)
        // Clearing the backend's sessions after launch leaves the app with a token the backend no
        // longer knows, so the splash must send it to access.
        TestApp.backend.state.sessions.clear()
        assertEquals(R.id.accessFragment, TestApp.leaveSplash())
    }
}
