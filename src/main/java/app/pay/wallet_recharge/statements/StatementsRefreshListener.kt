/*
 * Reloads wallet recharge statements on a pull-to-refresh gesture by calling loadStatements(true)
 * on the fragment's presenter. The presenter is cast to the contract's Presenter on every refresh,
 * so a presenter of another type throws ClassCastException.
 */
package app.pay.wallet_recharge.statements

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementContract
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementFragment

internal class StatementsRefreshListener(val fragment: WalletRechargeMovementFragment): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        with(fragment) {
            (presenter as WalletRechargeMovementContract.Presenter).loadStatements(true)
        }
    }
}
