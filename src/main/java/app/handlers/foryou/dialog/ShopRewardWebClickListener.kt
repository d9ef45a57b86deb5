/*
 * Handles the close click on the shop and reward web screen. While the last loaded URL is a
 * payment or summary form it shows an alert with one OK button and the screen stays open.
 * Otherwise it pops the navigation back stack to leave.
 */
package app.handlers.foryou.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.shopAndReward.ShopAndRewardFragment

internal class ShopRewardWebClickListener(private val fragment: ShopAndRewardFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // While the web view is on a payment or summary form, leaving is blocked with an alert
        val showMessage = fragment.lastUrl?.contains("UNI_CG_WEB/app/cc/payment/form") == true || fragment.lastUrl?.contains("UNI_CG_WEB/app/summary/form") == true
        // A null lastUrl makes both checks false, so with no page loaded yet the click leaves the
        // screen.
        if (showMessage) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder
                .setMessage(R.string.order_web_redeem_alert)
                .setPositiveButton(R.string.ok, DismissDialogClickListener.instance)
                .create()
            builder.create().show()
        } else {
            val navController = NavHostFragment.findNavController(fragment)
            navController.popBackStack()
        }
    }
}
