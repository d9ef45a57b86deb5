/*
 * Handles a single-promo response: on "OK" the presenter is asked to reload via newPromo(true),
 * otherwise the server error is toasted; the loader is hidden either way.
 */
package app.promo.list.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.galnemex.q8.app.main.foryou.list.PromoListContract

class PromoNewConsumer(val presenter: PromoListContract.Presenter): Consumer<Any> {

    override fun accept(t: Any) {
        val res = t as PromozioneResponse
        if (res.result == "OK") {
            presenter.newPromo(true)
        }
        else {
            presenter.view?.showErrorToast(res.errorMsg ?: "")
        }
        presenter.view?.showLoader(false)
    }
}
