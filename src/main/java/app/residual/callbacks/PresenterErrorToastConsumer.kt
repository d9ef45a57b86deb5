/*
 * Rx error handler: an IllegalStateException gets the generic error and any other throwable a
 * message toast, then the loader is hidden.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract

internal class PresenterErrorToastConsumer(val presentercall: ResidualCodesContract.Presenter) : Consumer<Any> {

    override fun accept(o: Any) {
        val throwable = o as Throwable
        if (throwable is IllegalStateException) {
            presentercall.view?.showGenericError()
        } else {
            // When localizedMessage is null, the toast still shows, with an empty string instead
            // of the generic error.
            presentercall.view?.showErrorToast(throwable.localizedMessage ?: "")
        }
        presentercall.view?.showLoader(false)
    }
}
