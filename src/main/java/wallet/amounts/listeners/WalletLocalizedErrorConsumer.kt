/*
 * RxJava error consumer that hides the loader and shows an error toast.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletLocalizedErrorConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val response = t as Throwable
        presenter.view?.showLoader(false)

        // An IllegalStateException is replaced by a fixed Italian message about a server
        // communication failure; any other throwable shows its localized message.
        val error = if (response is IllegalStateException) {
            "Si è verificato un errore nella comunicazione con il server"
        } else {
            response.localizedMessage
        }

        presenter.view?.showErrorToast(error)
    }
}
