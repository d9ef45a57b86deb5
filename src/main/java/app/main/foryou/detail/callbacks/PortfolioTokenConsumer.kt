/*
 * Handles the portfolio token preparation result. It hides the loader, then hands the token from
 * the BTPrepareResponse to the view's showPortfolioModal; a response of another type throws
 * ClassCastException.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer per il Token Portfolio
class PortfolioTokenConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val res = t as BTPrepareResponse
        presenter.view?.showLoader(false)
        presenter.view?.showPortfolioModal(res.token)
    }
}
