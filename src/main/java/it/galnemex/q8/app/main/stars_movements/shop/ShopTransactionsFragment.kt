/*
 * Shows the shop reward transactions in a list with pull-to-refresh, with its presenter doing the
 * loading. onViewCreated attaches the adapter and asks the presenter for a first load. showLoader
 * and updateTransactions are the view callbacks that change the screen.
 */
package it.galnemex.q8.app.main.stars_movements.shop

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.obtaria.galnemex.api.model.user.AffiliationTransactionResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class ShopTransactionsFragment : BaseFragment(), ShopTransactionsContract.View {

    private val transactionAdapter: Lazy<ShopTransactionAdapter> =
        lazy { ShopTransactionAdapter(arrayListOf()) }

    override fun createPresenter(): BaseContract.BasePresenter<*> =
        ShopTransactionsContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_transactions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvStatements).adapter =
            transactionAdapter.value
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            .setOnRefreshListener {
                (presenter as ShopTransactionsContract.Presenter).loadTransactions(true)
            }

        (presenter as ShopTransactionsContract.Presenter).loadTransactions(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoader(show: Boolean) {
        super.showLoader(show)
        // Only hiding clears the swipe spinner. Showing leaves the spinner to the refresh gesture.
        if (!show) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing =
            show
    }

    override fun updateTransactions(statements: List<AffiliationTransactionResponse>?) {
        // A null or empty list shows the empty-state group. Null is then stored as an empty list,
        // and every row is redrawn.
        requireView().findViewById<Group>(R.id.groupEmptyCatalog).visibility =
            if (statements.isNullOrEmpty()) View.VISIBLE
            else View.GONE
        with(transactionAdapter.value) {
            this.transactions = statements ?: ArrayList()
            notifyDataSetChanged()
        }
    }

    companion object {
        private const val defaultPage = 0
    }

}
