/*
 * RxJava error consumer that ignores the throwable's content, hides the loader and resets the
 * wallet code through cancelExistingWalletCode.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletErrorDismissConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        @Suppress("UNUSED_VARIABLE")
        val response = t as Throwable?

        presenter.view?.showLoader(false)

        presenter.cancelExistingWalletCode()
    }
}
