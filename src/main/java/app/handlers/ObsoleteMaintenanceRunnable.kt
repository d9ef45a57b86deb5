/*
 * Hides the loader, then opens the same maintenance pop-up with the "OBSOLETE" argument, using
 * navigateSafe on the main nav host.
 */
package app.handlers

import androidx.navigation.findNavController
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections.ActionGlobalMaintenancePop
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity

class ObsoleteMaintenanceRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.showLoader(false)
        val pop = ActionGlobalMaintenancePop("OBSOLETE")
        activity.findNavController(R.id.mainNavHostFragment).navigateSafe(pop)
    }

}
