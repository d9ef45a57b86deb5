/*
 * Robolectric tests that sign in, leave the splash for the main screen and drive the popup dialog,
 * found by its tag among the current fragment's children. The expected link and id are read from
 * the backend's offered popup record. Tapping the image must open that link and remove the dialog;
 * closing must store the id in preferences, and a return to the main screen must then show
 * nothing.
 */
package it.galnemex.q8.app.popup

import androidx.navigation.findNavController
import it.galnemex.q8.TestApp
import it.galnemex.q8.base.WebViewFragmentArgs
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The popup that the main screen shows when the backend offers one not seen yet. */
@RunWith(RobolectricTestRunner::class)
class PopupTest {

    /**
     * A getter, so each read fetches the popup record from the backend state as it is at that
     * moment.
     */
    private val offered get() = TestApp.backend.state.shell.homePopup

    /**
     * Null while no fragment with that tag is attached to the current fragment.
     */
    private fun popup() = TestApp.currentFragment()?.childFragmentManager?.findFragmentByTag("PopupDialogFragment")

    private fun mainWithPopup(): PopupDialogFragment {
        TestApp.launch(signedInAs = "mario.rossi@example.com")
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        // Waits for the dialog to be resumed, not just found, so its view and click targets exist
        // before the tests tap them.
        assertTrue(TestApp.waitUntil { popup()?.isResumed == true })
        return popup() as PopupDialogFragment
    }

    @Test
    fun tappingTheImageOpensItsPage() {
        val dialog = mainWithPopup()
        TestApp.screenshot("popup")
        TestApp.click(R.id.imgPopupImage)
        assertTrue(TestApp.waitUntil { TestApp.destination() == R.id.webViewFragment })
        // The web screen must get the popup's url unchanged, read back from the destination's
        // navigation arguments.
        assertEquals(offered.get("url").asString, WebViewFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments()).url)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closedPopupIsNotShownAgain() {
        val dialog = mainWithPopup()
        TestApp.click(R.id.imgPopupClose)
        assertTrue(TestApp.waitUntil { !dialog.isAdded })
        assertEquals(offered.get("id").asString, Preferences.prefs.getString("KEY_POPUP_ID_STR", null))

        // back on the main screen, which asks the backend again
        val controller = TestApp.activity.findNavController(R.id.mainNavHostFragment)
        // Navigating away and popping back builds the main screen again, and that rebuilt screen
        // asks the backend again.
        controller.navigate(R.id.action_global_assistance)
        controller.popBackStack()
        assertTrue(TestApp.waitUntil { TestApp.destination() == R.id.mainFragment && TestApp.currentFragment()?.view != null })
        // Here the short wait must run out: waitUntil gives false because no dialog appears within
        // that timeout.
        assertFalse(TestApp.waitUntil(1500) { popup() != null })
    }
}
