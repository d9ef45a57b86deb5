/*
 * RxJava consumer that cancels a wallet payment code. With no code it resets state locally;
 * otherwise it asks the server to cancel, and both server outcomes end in
 * cancelExistingWalletCode.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletCancelCodeConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(tokenResponse: Any?) {
        val codice = (tokenResponse as CodicePagamentoResponse?)?.value?.codice

        // A null response, a null value or an empty code all take this branch, so no cancel
        // request is sent.
        if (codice.isNullOrEmpty()) {
            presenter.view?.showLoader(false)
            presenter.cancelExistingWalletCode()
            return
        }

        StarQ8Sdk.API().annullaCodicePagamento()
            .subscribe(
                WalletSimpleResponseConsumer(presenter),
                WalletFailureConsumer(presenter)
            )
    }
}
