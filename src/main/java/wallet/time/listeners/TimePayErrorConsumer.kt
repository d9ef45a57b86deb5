/*
 * On a failed payment-code request, shows the throwable's localized message in a toast and hides
 * the loader.
 */
package wallet.time.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.wallet.time.TimePayContract

class TimePayErrorConsumer(private val presenter: TimePayContract.Presenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        presenter.view?.showErrorToast(throwable.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
