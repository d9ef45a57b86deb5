/*
 * Treats any error, even a null one, as non-blocking: the splash flow just moves on to the next
 * screen.
 */
package app.splash.listeners

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.splash.SplashContract

class NextScreenErrorConsumer(private val presenter: SplashContract.Presenter) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        presenter.goNextScreen()
    }
}
