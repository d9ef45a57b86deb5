package app.handlers.home.spans

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.app.main.home.HomeContract
import it.galnemex.q8.app.main.home.HomeFragment

class HomeRefreshListener(val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // The presenter getter's cast throws if it is not a HomeContract.Presenter.
        val presenter = fragment.presenter
        presenter.newLoadHome(true)
    }

}
