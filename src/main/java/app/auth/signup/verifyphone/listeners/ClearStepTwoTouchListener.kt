/*
 * Touch handler that clears the edSignUpStepTree2 field of VerifyPhoneFragment on every touch
 * event, since the event's action is not checked.
 */
package app.auth.signup.verifyphone.listeners

import android.view.MotionEvent
import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.verify_phone.VerifyPhoneFragment
import it.galnemex.q8.widgets.VerifyEditText

class ClearStepTwoTouchListener(private val fragment: VerifyPhoneFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        fragment.requireView().findViewById<VerifyEditText>(R.id.edSignUpStepTree2).setText("")
        // Returning false leaves the event unconsumed, so normal touch handling still follows.
        return false
    }
}
