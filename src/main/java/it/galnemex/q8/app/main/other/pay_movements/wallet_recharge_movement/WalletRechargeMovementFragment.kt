/*
 * Shows wallet recharge movements in a pull-to-refresh list. onViewCreated attaches the adapter,
 * wires the swipe gesture to the presenter and starts a first load. The presenter reports back
 * through showLoader and updateStatements.
 */
package it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import it.obtaria.galnemex.api.model.user.Movimento
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class WalletRechargeMovementFragment : BaseFragment(), WalletRechargeMovementContract.View {
    /**
     * Lazy, so the adapter is built empty on first access. updateStatements later replaces its
     * list.
     */
    val statementAdapter: Lazy<WalletRechargeMovementAdapter> =
        lazy { WalletRechargeMovementAdapter(ArrayList<Movimento>()) }

    override fun getLayoutId(): Int {
            return R.layout.fragment_statements
        }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return WalletRechargeMovementContract.Presenter()
    }

    /**
     * Runs before super tears the view down, because showLoader(false) reaches the swipe layout
     * through requireView.
     */
    override fun onDestroyView() {
        showLoader(false)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // set adapter
        view.findViewById<RecyclerView>(R.id.rvStatements).setAdapter(statementAdapter.value)
        // A swipe reloads with true, and the first load passes false.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener {
            (presenter as WalletRechargeMovementContract.Presenter).loadStatements(true)
        }
        (presenter as WalletRechargeMovementContract.Presenter).loadStatements(false)
    }

    override fun showLoader(flag: Boolean) {
        super.showLoader(flag)
        // Only hiding is passed on, to end the swipe spinner.
        if (!flag) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setRefreshing(flag)
    }

    override fun updateStatements(statements: List<Movimento>) {
        requireView().findViewById<Group>(R.id.groupEmptyCatalog).setVisibility(
            if (statements.isEmpty()) View.VISIBLE else View.GONE,
        )
        val statementAdapter: WalletRechargeMovementAdapter = this@WalletRechargeMovementFragment.statementAdapter.value
        statementAdapter.movements = statements
        // Rebinds every visible row, since the list is swapped whole.
        statementAdapter.notifyDataSetChanged()
    }
}
