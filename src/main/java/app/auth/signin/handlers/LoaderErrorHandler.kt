/*
 * Error consumer for sign-in requests that hides the loader, then shows the generic error,
 * ignoring the Throwable's content.
 */
package app.auth.signin.handlers

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.auth.signin.SignInContract

class LoaderErrorHandler(private val presenter:SignInContract.Presenter): Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
