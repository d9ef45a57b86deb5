/*
 * Error callback that, for any throwable, hides the loader and then shows a generic error on the
 * view, if one is attached.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract

class ErrorLoaderConsumer(private val presenter: ThirdPartyMethodsContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val throwable = t as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
