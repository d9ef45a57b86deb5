package it.galnemex.q8

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start command (see README): a fresh install launched from its launcher activity
 * against the replacement backend; the splash runs, then the texts on screen are printed and a
 * picture of it is saved as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        TestApp.launch(onboardingDone = System.getProperty("onboardingDone") == "true")
        TestApp.leaveSplash()
        val screen = TestApp.destination()?.let { TestApp.activity.resources.getResourceEntryName(it) }
        println("== screen: $screen")
        TestApp.texts().forEach { println(it) }
        println("== picture: ${TestApp.screenshot("start").absolutePath}")
    }
}
