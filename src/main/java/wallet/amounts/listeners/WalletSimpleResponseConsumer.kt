/*
 * RxJava success consumer that ignores the response body, hides the loader and calls
 * cancelExistingWalletCode; WalletCancelCodeConsumer uses it after asking the server to cancel.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletSimpleResponseConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        @Suppress("UNUSED_VARIABLE")
        val response = t as SimpleResponse?

        presenter.view?.showLoader(false)
        presenter.cancelExistingWalletCode()
    }
}
