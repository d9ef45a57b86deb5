/*
 * Error callback that only hides the loader, showing no error message at all.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract

class HideLoaderErrorConsumer(private val presenter: ThirdPartyMethodsContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val throwable = t as Throwable
        presenter.view?.showLoader(false)
    }

}
