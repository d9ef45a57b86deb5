/*
 * Error handler for the wallet code request: it shows the throwable's localized message as an
 * error toast, or the generic error when there is no message, then dismisses the modal.
 */
package app.main.pay.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class WalletCodeErrorConsumer(val modal: WalletCodeModal) : Consumer<Any> {

    override fun accept(response: Any) {

        response as Throwable?

        response?.localizedMessage?.let {
            (modal.activity as MainActivity).showErrorToast(it)
        } ?: run {
            (modal.activity as MainActivity).showGenericError()
        }

        modal.dismiss()
    }
}
