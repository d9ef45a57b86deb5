/*
 * Walks the four onboarding pages with back, next and done, then checks that finishing or skipping
 * is remembered in Preferences. Each tap advances time so that the pager settles before the
 * current page and the button visibility are read. The second test restarts the activity to show
 * that a skipped onboarding leads straight to the access screen.
 */
package it.galnemex.q8.app.onboarding

import android.view.View
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The onboarding pages, and the choice to end them remembered. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private fun visibility(id: Int) = TestApp.activity.findViewById<View>(id).visibility

    /**
     * Every tap is followed by 700 ms of time, so the page change completes before the next check.
     */
    private fun tap(id: Int) {
        TestApp.click(id)
        TestApp.advance(700)
    }

    @Test
    fun fourPagesWithBackNextAndDone() {
        TestApp.launch(onboardingDone = false)
        assertEquals(R.id.onboardingFragment, TestApp.leaveSplash())
        val pager = TestApp.view<ViewPager>(R.id.vpOnboarding)
        assertEquals(4, pager.adapter!!.count)
        assertTrue(TestApp.shows(TestApp.string(R.string.onboarding_title_1)))
        // Back is hidden on the first page, and next and skip are hidden on the last.
        assertEquals(View.INVISIBLE, visibility(R.id.btnOnboardingBack))

        // Three taps from page 0 reach the last page, index 3.
        repeat(3) { tap(R.id.btnOnboardingNext) }
        assertEquals(3, pager.currentItem)
        assertTrue(TestApp.shows(TestApp.string(R.string.onboarding_title_4)))
        assertEquals(View.INVISIBLE, visibility(R.id.btnOnboardingNext))
        assertEquals(View.INVISIBLE, visibility(R.id.txtOnboardingSkip))
        TestApp.screenshot("onboarding")

        tap(R.id.btnOnboardingBack)
        assertEquals(2, pager.currentItem)
        assertTrue(TestApp.shows(TestApp.string(R.string.onboarding_title_3)))
        // Done is hidden on any page except the last.
        assertEquals(View.INVISIBLE, visibility(R.id.btnOnboardingDone))

        tap(R.id.btnOnboardingNext)
        tap(R.id.btnOnboardingDone)
        assertEquals(R.id.accessFragment, TestApp.destination())
        // Finishing the pages writes the completion flag that the next start reads.
        assertTrue(Preferences.prefs.getBoolean("KEY_ONBOARDING_COMPLETED", false))
    }

    @Test
    fun skippedOnboardingIsNotShownAgain() {
        TestApp.launch(onboardingDone = false)
        TestApp.leaveSplash()
        tap(R.id.txtOnboardingSkip)
        assertEquals(R.id.accessFragment, TestApp.destination())

        // the app is closed and started again
        TestApp.controller.pause().stop().destroy()
        // A new activity is built on the same application, so the stored preferences persist and
        // the splash goes straight to the access screen.
        TestApp.controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(R.id.accessFragment, TestApp.leaveSplash())
    }
}
