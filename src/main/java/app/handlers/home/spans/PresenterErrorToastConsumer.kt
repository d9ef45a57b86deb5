/*
 * Error handler that hides the loader and toasts the error's localized message;
 * RechargeParamsConsumer uses it for the PayPal token request.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

class PresenterErrorToastConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {

    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(error.localizedMessage)
    }
}
