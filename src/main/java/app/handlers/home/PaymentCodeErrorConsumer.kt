/*
 * When the payment code request fails, hides the loader and still opens the pay screen instead of
 * showing an error.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.MainContract

class PaymentCodeErrorConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(t: Any?) {
        t as Throwable?

        presenter.view?.showLoader(false)
        presenter.view?.goToQ8Pay()
    }
}
