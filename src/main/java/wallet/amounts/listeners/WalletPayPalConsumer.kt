package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletPayPalConsumer(private val presenter: WalletContract.Presenter,
                           private val callback: ((String) -> Unit)?) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as PayPalResponse
        presenter.view?.showLoader(false)

        // Only the token reaches the callback; with no callback, only the loader is hidden.
        callback?.invoke(t.token)
    }
}
