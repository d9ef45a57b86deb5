/*
 * Handles a tap on the PIN confirm button. When all six PIN boxes hold non-blank text, it joins
 * their texts in order into one request string, shows the loader and sends the string through the
 * SDK's recovery confirm call. The result goes to a response consumer built from the presenter and
 * resources, and errors go to an error consumer built from the presenter. If any box is blank, it
 * shows an error toast and makes no call.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinFragment
import it.galnemex.q8.widgets.VerifyEditText

class RecoverPwdPinConfirmClickListener(private val fragment: RecoverPwdPinFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Each box is tested with isNullOrBlank, so a box holding only spaces counts as empty, and
        // the && chain stops at the first empty box.
        val isVerified = fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin1).text.isNullOrBlank().not()
                && fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin2).text.isNullOrBlank().not()
                && fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin3).text.isNullOrBlank().not()
                && fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin4).text.isNullOrBlank().not()
                && fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin5).text.isNullOrBlank().not()
                && fragment.requireView().findViewById<VerifyEditText>(R.id.edRecoverPwdPin6).text.isNullOrBlank().not()
        if (isVerified) {
            val presenter = fragment.presenter as RecoverPwdPinContract.Presenter
            val resources = fragment.resources
            // The six texts are joined in box order with no separator, so boxes holding 1, 2, 3,
            // 4, 5 and 6 give the request "123456".
            val request = fragment.requireView()
                .let {
                    "${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin1).text
                    }${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin2).text
                    }${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin3).text
                    }${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin4).text
                    }${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin5).text
                    }${
                        it.findViewById<VerifyEditText>(R.id.edRecoverPwdPin6).text
                    }"
                }

            presenter.view?.showLoader(true)
            StarQ8Sdk.API().confermaRecuperoPassword(request)
                .subscribe(
                    RecoverPwdPinResponseConsumer(presenter, resources),
                    RecoverPwdPinErrorLoaderConsumer(presenter)
                )
        } else {
            val message = fragment.getString(R.string.recover_pwd_error_empty)
            fragment.showErrorToast(message)
        }
    }
}
