/*
 * Handles the response to a single promo request. On OK it calls newLoadHome(false) to reload the
 * home data; otherwise it toasts errorMsg, or an empty string when that is null. The loader is
 * hidden in both cases.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.galnemex.q8.app.main.home.HomeContract

internal class PromoLoadConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {
    override fun accept(response: Any?) {
        response as PromozioneResponse
        if (response.result == "OK") {
            presenter.newLoadHome(false)
        } else {
            presenter.view?.showErrorToast(response.errorMsg ?: "")
        }
        presenter.view?.showLoader(false)
    }
}
