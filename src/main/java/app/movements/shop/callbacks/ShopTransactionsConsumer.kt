package app.movements.shop.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.stars_movements.shop.ShopTransactionsContract
import it.obtaria.galnemex.api.model.user.AffilitationResponse

/** Shows the loaded shop transactions; a KO answer shows its message and the empty state. */
class ShopTransactionsConsumer(private val presenter: ShopTransactionsContract.Presenter) : Consumer<AffilitationResponse> {
    override fun accept(response: AffilitationResponse) {
        presenter.view?.showLoader(false)
        if (response.result == "KO") presenter.view?.showErrorToast(response.errorMsg)
        presenter.view?.updateTransactions(response.transazioni)
    }
}
