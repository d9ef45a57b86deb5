package app.movements.transactions.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.stars_movements.transactions.TransactionsContract
import it.obtaria.galnemex.api.model.user.TransactionResponse

/** Shows the loaded refuelling transactions; a KO answer shows its message and the empty state. */
class TransactionsConsumer(private val presenter: TransactionsContract.Presenter) : Consumer<TransactionResponse> {
    override fun accept(response: TransactionResponse) {
        presenter.view?.showLoader(false)
        if (response.result == "KO") presenter.view?.showErrorToast(response.errorMsg)
        presenter.view?.updateTransactions(response.transazioni)
    }
}
