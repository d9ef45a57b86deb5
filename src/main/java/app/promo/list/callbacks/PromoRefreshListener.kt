/*
 * Swipe-to-refresh handler that asks the fragment's presenter to reload promos with
 * newPromo(true), the same call PromoNewConsumer makes on an OK response.
 */
package app.promo.list.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import it.galnemex.q8.app.main.foryou.list.PromoListContract
import it.galnemex.q8.app.main.foryou.list.PromoListFragment

class PromoRefreshListener(val fragment: PromoListFragment): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.run {
            (presenter as PromoListContract.Presenter).newPromo(true)
        }
    }
}
