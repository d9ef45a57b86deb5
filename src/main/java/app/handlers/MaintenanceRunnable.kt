/*
 * Hides the loader, then opens the maintenance pop-up on the main nav host with the "MAINTANANCE"
 * argument, going through navigateSafe rather than a plain navigate.
 */
package app.handlers

import androidx.navigation.findNavController
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections.ActionGlobalMaintenancePop
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity

class MaintenanceRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.showLoader(false)
        val pop = ActionGlobalMaintenancePop("MAINTANANCE")
        activity.findNavController(R.id.mainNavHostFragment).navigateSafe(pop)
    }

}
