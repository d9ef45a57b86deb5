/*
 * On a resend tap, it asks the presenter for a new code with the email and recovery type from the
 * fragment's arguments, then starts the resend timer.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinFragment

class RecoverPwdPinResendClickListener(private val fragment: RecoverPwdPinFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = fragment.presenter as RecoverPwdPinContract.Presenter
        presenter.requestCode(fragment.args.email, fragment.args.recoverType)

        fragment.startResendTimer()
    }
}
