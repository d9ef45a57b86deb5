/*
 * Click handler that finds the NavController hosting the given fragment and opens the account
 * deletion request page in the app's global web view destination.
 */
package account.listeners

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.account.AccountFragment

class DeleteAccountClickListener(private val fragment: AccountFragment): View.OnClickListener {
  override fun onClick(view: View?) {
    val controller: NavController = NavHostFragment.findNavController(fragment)
    controller.navigateSafe(
      NavGraphXmlDirections.actionGlobalWebView("https://www.fuelbrand.example/reserved-area/private/delete-account-request",
        false, null, null))
  }
}
