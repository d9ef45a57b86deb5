package it.galnemex.q8.app

import app.keystore.KeyStoreHolder
import it.galnemex.q8.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** At start the payment library registers the device with its registry, then a new start finds it activated. */
@RunWith(RobolectricTestRunner::class)
class PosteRegistrationTest {

    @Test
    fun startRegistersAndActivatesTheDeviceOnce() {
        TestApp.launch()
        val holder = KeyStoreHolder(TestApp.activity)
        assertTrue(TestApp.waitUntil { holder.preferences.getBoolean("ACTIVATED", false) })
        val device = holder.getUuid()
        assertNotNull(device)
        assertNotNull(holder.getSkIdentifier())
        assertNotNull(holder.getServerPublicKey())
        assertNotNull(holder.loadDeviceData())

        // The next start finds the device activated and keeps its identity.
        TestApp.controller.pause().stop().destroy()
        TestApp.controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApp.advance(500)
        assertEquals(device, KeyStoreHolder(TestApp.activity).getUuid())
    }
}
