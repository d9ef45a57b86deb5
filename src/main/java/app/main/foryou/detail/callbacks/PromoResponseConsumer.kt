/*
 * Handles the promotion response by converting its value to a Promo. Only when the result is "OK"
 * and that value is present does it refresh the view's usage info; otherwise it shows the error
 * message, and the loader is hidden in both cases.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.galnemex.q8.ext.toPromo
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer della risposta promozione: aggiorna le info d'uso o mostra l'errore
class PromoResponseConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val res = t as PromozioneResponse
        val updatedPromo = res.value?.let { it.toPromo() }

        if (res.result == "OK" && updatedPromo != null) {
            presenter.view?.updatePromoUsageInfo(updatedPromo)
        } else {
            presenter.view?.showErrorToast(res.errorMsg ?: "")
        }
        presenter.view?.showLoader(false)
    }
}
