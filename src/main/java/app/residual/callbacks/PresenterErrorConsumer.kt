/*
 * Rx error handler that shows the generic error for an IllegalStateException and otherwise a toast
 * with the exception's message, then hides the loader.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract

internal class PresenterErrorConsumer(val presentercall: ResidualCodesContract.Presenter) : Consumer<Any> {

    override fun accept(o: Any) {
        val throwable = o as Throwable
        if (throwable is IllegalStateException) {
            presentercall.view?.showGenericError()
        } else {
            // If the exception has no message, it still goes to the toast, with an empty string.
            presentercall.view?.showErrorToast(throwable.localizedMessage ?: "")
        }
        presentercall.view?.showLoader(false)
    }
}
