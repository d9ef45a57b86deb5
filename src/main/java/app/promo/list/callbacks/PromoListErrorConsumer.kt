/*
 * On a list-loading error, hides the loader, redraws the view with the stored promos or an empty
 * list when none exist, then toasts the message.
 */
package app.promo.list.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.list.PromoListContract

class PromoListErrorConsumer(val presenter: PromoListContract.Presenter): Consumer<Any> {

    override fun accept(t: Any) {
        val e = t as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.updatePromoList(presenter.promos ?: arrayListOf(), false)
        presenter.view?.showErrorToast(e.message ?: e.localizedMessage)
    }
}
