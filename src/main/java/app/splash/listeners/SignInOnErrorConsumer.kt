/*
 * Sends the splash view to sign-in on any error. Nothing happens if the presenter has no view.
 */
package app.splash.listeners

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.splash.SplashContract

class SignInOnErrorConsumer(private val presenter: SplashContract.Presenter) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        presenter.view?.goToSignIn()
    }
}
