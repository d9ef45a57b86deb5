/*
 * Shows the user's transaction history in a RecyclerView with pull-to-refresh, and hands loading
 * to TransactionsContract.Presenter. onViewCreated attaches the adapter and requests a load with
 * false, while a swipe requests one with true. Results arrive through updateTransactions, which
 * swaps the adapter's list and toggles an empty-state group.
 */
package it.galnemex.q8.app.main.stars_movements.transactions

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.obtaria.galnemex.api.model.user.TransactionItemResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import java.util.ArrayList

class TransactionsFragment :
    BaseFragment(),
    TransactionsContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_transactions

    override fun createPresenter(): BaseContract.BasePresenter<*> = TransactionsContract.Presenter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created on first access in onViewCreated with an empty list; as a fragment field it outlives
     * a destroyed view and is attached again to the next one.
     */
    private val transactionAdapter: TransactionAdapter by lazy {
        TransactionAdapter(
            ArrayList(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().apply {
            // instantiate recycler

            findViewById<RecyclerView>(R.id.rvStatements)

                .adapter =
                transactionAdapter

            findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
                .setOnRefreshListener {
                    (presenter as TransactionsContract.Presenter).loadTransactions(true)
                }
        }

        (presenter as TransactionsContract.Presenter).loadTransactions(false)
    }

    /**
     * To show loader
     * @param show
     */
    override fun showLoader(show: Boolean) {
        super.showLoader(show)

        // Only hiding clears the swipe indicator; SwipeRefreshLayout raises it itself when the
        // user pulls, so showing needs no change here.
        if (!show) {

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
                .isRefreshing = show
        }
    }

    override fun updateTransactions(statements: List<TransactionItemResponse>?) {
        // A null or empty list shows the empty group: null gives VISIBLE, and a list of three
        // items gives GONE.
        requireView().findViewById<Group>(R.id.groupEmptyCatalog)
            .visibility = if (statements?.isNotEmpty() == true) View.GONE else View.VISIBLE

        with(transactionAdapter) {
            // Null becomes an empty list so getItemCount returns zero; notifyDataSetChanged
            // redraws every row because the whole list is swapped.
            this.transactions = statements ?: ArrayList()
            this.notifyDataSetChanged()
        }
    }
}
