/*
 * Handles the submit tap on the phone step by logging the same GOAL_LP analytics event as the
 * name-and-code step. It then completes the step with the presenter's signUpData without checking
 * anything first.
 */
package app.auth.signup.phone.listeners

import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.wizard.sign_up_phone.SignUpPhoneContract
import it.galnemex.q8.app.auth.signup.wizard.sign_up_phone.SignUpPhoneFragment

class SignUpPhoneSubmitClickListener(
    private val fragment: SignUpPhoneFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "ATTIVA Q8 PAY-CONTINUA"))

        val presenter = fragment.presenter as SignUpPhoneContract.Presenter
        // Because the view is nullable, nothing advances once it is detached.
        presenter.view?.stepCompleted(presenter.signUpData)
    }
}
