package it.galnemex.q8.app.main

import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Test
    fun signedInUserReachesMainAndHomeShows() {
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        TestApp.advance(1000)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        assertTrue(TestApp.waitUntil { TestApp.shows("1.250") })
        TestApp.screenshot("main-home")
    }
}
