package it.galnemex.q8

import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from its launcher activity and the splash shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherActivityShowsTheSplash() {
        TestApp.launch()
        assertEquals(R.id.splashFragment, TestApp.destination())
        assertTrue(TestApp.shows(TestApp.string(R.string.app_name)))
    }
}
