/*
 * Handles the submit tap on the new-password screen. It reads the password and its confirmation
 * from the two fields and checks that they match and that the password passes isPasswordRegex.
 * Only then does it show the loader and send the navigation token with the password to the SDK's
 * password-change call, whose outcome goes to the save response and error consumers.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.isPasswordRegex
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdSaveContract
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdSaveFragment

class RecoverPwdSaveSubmitClickListener(private val fragment: RecoverPwdSaveFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = fragment.presenter as RecoverPwdSaveContract.Presenter
        val resources = fragment.resources
        val pwd = fragment.requireView().findViewById<AppCompatEditText>(R.id.tieRecoverPwdSave)
            .text.toString()
        val pwdConfirm =
            fragment.requireView().findViewById<AppCompatEditText>(R.id.tieRecoverPwdSaveConfirm)
                .text.toString()
        val token = fragment.navArgs.requestToken
        // The match is checked first, so a mismatch shows the save error toast even when the
        // password would also fail the pattern. Matching passwords that fail the pattern get the
        // invalid-credentials toast instead.
        when {
            pwd == pwdConfirm -> {
                when {
                    pwd.isPasswordRegex() -> {
                        presenter.view?.showLoader(true)
                        StarQ8Sdk.API().modificaPassword(token, pwd)
                            .subscribe(
                                RecoverPwdSaveResponseConsumer(presenter = presenter),
                                RecoverPwdSaveErrorConsumer(presenter = presenter)
                            )
                    }
                    else -> presenter.view?.showErrorToast(resources.getString(R.string.auth_signin_invalid_credentials))
                }
            }
            else -> presenter.view?.showErrorToast(resources.getString(R.string.recover_pwd_save_error))
        }
    }
}
