/*
 * Rx error handler that reports a failure through the presenter's view, then hides the loader and
 * empties the displayed list.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract

internal class ErrorClearListConsumer(val presentercall: ResidualCodesContract.Presenter) : Consumer<Any> {

    override fun accept(o: Any) {
        val throwable = o as Throwable
        if (throwable is IllegalStateException) {
            presentercall.view?.showGenericError()
        } else {
            presentercall.view?.showErrorToast(throwable.localizedMessage ?: "")
        }
        presentercall.view?.showLoader(false)
        // This runs after either kind of error, so entries from an earlier load never stay
        // visible.
        presentercall.view?.updateList(arrayListOf())
    }
}
