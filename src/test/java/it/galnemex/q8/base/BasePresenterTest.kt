/*
 * Tests for the presenter that screens share, run on the onboarding screen after storing a logon
 * answer from the SDK as the local user. The OTP tests pass the gate a callback that bumps a
 * counter, so the counter shows whether and how often the next step ran. The code to type is read
 * from the backend's record of sent codes. The logout test checks the destination, the local user
 * and the backend's sessions.
 */
package it.galnemex.q8.base

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.pay.modals.OtpModal
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/** What every screen's presenter can do: the OTP gate and logging out. */
@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    /**
     * The four code fields in order; the layout also has a fifth, which must stay hidden for a
     * four-digit code.
     */
    private val digits = listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4)

    /** A screen on show (the onboarding) with mario signed in through the app's API client. */
    private fun signedInScreen(): BaseFragment {
        TestApp.launch(onboardingDone = false)
        TestApp.leaveSplash()
        // Storing the logon answer gives the presenter a signed-in session without going through
        // the sign-in screens.
        Preferences.saveUser(TestApp.answer(StarQ8Sdk.API().logon("mario.rossi@example.com", "Password1!")))
        return TestApp.currentFragment() as BaseFragment
    }

    private fun otpModal(screen: BaseFragment) = screen.childFragmentManager.findFragmentByTag("OtpModal") as OtpModal?

    /** The gate is asked for; the backend answers that a code is needed and sends one by SMS. */
    private fun openGate(screen: BaseFragment, next: AtomicInteger): String {
        screen.presenter.checkIfOtpIsNeeded { next.incrementAndGet() }
        assertTrue(TestApp.waitUntil { otpModal(screen)?.isResumed == true })
        // single() fails the test unless the backend recorded exactly one sent code, which is then
        // the code the modal expects.
        return TestApp.backend.state.shell.otpSent.values.single()
    }

    @Test
    fun wrongCodeShowsTheErrorAndKeepsTheGateClosed() {
        val screen = signedInScreen()
        val next = AtomicInteger()
        val sent = openGate(screen, next)
        assertEquals(View.GONE, otpModal(screen)!!.requireView().findViewById<View>(R.id.etOtp5).visibility)
        // Picks a code sure to differ from the one sent: if 0000 was sent the test types 1111,
        // otherwise 0000.
        val wrong = if (sent == "0000") "1111" else "0000"
        // Each character goes into its own field: wrong[0] into etOtp1, and so on through etOtp4.
        digits.forEachIndexed { i, id -> TestApp.type(id, wrong[i].toString()) }
        TestApp.screenshot("otp")
        TestApp.click(R.id.btnConfirm)
        TestApp.waitUntil { ShadowToast.getLatestToast() != null }
        // The error is a custom toast view, so the text is read from its own text field rather
        // than from the toast's message.
        assertEquals("Codice non corretto",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txtToastErrorMessage).text.toString())
        // Zero means the callback passed to the gate never ran.
        assertEquals(0, next.get())
        assertTrue(otpModal(screen)!!.isResumed)
    }

    @Test
    fun codeFromTheSmsRunsTheNextStep() {
        val screen = signedInScreen()
        val next = AtomicInteger()
        val sent = openGate(screen, next)
        // the SMS as Play services hands it over (the sender holds the retriever's permission)
        shadowOf(TestApp.activity.application).grantPermissions(SmsRetriever.SEND_PERMISSION)
        TestApp.activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Il tuo codice Club Q8 è $sent"))
        // Runs queued work for a short time so the receiver can fill the fields before they are
        // read.
        TestApp.advance(10)
        // The four fields joined must spell the sent code, so only the digits were taken from the
        // message text.
        assertEquals(sent, digits.joinToString("") { otpModal(screen)!!.requireView().findViewById<TextView>(it).text })
        // One run of the next step, with the modal gone, shows the code was accepted and the modal
        // removed itself.
        assertTrue(TestApp.waitUntil { next.get() == 1 && otpModal(screen) == null })
        // the code was taken: the gate is open for this session
        screen.presenter.checkIfOtpIsNeeded { next.incrementAndGet() }
        assertTrue(TestApp.waitUntil { next.get() == 2 })
        assertNull(otpModal(screen))
    }

    @Test
    fun logOutEndsTheSessionAndGoesToAccess() {
        val screen = signedInScreen()
        // Logging out must end up on access, clear the locally saved user and leave the backend
        // with no session at all.
        screen.presenter.logOut()
        assertTrue(TestApp.waitUntil { TestApp.destination() == R.id.accessFragment })
        assertNull(Preferences.user)
        assertTrue(TestApp.backend.state.sessions.isEmpty())
    }
}
