/*
 * RxJava error consumer that shows the throwable's localized message as a toast and only then
 * hides the loader; a null view skips both.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletErrorToastHideLoaderConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val response = t as Throwable
        presenter.view?.showErrorToast(response.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
