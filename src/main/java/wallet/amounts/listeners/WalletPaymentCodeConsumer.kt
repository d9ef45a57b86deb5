/*
 * RxJava success consumer for a wallet payment code request of a fixed amount: it hides the
 * loader, reports a server-side KO, and otherwise shows the code in a modal and records the
 * payment as the last one.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences

class WalletPaymentCodeConsumer(private val presenter: WalletContract.Presenter, private val amount: Int) : Consumer<Any> {

    override fun accept(t: Any?) {
        val response = t as CodicePagamentoResponse

        presenter.view?.showLoader(false)

        if (response.result == "KO") {  // server side ko
            // A null or blank errorMsg falls back to the generic error, so the toast never shows
            // empty text.
            if (response.errorMsg.isNullOrBlank()) {
                presenter.view?.showGenericError()
            } else {
                presenter.view?.showErrorToast(response.errorMsg)
            }
            return
        }

        val codice = response.value.codice
        // A null or blank code shows nothing, saves nothing and raises no error.
        if (!codice.isNullOrBlank()) {
            presenter.view?.showCodeModal(amount, response.value.codice, 10)
            Preferences.saveLastPayment(
                LastPaymentData(amount, TipologiaMovimento.WALLET, PaymentMethodEnum.WALLET, "", false)
            )
        }
    }

}
