/*
 * Decides what follows a payment code fetch: with no code it loads a pay token, and with a code it
 * cancels it, after which SimpleResponseReloadConsumer loads the pay token.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.other.OtherContract

class PaymentCodeResponseConsumer(private val presenter: OtherContract.Presenter) : Consumer<CodicePagamentoResponse?> {

    override fun accept(t: CodicePagamentoResponse?) {
        presenter.view?.showLoader(false)
        val code = t?.value?.codice

        // A null response, null value or null or empty code all take this branch.
        if (code.isNullOrEmpty()) {
            presenter.view?.showLoader(false)
            presenter.loadPayToken()
        } else {
            // Shown again while the cancel call runs; both of its consumers hide it.
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().annullaCodicePagamento().subscribe(SimpleResponseReloadConsumer(presenter), GenericErrorConsumer(presenter))
        }
    }
}
