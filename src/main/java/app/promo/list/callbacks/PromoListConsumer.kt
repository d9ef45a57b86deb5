/*
 * Applies a promo-list response to the presenter: on result "OK" the list is mapped to promos,
 * stored and pushed to the view, otherwise the server error is toasted.
 */
package app.promo.list.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.other.PromozioniResponse
import it.galnemex.q8.ext.toPromo
import it.galnemex.q8.app.main.foryou.list.PromoListContract

class PromoListConsumer(val presenter: PromoListContract.Presenter, val replace: Boolean): Consumer<Any> {

    override fun accept(t: Any) {
        val res = t as PromozioniResponse
        if (res.result == "OK") {
            // An OK reply with a null list leaves the stored promos and the view untouched.
            res.list?.map { it.toPromo() }?.also {
                presenter.promos = it
                presenter.view?.updatePromoList(it, replace)
            }
        }
        else {
            presenter.view?.showErrorToast(res.errorMsg ?: "")
        }
        // The loader is hidden on both branches.
        presenter.view?.showLoader(false)
    }
}
