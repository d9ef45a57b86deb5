/*
 * Rx error handler that picks between the generic error (IllegalStateException) and a message
 * toast (anything else), then always hides the loader.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract

internal class PresenterGenericErrorConsumer(val presentercall: ResidualCodesContract.Presenter) : Consumer<Any> {

    override fun accept(o: Any) {
        val throwable = o as Throwable
        if (throwable is IllegalStateException) {
            presentercall.view?.showGenericError()
        } else {
            // When there is no message, this falls back to an empty string and does not use the
            // generic error.
            presentercall.view?.showErrorToast(throwable.localizedMessage ?: "")
        }
        presentercall.view?.showLoader(false)
    }
}
