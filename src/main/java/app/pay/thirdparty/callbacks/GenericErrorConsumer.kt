/*
 * Error callback that shows a generic error and then hides the loader, the reverse order of the
 * error-loader consumer.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract

class GenericErrorConsumer(private val presenter: ThirdPartyMethodsContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val throwable = t as Throwable
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
