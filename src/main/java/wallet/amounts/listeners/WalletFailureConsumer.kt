/*
 * RxJava error consumer that discards the throwable, hides the loader and calls
 * cancelExistingWalletCode, the same steps as WalletErrorDismissConsumer.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletFailureConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        @Suppress("UNUSED_VARIABLE")
        val response = t as Throwable?

        presenter.view?.showLoader(false)

        presenter.cancelExistingWalletCode()
    }

}
