/*
 * Robolectric tests for the activity's own work, each started through TestApp.launch, which can
 * seed the fake backend's state before the activity comes up. Tests that need a screen first leave
 * the splash. The confirmation tests then deliver a deep link as a new intent to the running
 * activity and wait for the loader to go away. The push test hands a finished token task straight
 * to the two listeners. The toast and loader test calls BaseFragment's helpers on the current
 * screen and reads the results back through the shadow toast and the fragment manager.
 */
package it.galnemex.q8.app

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.handlers.NotificationTokenListener
import app.handlers.PushTokenListener
import com.google.android.gms.tasks.Tasks
import it.galnemex.q8.TestApp
import it.galnemex.q8.base.BaseFragment
import it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsWrap
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The shell's own work: the e-mail confirmation link, push tokens, toasts and loader. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Used both as the backend user key and as the target of the seeded confirmation token, so the
     * two tests can check that very account's flag.
     */
    private val mario = "mario.rossi@example.com"

    /**
     * Finds the TextView with the given id inside the latest toast's custom view. A green toast
     * and an error toast are told apart by that id: a toast without it, or no toast at all, gives
     * null.
     */
    private fun toastText(id: Int): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(id)?.text?.toString()

    /**
     * The loader is a fragment added under this tag, so null means it is hidden.
     */
    private fun loader() = TestApp.activity.supportFragmentManager.findFragmentByTag("LOADER_TAG")

    private fun openLink(token: String) {
        TestApp.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("starq8mobile://reg/$token")))
        TestApp.waitUntil { loader() == null }
    }

    @Test
    fun confirmationLinkConfirmsTheAccount() {
        // Seeded before launch: the account still needs e-mail confirmation, and token "t-1" is
        // mapped to it.
        TestApp.launch { it.state.user(mario).addProperty("doiEmailRequired", true); it.state.shell.emailConfirmations["t-1"] = mario }
        TestApp.leaveSplash()
        openLink("t-1")
        assertEquals(TestApp.string(R.string.auth_account_confirmed), toastText(R.id.txtToastGreenMessage))
        // The backend flag being cleared shows the confirmation reached the backend, not just that
        // a toast appeared.
        assertFalse(TestApp.backend.state.user(mario).get("doiEmailRequired").asBoolean)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun unknownConfirmationLinkConfirmsNothing() {
        TestApp.launch { it.state.user(mario).addProperty("doiEmailRequired", true); it.state.shell.emailConfirmations["t-1"] = mario }
        TestApp.leaveSplash()
        // "t-2" has no entry in emailConfirmations, so no toast is shown and the flag stays true.
        openLink("t-2")
        assertNull(ShadowToast.getLatestToast())
        assertEquals(true, TestApp.backend.state.user(mario).get("doiEmailRequired").asBoolean)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun pushTokenReachesAnalyticsAndPinpoint() {
        TestApp.launch()
        // what Firebase hands over once it has a token (it has none here: no Play services)
        val token = Tasks.forResult("fcm-token-1")
        // Both listeners get the same completed task; the assertions check that the token lands in
        // Q8Application.secondaryKey and in the notification client's device token.
        PushTokenListener.onComplete(token)
        NotificationTokenListener.onComplete(token)
        assertEquals("fcm-token-1", Q8Application.secondaryKey)
        assertEquals("fcm-token-1", StarQ8AnalyticsWrap.pinpointManager!!.notificationClient.deviceToken)
    }

    @Test
    fun screensShowToastsAndTheLoader() {
        TestApp.launch()
        TestApp.leaveSplash()
        // The cast fails the test if the screen after the splash is not a BaseFragment.
        val screen = TestApp.currentFragment() as BaseFragment
        screen.showGreenToast("Fatto")
        assertEquals("Fatto", toastText(R.id.txtToastGreenMessage))
        screen.showErrorToast("Errore")
        // Unlike the green toast, the error toast is read only after polling for it.
        TestApp.waitUntil { toastText(R.id.txtToastErrorMessage) != null }
        assertEquals("Errore", toastText(R.id.txtToastErrorMessage))
        screen.showGenericError()
        // Polls until the text differs from the previous error, so the earlier toast is not read
        // twice; the generic error shows the R.string.ops text.
        TestApp.waitUntil { toastText(R.id.txtToastErrorMessage) != "Errore" }
        assertEquals(TestApp.string(R.string.ops), toastText(R.id.txtToastErrorMessage))
        // Showing and hiding the loader are both polled for, since the fragment appears and
        // disappears only after the call returns.
        screen.showLoader(true)
        TestApp.waitUntil { loader() != null }
        assertNotNull(loader())
        screen.showLoader(false)
        TestApp.waitUntil { loader() == null }
        assertNull(loader())
    }
}
