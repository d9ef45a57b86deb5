/*
 * Checks the Q8 info step when next is tapped: both email fields must match exactly, and the step
 * then completes directly or, when the arguments lack name and surname, first opens an email
 * check.
 */
package app.auth.signup.wizard.listeners.q8info

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoContract
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoFragment

class Q8InfoNextClickListener(
    private val fragment: Q8InfoFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Both texts are read straight from the views and compared as typed, so a difference in
        // case or spacing counts as a mismatch.
        val email = fragment.requireView().findViewById<AppCompatEditText>(R.id.tieSignUpStepOneEmail).text.toString()
        val confirmEmail = fragment.requireView().findViewById<AppCompatEditText>(R.id.tieSignUpStepOneConfirmEmail).text.toString()

        if (email == confirmEmail) {
            // When the fragment arguments already carry name and surname, the stored data
            // completes the step with no email check.
            when ((fragment.presenter as Q8InfoContract.Presenter).argsContainNameAndSurname(fragment.arguments)) {
                true -> (fragment.presenter as Q8InfoContract.Presenter).let {
                    it.view?.stepCompleted(it.q8Data)
                }
                false -> (fragment.presenter as Q8InfoContract.Presenter).let {
                    //controlliamo qui l'utilizzo dell'email in quanto necessaria
                    if (!it.q8Data.email.isNullOrBlank()) {
                        // The modal receives the stored q8Data email, not the field text; when
                        // that is blank the tap has no visible effect.
                        it.view?.openEmailCheckModal(it.q8Data.email!!)
                    }
                }
            }
        } else {
            fragment.showErrorToast(fragment.getString(R.string.auth_signin_different_email_fields))
        }
    }
}
