/*
 * Rx error consumer for the payment start call: it opens the result modal as failed, hides the
 * loader and shows a generic error.
 */
package app.pay.wallet.disclaimer

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentContract

class PaymentErrorConsumer(private val presenter: ChoosePaymentContract.Presenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        view?.openRechargeResultModal(false, false)
        view?.showLoader(false)
        view?.showGenericError()
    }

    // Helpers
    private val view
        get() = presenter.view
}
