/*
 * Opens the email-change page in the app's web view on click, navigating through a global action
 * from the nav controller that hosts the given account fragment.
 */
package account.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.account.AccountFragment

class ChangeEmailClickListener(private val fragment: AccountFragment): View.OnClickListener{

    override fun onClick(view: View?) {
        // The last three arguments are passed unchanged to the generated action.
        NavHostFragment.findNavController(fragment).navigateSafe(NavGraphXmlDirections.actionGlobalWebView("https://www.fuelclub.example/area-riservata/private/richiestaModificaEmail", false, null, null))
    }
}
