/*
 * Click handler that opens the given url in the app's global web view destination, reached through
 * the modal's nav controller.
 */
package app.orders.listeners.detail

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.orders.orderdetail.OrderDetailModal

class OpenUrlClickListener(private val modal: OrderDetailModal, private val url: String?) : View.OnClickListener {

    override fun onClick(view: View?) {
        val navController = NavHostFragment.findNavController(modal)
        // url!! throws NullPointerException if the listener was built with a null url.
        navController.navigateSafe(NavGraphXmlDirections.ActionGlobalWebView(url!!, false, null, null))
    }
}
