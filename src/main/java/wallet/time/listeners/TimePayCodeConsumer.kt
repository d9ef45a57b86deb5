/*
 * Handles the payment-code response. It always hides the loader first. On a "KO" result it shows
 * the server's error message, or a generic error when that message is blank. Otherwise it opens
 * the code modal if a code is present.
 */
package wallet.time.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.wallet.time.TimePayContract

class TimePayCodeConsumer(private val presenter: TimePayContract.Presenter, private val payId: Int, private val duration: Int) : Consumer<CodicePagamentoResponse> {

    override fun accept(codicePagamentoResponse: CodicePagamentoResponse) {
        presenter.view?.showLoader(false)
        if (codicePagamentoResponse.result == "KO") {
            if (codicePagamentoResponse.errorMsg.isNullOrBlank()) {
                presenter.view?.showGenericError()
            } else {
                presenter.view?.showErrorToast(codicePagamentoResponse.errorMsg)
            }
        } else if (!codicePagamentoResponse.value.codice.isNullOrBlank()) {
            presenter.view?.showCodeModal(payId, codicePagamentoResponse.value.codice, duration)
        }
    }
}
