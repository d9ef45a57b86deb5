/*
 * Swipe-to-refresh handler that stops the swipe spinner at once, shows the fragment's own loader
 * instead and reloads the web view.
 */
package app.dialog

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.q8.app.clubq8.R
import it.galnemex.q8.base.WebViewFragment

class WebViewRefreshListener(
  private val fragment: WebViewFragment
) : SwipeRefreshLayout.OnRefreshListener {

  override fun onRefresh() {
    // requireView throws IllegalStateException if the fragment currently has no view.
    fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
    fragment.showLoader(true)
    fragment.requireView().findViewById<WebView>(R.id.webView).reload()
  }

}
