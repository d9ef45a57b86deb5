/*
 * Handles the promo list response. On OK it converts each entry with toPromo, stores the result on
 * the presenter and passes it to the view; otherwise it toasts errorMsg, or an empty string.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.PromozioniResponse
import it.galnemex.q8.ext.toPromo
import it.galnemex.q8.app.main.home.HomeContract

internal class PromoResponseConsumer(private val presenter : HomeContract.Presenter) : Consumer<Any> {
    override fun accept(response: Any?) {
        response as PromozioniResponse
        if (response.result == "OK") {
            // A null list skips both the store and the view update, so the previous promos stay.
            response.list?.map { it.toPromo() }?.let {
                presenter.promos = it
                presenter.view?.setPromo(it)
            }
        } else {
            presenter.view?.showErrorToast(response.errorMsg ?: "")
        }
        // Runs after either branch, so the loader never stays on.
        presenter.view?.showLoader(false)
    }
}
