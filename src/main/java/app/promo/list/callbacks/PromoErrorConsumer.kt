/*
 * Handles a failed promo request by casting the error to Throwable, toasting its message and
 * hiding the view's loader.
 */
package app.promo.list.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.list.PromoListContract

class PromoErrorConsumer(val presenter: PromoListContract.Presenter): Consumer<Any> {
    override fun accept(t: Any) {
        val e = t as Throwable
        presenter.view?.showErrorToast(e.message ?: e.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
