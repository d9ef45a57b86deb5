/*
 * Hands a loaded movement list to the view as a mutable copy, then hides the loader. A non-List
 * input throws ClassCastException at the first cast.
 */
package app.pay.wallet_recharge.statements

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.user.Movimento
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementContract

internal class StatementsLoadedConsumer(private val presenter: WalletRechargeMovementContract.Presenter): Consumer<Any> {
    override fun accept(o: Any) {
        o as List<*>
        presenter.view?.updateStatements((o as List<Movimento>).toMutableList())
        presenter.view?.showLoader(false)
    }
}
