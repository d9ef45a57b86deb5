/*
 * Shows the wallet payment code from a code response on the gas station view, or shows an error
 * when the result is KO.
 */
package app.pay.gasstation

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.gas_station.GasStationContract

internal class CodeResponseConsumer(val presenter: GasStationContract.Presenter, val requestId: Int) : Consumer<CodicePagamentoResponse> {

    override fun accept(t: CodicePagamentoResponse) {
        // The loader is hidden first, so it goes away whichever branch follows.
        presenter.view?.showLoader(false)

        if (t.result == "KO") {
            // Without a backend message, a generic error is shown instead of an empty toast.
            if (t.errorMsg.isNullOrBlank())
                presenter.view?.showGenericError()
            else
                presenter.view?.showErrorToast(t.errorMsg)

        } else {
            val emvcoCode = t.value
            // If the code is blank, no modal and no error are shown; the 10 is passed to the modal
            // as it stands.
            if (!emvcoCode.codice.isNullOrBlank())
                presenter.view?.showWalletCodeModal(requestId, t.value.codice, 10)
        }
    }
}
