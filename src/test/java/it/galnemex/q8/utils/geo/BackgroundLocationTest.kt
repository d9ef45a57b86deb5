/*
 * Robolectric tests that reach the main screen with fine location granted and a last known
 * position set, then answer the background-location modal. Granting goes through the activity's
 * permission request and result, after which the monitoring service must be started. The test then
 * builds that service itself, calls its private location callback and counts the analytics log
 * lines it writes. Declining is stored in preferences and keeps both the modal and the service
 * away after a refresh.
 */
package it.galnemex.q8.utils.geo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Home asks for the position in the background, then the monitor logs the stations near each long move. */
@RunWith(RobolectricTestRunner::class)
class BackgroundLocationTest {

    /**
     * A GPS fix at the given coordinates, stamped with the current time.
     */
    private fun at(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }

    /** Home with the position allowed (not in the background yet). */
    private fun home() {
        // The popup is removed from the backend state so no dialog covers the modal the tests wait
        // for.
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null }
        shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.0703, 7.6869))
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
    }

    /**
     * The modal's instruction text includes the system's label for the background option, so the
     * expected text is built the same way.
     */
    private fun askedInTheModal() = TestApp.shows(
        TestApp.string(R.string.geo_bg_permission_modal_instruction_1, TestApp.activity.packageManager.backgroundPermissionOptionLabel))

    /**
     * Only lines of that tag that start with monitorNearestPois are counted; other lines of the
     * tag are ignored.
     */
    private fun monitorLogs() = ShadowLog.getLogsForTag("StarQ8Analytics").count { it.msg.startsWith("monitorNearestPois") }

    @Test
    fun grantedBackgroundLocationStartsTheMonitorWhichLogsEachLongMove() {
        home()
        assertTrue(TestApp.waitUntil { askedInTheModal() })
        TestApp.click(R.id.btnSetting)
        val request = shadowOf(TestApp.activity).lastRequestedPermission
        // The settings button must ask for background location alone.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, request.requestedPermissions.single())
        shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The grant is made on the shadow before the result is delivered, so any permission check
        // in the result handler sees it granted.
        TestApp.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        TestApp.advance(500)
        assertFalse(askedInTheModal())
        // If no service was started, this is null and the next line fails.
        val started = shadowOf(TestApp.activity.application).nextStartedService
        assertEquals(PoisMonitorService::class.java.name, started.component!!.className)

        // The system runs the service that Home started. The fused location provider needs Google
        // Play services, which this device lacks: its positions are handed to the service's callback.
        val service = Robolectric.buildService(PoisMonitorService::class.java, started).create().startCommand(0, 1)
        // The callback is read by reflection from the running instance because the field is
        // private.
        val callback = PoisMonitorService::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(service.get()) as LocationCallback
        // Cleared so only lines from the positions below are counted.
        ShadowLog.clear()
        // The second fix is 0.0027 degrees of latitude from the first, about 300 m, and must log
        // nothing. The third is 0.0070 degrees past the second, about 780 m, and 0.0097 from the
        // first, about 1.1 km, and must log once.
        callback.onLocationResult(LocationResult.create(listOf(at(45.0703, 7.6869))))
        callback.onLocationResult(LocationResult.create(listOf(at(45.0730, 7.6869))))
        assertEquals(0, monitorLogs())
        callback.onLocationResult(LocationResult.create(listOf(at(45.0800, 7.6869))))
        assertEquals(1, monitorLogs())
        // Destroying the service stops its monitoring before the test ends.
        service.destroy()
    }

    @Test
    fun declinedInTheModalHomeAsksNoMore() {
        home()
        assertTrue(TestApp.waitUntil { askedInTheModal() })
        TestApp.click(R.id.btnCancel)
        TestApp.advance(500)
        assertFalse(askedInTheModal())

        // Declining must write false under this key; the default true makes the check fail if
        // nothing was written.
        assertFalse(Preferences.prefs.getBoolean("KEY_SHOULD_ASK_BG_LOCATION", true))
        // Home is drawn again (a pull to refresh): the modal stays away.
        val layout = TestApp.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the redraw, neither the modal nor a service start may appear.
        TestApp.advance(1000)
        assertFalse(askedInTheModal())
        assertNull(shadowOf(TestApp.activity.application).nextStartedService)
    }
}
