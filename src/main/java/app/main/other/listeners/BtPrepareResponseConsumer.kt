/*
 * Handles a successful BT prepare response by hiding the loader and opening the portfolio modal
 * with the response token, if a view is attached.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.galnemex.q8.app.main.other.OtherContract

class BtPrepareResponseConsumer(private val presenter: OtherContract.Presenter) : Consumer<BTPrepareResponse> {

    override fun accept(response: BTPrepareResponse) {
        presenter.view?.showLoader(false)
        presenter.view?.showPortfolioModal(response.token)
    }
}
