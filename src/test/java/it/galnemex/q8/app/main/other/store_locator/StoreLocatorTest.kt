/*
 * Robolectric tests cover the store locator opened from the Other tab, with permission and last
 * known location set through shadows before the splash is left. locator waits for the presenter's
 * searchLocation, so a search around the user has started before pins are tested. A pin is checked
 * by projecting a LatLng onto the map, sending a down/up touch pair there, and seeing whether the
 * focus card clSLFocus shows. Filters are tapped by their text in the filters panel; their choice
 * is also read from Preferences, to check it survives leaving and reopening the screen.
 */
package it.galnemex.q8.app.main.other.store_locator

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import it.galnemex.q8.TestApp
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store locator from the Other tab, around a position in Turin (stations of the backend's seed). */
@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {

    /**
     * Tap targets for tapPin. Each is expected to fall on a station pin while the map is centred
     * near the user, and asti, defined later, is not.
     */
    private val francia = LatLng(45.0780, 7.6520)
    private val nizza = LatLng(45.0560, 7.6800)
    private val cesare = LatLng(45.1000, 7.7000)

    /** Mario signed in on the Other tab, the device's GPS on, with or without the location permission. */
    private fun otherTab(permission: Boolean) {
        TestApp.launch(signedInAs = "mario.rossi@example.com") { it.state.shell.homePopup = null }
        // The fix is set whether or not permission is granted, so the no-permission case reaches
        // the permission modal for that reason alone.
        if (permission) shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // This last known GPS fix becomes the user's position; the directions intent later carries
        // these coordinates.
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 45.0703
                longitude = 7.6869
            })
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
    }

    /** The store locator open on the stations around the user. */
    private fun locator(): StoreLocatorFragment {
        otherTab(permission = true)
        TestApp.click(R.id.meStore)
        assertTrue(TestApp.waitForDestination(R.id.storeLocatorFragment))
        val fragment = TestApp.currentFragment() as StoreLocatorFragment
        // searchLocation stays null until a position is known, so waiting for it keeps pin taps
        // from racing the first search.
        assertTrue(TestApp.waitUntil { (fragment.presenter as StoreLocatorContract.Presenter).searchLocation != null })
        return fragment
    }

    private fun touch(map: View, action: Int, x: Float, y: Float) {
        // Down and up share the same timestamps. Advancing 100 ms after each event lets the map
        // handle it before the next one.
        val now = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        TestApp.advance(100)
    }

    /** The user taps the map where this position shows; true when a store's card opens. */
    private fun tapPin(fragment: StoreLocatorFragment, position: LatLng): Boolean {
        // Closing any open card first makes isShown reflect only this tap; otherwise a card left
        // by an earlier tap would make every check pass.
        fragment.resetFocus()
        // The projection gives the pixel where the position is drawn under the current camera. A
        // position off screen, like asti at first, yields a tap that opens nothing.
        val point = fragment.googleMap!!.projection.toScreenLocation(position)
        val map = TestApp.view<MapView>(R.id.mapView)
        touch(map, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat())
        touch(map, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat())
        return fragment.requireView().findViewById<View>(R.id.clSLFocus).isShown
    }

    /** Taps the filter with this name in the filters panel. */
    private fun tapFilter(name: String) {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches case-insensitive containment, so the filter below keeps
        // only the view whose text equals name exactly.
        TestApp.view<View>(R.id.llSLFilters).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT)
        found.first { (it as TextView).text == name }.performClick()
        TestApp.advance(100)
        // The panel is closed after each filter, so every later filter needs btnSLFilters clicked
        // again first.
        TestApp.click(R.id.btnSLCloseFilters)
    }

    @Test
    fun withoutPermissionOrGpsTheStoreRowOpensTheMissingModal() {
        otherTab(permission = false)
        TestApp.click(R.id.meStore)
        // Without permission the locator is not opened and the GPS-required modal shows; back
        // closes it before the second case.
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_gps_required_title)))
        TestApp.activity.onBackPressed()

        shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With permission now granted but the GPS provider off, the other modal shows and the
        // destination stays the main screen.
        shadowOf(TestApp.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.click(R.id.meStore)
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_gps_modal_title)))
        assertEquals(R.id.mainFragment, TestApp.destination())
    }

    @Test
    fun storeLocatorPinsTheStationsAroundTheUserWithDetailsAndDirections() {
        val fragment = locator()
        TestApp.screenshot("store_locator")
        // Each tap resets focus first, so each assertion is about its own station's pin.
        assertTrue(tapPin(fragment, nizza))
        assertTrue(tapPin(fragment, cesare))
        assertTrue(tapPin(fragment, francia))
        assertTrue(TestApp.shows("Corso Francia 120"))
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_q8_easy)))
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_electric)))
        // The card shows the distance formatted with a comma decimal separator.
        assertTrue(TestApp.shows(TestApp.string(R.string.store_locator_distance, "2,9")))

        TestApp.click(R.id.btnSLFocusDetail)
        assertTrue(TestApp.shows("Diesel"))
        assertTrue(TestApp.shows("Super Senza Piombo"))
        assertTrue(TestApp.shows("Autolavaggio, Ricarica elettrica"))
        assertTrue(TestApp.shows("PayPal, Wallet"))
        TestApp.screenshot("store_locator_detail")

        // Directions start an ACTION_VIEW geo URI. It holds the user's last known position at six
        // decimals, with the store address in q.
        TestApp.click(R.id.btnSLDetailGo)
        val intent = shadowOf(TestApp.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The expected URI carries the user's position, not the store's, as its coordinates.
        assertEquals("geo:45.070300,7.686900?q=Corso Francia 120, stores, q8", intent.data.toString())
    }

    @Test
    fun filtersNarrowThePinsWithABadgeAndResetBringsThemBack() {
        val fragment = locator()
        TestApp.click(R.id.btnSLFilters)
        tapFilter("Diesel")
        // The badge counts the selected filters: one after the first, two after the second is
        // added.
        assertEquals("1", TestApp.view<TextView>(R.id.txtSLFiltersBadge).text.toString())
        // The station at cesare doesn't match the filter, so tapping there opens no card, while
        // the other two still do.
        assertFalse(tapPin(fragment, cesare))
        assertTrue(tapPin(fragment, nizza))
        assertTrue(tapPin(fragment, francia))

        TestApp.click(R.id.btnSLFilters)
        TestApp.screenshot("store_locator_filters")
        tapFilter("PayPal")
        assertEquals("2", TestApp.view<TextView>(R.id.txtSLFiltersBadge).text.toString())
        assertFalse(tapPin(fragment, nizza))
        assertTrue(tapPin(fragment, francia))
        // The choice is kept for this user: back on the Other tab and in again, it still stands.
        assertTrue(Preferences.loadStoreLocatorFilter()!!["PAYMENTS"]!!.single { it.name == "PayPal" }.isSelected)
        TestApp.click(R.id.imgSLBack)
        assertTrue(TestApp.waitForDestination(R.id.mainFragment))
        TestApp.click(R.id.meStore)
        assertTrue(TestApp.waitForDestination(R.id.storeLocatorFragment))
        val again = TestApp.currentFragment() as StoreLocatorFragment
        // The new fragment reloads the saved filter before showing the badge, so the wait must
        // come before the badge text is read.
        assertTrue(TestApp.waitUntil { again.requireView().findViewById<View>(R.id.txtSLFiltersBadge).isShown })
        assertEquals("2", TestApp.view<TextView>(R.id.txtSLFiltersBadge).text.toString())
        assertFalse(tapPin(again, nizza))

        TestApp.click(R.id.btnSLFilters)
        // Reset clears every filter: the badge hides and the pins removed by both filters return.
        TestApp.click(R.id.btnSLResetFilters)
        assertFalse(again.requireView().findViewById<View>(R.id.txtSLFiltersBadge).isShown)
        assertTrue(tapPin(again, cesare))
        assertTrue(tapPin(again, nizza))
    }

    @Test
    fun aFilterThatNoStationMatchesLeavesNoPin() {
        val fragment = locator()
        TestApp.click(R.id.btnSLFilters)
        // A selected filter still shows the badge even when no station matches, and then no pin
        // opens a card.
        tapFilter("TNT Point")
        assertTrue(TestApp.view<TextView>(R.id.txtSLFiltersBadge).isShown)
        assertFalse(tapPin(fragment, francia))
        assertFalse(tapPin(fragment, nizza))
        assertFalse(tapPin(fragment, cesare))
    }

    @Test
    fun draggingTheMapAwayOffersTheSearchThereAndLocateMeComesBack() {
        val fragment = locator()
        // asti lies far from the user, so no station is loaded there and no search-here button
        // shows yet.
        val asti = LatLng(44.8990, 8.2150)
        assertFalse(tapPin(fragment, asti))
        assertFalse(fragment.requireView().findViewById<View>(R.id.btnSLSearchHere).isShown)

        // The finger takes Asti's spot on the map to its centre.
        val map = TestApp.view<MapView>(R.id.mapView)
        // Dragging from asti's pixel to the map centre moves the camera off the user. The test
        // then expects shouldLocateMe to be false and the search-here button to be available.
        val from = fragment.googleMap!!.projection.toScreenLocation(asti)
        touch(map, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat())
        touch(map, MotionEvent.ACTION_MOVE, map.width / 2f, map.height / 2f)
        touch(map, MotionEvent.ACTION_UP, map.width / 2f, map.height / 2f)
        assertFalse(fragment.shouldLocateMe)
        // The search runs around the new centre. The button hides, the station at asti loads, and
        // those near the user drop out.
        TestApp.click(R.id.btnSLSearchHere)
        assertTrue(TestApp.waitUntil { !fragment.requireView().findViewById<View>(R.id.btnSLSearchHere).isShown })
        assertTrue(TestApp.waitUntil { tapPin(fragment, asti) })
        assertTrue(TestApp.shows("Corso Alessandria 10"))
        assertFalse(tapPin(fragment, nizza))

        // Back to the user's position, whose stations load again.
        TestApp.click(R.id.btnSLLocateMe)
        // Locate me sets shouldLocateMe again and brings back the stations around the user, while
        // the one at asti is gone.
        assertTrue(fragment.shouldLocateMe)
        assertTrue(TestApp.waitUntil { tapPin(fragment, nizza) })
        assertFalse(tapPin(fragment, asti))
    }
}
