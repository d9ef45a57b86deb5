/*
 * Shows the movement list on screen, links it to a RefuelMovementsContract.Presenter and forwards
 * the presenter's results to the adapter. After the view exists, the adapter is attached and a
 * first loadStatements(true) is requested. A swipe asks for loadStatements(false). The presenter
 * then calls updateList, showEmptyView and showLoader. The loader and swipe spinner are switched
 * off when the view is torn down.
 */
package it.galnemex.q8.app.main.other.pay_movements.refuel_movement

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import it.obtaria.galnemex.api.model.user.MovimentoQ8Pay
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class RefuelMovementsFragment : BaseFragment(), RefuelMovementsContract.View {
    /**
     * Starts with an empty list, so the first layout shows no rows until updateList runs.
     */
    private val codesAdapter by lazy { RefuelMovementsAdapter(arrayListOf()) }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return RefuelMovementsContract.Presenter()
    }

    override fun onDestroyView() {
        // Runs before super so that requireView in showLoader still finds the view.
        showLoader(false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvCodes).adapter = codesAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener {
            (presenter as RefuelMovementsContract.Presenter).loadStatements(false)
        }
        (presenter as RefuelMovementsContract.Presenter).loadStatements(true)
    }

    /**
     * Only makes the empty group visible; hiding it again is done by updateList.
     */
    override fun showEmptyView() {
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEmptyCatalog).visibility = View.VISIBLE
    }

    override fun showLoader(load: Boolean) {
        super.showLoader(load)
        // Only the stop case touches the swipe spinner, so a presenter-driven load does not show
        // it.
        if (!load) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
        }
    }

    override fun updateList(list: List<MovimentoQ8Pay>) {
        // An empty list shows the empty-state group; a non-empty one hides it.
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEmptyCatalog).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        codesAdapter.statements = list
        // A full refresh is needed because the adapter only reads `statements` when binding.
        codesAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_pal_movements
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
