/*
 * Reacts to any error from a sign-in request by showing the generic error and hiding the loader;
 * the Throwable itself is never inspected.
 */
package app.auth.signin.handlers

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.auth.signin.SignInContract

class GenericErrorHandler(private val presenter:SignInContract.Presenter):Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
