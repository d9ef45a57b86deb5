package it.galnemex.q8.app.popup

import androidx.core.os.bundleOf
import com.google.gson.Gson
import it.galnemex.q8.TestApp
import it.galnemex.q8.base.WebViewFragmentArgs
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.HomePopup
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J5: the home popup, shown as the main screen shows it (the backend's popup in its ARGS_POPUP
 * argument, over the screen); the main screen's trigger belongs to the home area.
 */
@RunWith(RobolectricTestRunner::class)
class PopupTest {

    private lateinit var offered: HomePopup

    private fun showPopup(): PopupDialogFragment {
        TestApp.launch()
        TestApp.leaveSplash()
        offered = StarQ8Sdk.API().homePopup().blockingGet().value!!
        val dialog = PopupDialogFragment().apply { arguments = bundleOf("ARGS_POPUP" to Gson().toJson(offered)) }
        dialog.show(TestApp.currentFragment()!!.childFragmentManager, "PopupDialogFragment")
        assertTrue(TestApp.waitUntil { dialog.isResumed })
        return dialog
    }

    @Test
    fun tappingTheImageOpensItsPage() {
        val dialog = showPopup()
        TestApp.screenshot("popup")
        TestApp.click(R.id.imgPopupImage)
        assertTrue(TestApp.waitUntil { TestApp.destination() == R.id.webViewFragment })
        assertEquals(offered.url, WebViewFragmentArgs.fromBundle(TestApp.currentFragment()!!.requireArguments()).url)
        assertFalse(dialog.isAdded)
        assertEquals(offered.id, Preferences.prefs.getString("KEY_POPUP_ID_STR", null))
    }

    @Test
    fun closedPopupIsMarkedSeen() {
        val dialog = showPopup()
        TestApp.click(R.id.imgPopupClose)
        TestApp.waitUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        assertEquals(R.id.accessFragment, TestApp.destination())
        // the main screen's HomePopupConsumer shows no popup whose id is stored under this key
        assertEquals(offered.id, Preferences.prefs.getString("KEY_POPUP_ID_STR", null))
    }
}
