package app.movements.shop.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.stars_movements.shop.ShopTransactionsContract

/** A failed load hides the loader and shows the error's message. */
class ShopErrorHandler(private val presenter: ShopTransactionsContract.Presenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(e.localizedMessage)
    }
}
