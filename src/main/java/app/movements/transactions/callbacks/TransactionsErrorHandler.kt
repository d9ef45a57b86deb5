package app.movements.transactions.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.stars_movements.transactions.TransactionsContract

/** A failed load hides the loader and shows the error's message. */
class TransactionsErrorHandler(private val presenter: TransactionsContract.Presenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(e.localizedMessage)
    }
}
