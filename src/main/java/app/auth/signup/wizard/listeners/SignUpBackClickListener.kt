/*
 * Click handler that hands a tap to the hosting activity's back handling, and does nothing once
 * the fragment has no activity.
 */
package app.auth.signup.wizard.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardFragment

class SignUpBackClickListener(private val fragment: SignUpWizardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.activity?.onBackPressed()
    }
}
