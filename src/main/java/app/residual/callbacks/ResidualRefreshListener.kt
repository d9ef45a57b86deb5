/*
 * A swipe-to-refresh gesture asks the fragment's presenter to reload residual codes, passing true
 * and no data.
 */
package app.residual.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesFragment

internal class ResidualRefreshListener(val fragmentCall: ResidualCodesFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragmentCall.presenter.loadResidualCodes(true, null)
    }
}
