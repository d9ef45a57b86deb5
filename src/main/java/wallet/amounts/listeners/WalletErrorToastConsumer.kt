/*
 * RxJava error consumer that hides the loader, then shows the throwable's localized message as a
 * toast; a null view skips both.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletErrorToastConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val response = t as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(response.localizedMessage)
    }
}
