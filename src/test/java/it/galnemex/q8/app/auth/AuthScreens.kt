package it.galnemex.q8.app.auth

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.findNavController
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.MainActivity
import it.q8.app.clubq8.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** What the sign-in and sign-up tests share: the way to the access screen and the last toast. */
object AuthScreens {

    /**
     * Starts the app signed out (again: its activity anew, in the same process) and waits for the
     * access screen.
     */
    fun openAccess(again: Boolean = false) {
        if (again) {
            TestApp.controller.pause().stop().destroy()
            TestApp.controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        } else TestApp.launch()
        // the splash goes on 800 ms after the backend's answer: the clock runs while waiting
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.accessFragment })
        val host = TestApp.activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!
        val real = host.childFragmentManager.fragmentFactory
        host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, className: String): Fragment = try {
                real.instantiate(loader, className)
            } catch (e: Fragment.InstantiationException) {
                Fragment()
            }
        }
    }

    /** The text of the last toast (error or green), or "" when none was shown. */
    fun toast(): String {
        val view = ShadowToast.getLatestToast()?.view as? ViewGroup ?: return ""
        return (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>().joinToString { it.text }
    }

    /** Clicks, then waits until the app leaves the screen or shows a new toast (the backend's answer). */
    fun clickAndWait(id: Int) {
        val screen = TestApp.destination()
        val last = ShadowToast.getLatestToast()
        TestApp.click(id)
        TestApp.waitUntil(3000) { TestApp.destination() != screen || ShadowToast.getLatestToast() !== last }
    }

    /** Types the id on the access screen and continues. */
    fun continueWith(id: String) {
        TestApp.type(R.id.tieAuthId, id)
        clickAndWait(R.id.btnAuthContinue)
    }

    /** Goes back one screen, as the back arrow does. */
    fun back() {
        TestApp.activity.findNavController(R.id.mainNavHostFragment).popBackStack()
        TestApp.advance(500)
    }

    /** The code of the last message the backend sent (by e-mail or SMS) to this address or number. */
    fun sentCode(to: String): String? = TestApp.backend.state.auth.getAsJsonArray("outbox").map { it.asJsonObject }
        .lastOrNull { it.get("to").asString == to }?.get("code")?.asString
}
