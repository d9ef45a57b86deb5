package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.EditPaymentModal
import it.galnemex.q8.base.BaseFragment

/**
 * Edit modal error handler
 */
class AddLabelErrorConsumer(private val modal: EditPaymentModal) : Consumer<Throwable> {
    
    /**
     * The generic error shows only when the parent fragment is a BaseFragment; otherwise only the
     * loader is hidden.
     */
    override fun accept(e: Throwable) {
        // Disable modal Loader and show generic error
        modal.showLoader(false)
        (modal.parentFragment as? BaseFragment)?.showGenericError()
    }
}
