/*
 * Launches the app with backend flags for maintenance, an obsolete version or a new version, and
 * checks which texts and buttons the shared maintenance screen shows. assertStorePageOpens taps
 * the action button and consumes the intent it starts. The last test turns maintenance on after
 * start, to show that a later backend answer also opens the screen.
 */
package it.galnemex.q8.app.maintenance

import android.content.Intent
import android.net.Uri
import android.view.View
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The maintenance, obsolete-version and new-version screen. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    /**
     * Reads the visibility from the activity's view tree, and throws if no view has that id.
     */
    private fun visibility(id: Int) = TestApp.activity.findViewById<View>(id).visibility

    private fun assertStorePageOpens() {
        TestApp.click(R.id.btnAction)
        // nextStartedActivity removes the intent from the queue, so each call checks the activity
        // that the tap just started.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://play.google.com/store/apps/details?id=it.q8.app.clubq8", intent.dataString)
    }

    @Test
    fun maintenanceOffersNoWayOn() {
        TestApp.launch { it.state.maintenance = true }
        assertEquals(R.id.maintenanceFragment, TestApp.leaveSplash())
        assertTrue(TestApp.texts().containsAll(listOf(R.string.maintanance_title, R.string.maintanance_label_1,
            R.string.maintanance_label_2).map { TestApp.string(it) }))
        // In maintenance none of the three ways off the screen is visible.
        assertEquals(View.GONE, visibility(R.id.btnAction))
        assertEquals(View.GONE, visibility(R.id.txtContinue))
        assertEquals(View.GONE, visibility(R.id.imgClose))
        TestApp.screenshot("maintenance")
    }

    @Test
    fun obsoleteVersionOffersTheStore() {
        TestApp.launch { it.state.versionObsolete = true }
        assertEquals(R.id.maintenanceFragment, TestApp.leaveSplash())
        assertTrue(TestApp.texts().containsAll(listOf(R.string.obsolete_title, R.string.obsolete_label_1,
            R.string.obsolete_label_2).map { TestApp.string(it) }))
        // The obsolete screen must not fall back to the maintenance title.
        assertTrue(!TestApp.shows(TestApp.string(R.string.maintanance_title)))
        assertEquals(View.GONE, visibility(R.id.imgClose))
        assertStorePageOpens()
    }

    @Test
    fun newVersionOffersTheStoreOrGoesOn() {
        TestApp.launch { it.state.shell.newVersionAvailable = true }
        assertEquals(R.id.maintenanceFragment, TestApp.leaveSplash())
        assertTrue(TestApp.shows(TestApp.string(R.string.new_version_title)))
        assertStorePageOpens()
        TestApp.click(R.id.txtContinue)
        // Continue is offered only when a new version is available, and it goes on to the access
        // screen.
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun laterAnswerInMaintenanceOpensTheScreen() {
        TestApp.launch()
        assertEquals(R.id.accessFragment, TestApp.leaveSplash())
        // Set only after launch, so the app reaches the access screen first.
        TestApp.backend.state.maintenance = true
        // any call now, here the e-mail confirmation link
        TestApp.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("starq8mobile://reg/abc")))
        assertTrue(TestApp.waitUntil { TestApp.destination() == R.id.maintenanceFragment })
        assertTrue(TestApp.shows(TestApp.string(R.string.maintanance_title)))
        // No loader is left showing once the maintenance screen has opened.
        assertEquals(null, TestApp.activity.supportFragmentManager.findFragmentByTag("LOADER_TAG"))
    }
}
