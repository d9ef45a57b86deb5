/*
 * Reloads statements when the user pulls to refresh in RefuelMovementsFragment, calling
 * loadStatements(true) on the fragment's presenter.
 */
package app.main.other.pay_movements.refuel_movement.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsContract
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsFragment

class RefuelMovementsRefreshListener(
    val fragment: RefuelMovementsFragment
) : SwipeRefreshLayout.OnRefreshListener {

    /**
     * The cast throws ClassCastException at refresh time if the fragment's presenter is not a
     * RefuelMovementsContract.Presenter.
     */
    override fun onRefresh() {
        (fragment.presenter as RefuelMovementsContract.Presenter)
            .loadStatements(true)
    }
}
