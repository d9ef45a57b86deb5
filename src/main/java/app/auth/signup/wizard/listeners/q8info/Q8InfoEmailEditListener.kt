/*
 * Handles a tap on the email area of the Q8 info step: with no stored email the field becomes
 * editable and focused; otherwise the view pops.
 */
package app.auth.signup.wizard.listeners.q8info

import android.view.View
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoContract
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoFragment

class Q8InfoEmailEditListener(
    private val fragment: Q8InfoFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.presenter as Q8InfoContract.Presenter).let { presenter ->
            if (presenter.q8Data.email.isNullOrBlank()) {
                presenter.view?.isEmailEditable(true)
                presenter.view?.focusOnEmail()
            } else {
                presenter.view?.pop()
            }
        }
    }
}
