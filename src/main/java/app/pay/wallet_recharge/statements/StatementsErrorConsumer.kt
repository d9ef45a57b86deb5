/*
 * Reports a failed statements load through the presenter's view, then hides the loader. An
 * IllegalStateException gets a fixed Italian server-communication message, and any other throwable
 * gets its localizedMessage.
 */
package app.pay.wallet_recharge.statements

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementContract

internal class StatementsErrorConsumer(private val presenter: WalletRechargeMovementContract.Presenter): Consumer<Any> {
    override fun accept(o: Any) {
        o as Throwable
        val errMsg = if (o is IllegalStateException) "Si è verificato un errore nella comunicazione con il server" else o.localizedMessage
        presenter.view?.showErrorToast(errMsg)
        presenter.view?.showLoader(false)
    }
}
