package it.galnemex.q8.app

import android.content.Intent
import androidx.navigation.findNavController
import it.galnemex.q8.TestApp
import it.galnemex.q8.utils.RateAppHelper
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rate-app modal, offered on the third arrival at the main screen of a session. */
@RunWith(RobolectricTestRunner::class)
class RateAppTest {

    private fun modal() = TestApp.activity.supportFragmentManager.findFragmentByTag("RateAppModal")

    /** Signed in: the splash opens the main screen. */
    private fun onMain() {
        RateAppHelper.rateCounter = 0
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
    }

    /** Leaves the main screen for another one and comes back. */
    private fun backToMain() {
        val controller = TestApp.activity.findNavController(R.id.mainNavHostFragment)
        controller.navigate(R.id.action_global_assistance)
        controller.popBackStack()
        TestApp.waitUntil { TestApp.destination() == R.id.mainFragment }
    }

    @Test
    fun offeredOnTheThirdVisitAndNotNowCloses() {
        onMain()
        backToMain()
        assertNull(modal())
        backToMain()
        assertTrue(TestApp.waitUntil { modal()?.isResumed == true })
        TestApp.screenshot("rate_app")
        TestApp.click(R.id.btnDialogNotNow)
        assertTrue(TestApp.waitUntil { modal() == null })
    }

    @Test
    fun rateOpensTheStoreAndIsRemembered() {
        onMain()
        repeat(2) { backToMain() }
        TestApp.waitUntil { modal()?.isResumed == true }
        TestApp.click(R.id.btnDialogRate)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("http://play.google.com/store/apps/details?id=it.q8.app.clubq8", store.dataString)
        assertTrue(TestApp.waitUntil { modal() == null })

        // a later session (the count starts again): three visits, no offer
        RateAppHelper.rateCounter = 0
        repeat(3) { backToMain() }
        assertNull(modal())
    }
}
