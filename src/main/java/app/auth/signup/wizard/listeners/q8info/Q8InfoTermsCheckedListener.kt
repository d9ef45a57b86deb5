/*
 * Keeps the terms flag of the Q8 info data in step with the checkbox and asks the presenter to
 * refresh the button state.
 */
package app.auth.signup.wizard.listeners.q8info

import android.widget.CompoundButton
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoContract
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoFragment

class Q8InfoTermsCheckedListener(private val fragment: Q8InfoFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Focus is cleared first, so no field keeps focus while the button state is recomputed.
        fragment.removeCurrentFocus()
        (fragment.presenter as Q8InfoContract.Presenter).let {
            it.q8Data.terms = isChecked
            it.updateButtonState()
        }
    }
}
