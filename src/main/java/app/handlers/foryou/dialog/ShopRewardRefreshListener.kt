/*
 * Handles a pull-to-refresh on the shop and reward web screen: it stops the swipe spinner at once,
 * shows the fragment's own loader instead, and reloads the web view's current page.
 */
package app.handlers.foryou.dialog

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.shopAndReward.ShopAndRewardFragment

internal class ShopRewardRefreshListener(private val fragment: ShopAndRewardFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
        fragment.showLoader(true)
        fragment.requireView().findViewById<WebView>(R.id.webView).reload()
    }
}
