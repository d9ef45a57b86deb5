/*
 * Reacts to the active payment code lookup. When a code exists, it is cancelled on the server
 * before the pay screen opens; otherwise the pay screen opens at once.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.app.main.MainContract

class PaymentCodeResponseConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as CodicePagamentoResponse?
        presenter.view?.showLoader(false)

        // A null response, a null value or an empty code all take the else branch; for example,
        // codice "" goes straight to the pay screen.
        if (response?.value?.codice.isNullOrEmpty().not()) {
            presenter.view?.showLoader(true)

            response?.value?.codice?.let {
                // Success goes through GoToPayConsumer and failure through GenericErrorConsumer,
                // and both hide the loader that was shown just above.
                StarQ8Sdk.API().annullaCodicePagamento().defaultSchedulers().subscribe(
                    GoToPayConsumer(presenter),
                    GenericErrorConsumer(presenter)
                )
            }

        } else {
            presenter.view?.showLoader(false)
            presenter.view?.goToQ8Pay()
        }
    }
}
