/*
 * Handles the result of the active payment code lookup. With no code, it requests a pay token at
 * once; otherwise it cancels the existing code, and CancelPaymentCodeConsumer then requests the
 * token.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer per controllare se esiste un codice attivo
class ActivePaymentCodeConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val res = t as CodicePagamentoResponse?
        presenter.view?.showLoader(false)

        // A null response, a null value or an empty code all count as no active code.
        if (res?.value?.codice.isNullOrEmpty()) {
            presenter.view?.showLoader(false)
            presenter.requestPayToken()
        } else {
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().annullaCodicePagamento()
                .subscribe(
                    CancelPaymentCodeConsumer(presenter),
                    GenericErrorConsumer(presenter)
                )
        }
    }
}
