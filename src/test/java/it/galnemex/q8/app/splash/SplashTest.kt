package it.galnemex.q8.app.splash

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: where the splash sends the user. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val mario = "mario.rossi@example.com"

    /**
     * Screens of other areas that are not in the build yet (main, new privacy) open as a blank
     * fragment, so what is checked is the splash's choice of destination.
     */
    private fun blankForMissingScreens() {
        val host = TestApp.activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!
        host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
    }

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
        blankForMissingScreens()
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
    }

    @Test
    fun userWithPrivacyVersionMinusOneGoesToNewPrivacy() {
        TestApp.launch(signedInAs = mario) { it.state.user(mario).getAsJsonObject("privacy").addProperty("policyVersion", "-1") }
        blankForMissingScreens()
        assertEquals(R.id.newPrivacyFragment, TestApp.leaveSplash())
    }

    @Test
    fun expiredSessionGoesToAccess() {
        TestApp.launch(signedInAs = mario)
        TestApp.backend.state.sessions.clear()
        assertEquals(R.id.accessFragment, TestApp.leaveSplash())
    }

    @Test
    fun backendInMaintenanceGoesToTheMaintenanceScreen() {
        TestApp.launch { it.state.maintenance = true }
        assertEquals(R.id.maintenanceFragment, TestApp.leaveSplash())
    }
}
