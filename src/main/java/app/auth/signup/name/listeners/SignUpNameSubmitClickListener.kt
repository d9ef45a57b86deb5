/*
 * Handles the submit tap on the name step by reading name and surname from the fragment's two text
 * fields and showing the loader. When q8Data holds a social token, all three go to
 * verificaRegistrazioneSocial, and SignUpNameResponseConsumer then hides the loader and decides
 * whether the step completes.
 */
package app.auth.signup.name.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import io.reactivex.functions.BiConsumer
import io.reactivex.internal.observers.BiConsumerSingleObserver
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameContract
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameFragment

class SignUpNameSubmitClickListener(
        private val fragment: SignUpNameFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        val presenter = fragment
                .presenter as SignUpNameContract.Presenter
        val name = fragment
                .requireView()
                .findViewById<AppCompatEditText>(R.id.tieSignUpStepOneName)
                .text
                .toString()
        val surname = fragment
                .requireView()
                .findViewById<AppCompatEditText>(R.id.tieSignUpStepOneSurname)
                .text
                .toString()
        presenter.view?.showLoader(true)

        presenter.q8Data.socialToken?.let { token ->
            StarQ8Sdk.API().verificaRegistrazioneSocial(token, name, surname).apply {
                val responseConsumer = SignUpNameResponseConsumer(presenter)
                // BiConsumerSingleObserver hands handleResponse either the response with a null
                // error or a null response with the error.
                subscribe(BiConsumerSingleObserver(BiConsumer(responseConsumer::handleResponse)))
            }
        }
    }
}
