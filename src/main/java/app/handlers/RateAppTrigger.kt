package app.handlers

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import it.galnemex.q8.app.RateAppModal
import it.galnemex.q8.utils.RateAppHelper
import it.q8.app.clubq8.R

/**
 * Offers the rate-app modal on the third arrival at the main screen in a session
 * (RateAppHelper.rateCounter counts the arrivals), unless the user has already chosen to rate
 * (the "noShow" that RateStoreClickListener saves).
 */
class RateAppTrigger(private val activity: FragmentActivity) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id != R.id.mainFragment) return
        val rated = activity.getSharedPreferences("noShow", Context.MODE_PRIVATE).getBoolean("noShow", false)
        if (++RateAppHelper.rateCounter == 3 && !rated) RateAppModal().show(activity.supportFragmentManager, "RateAppModal")
    }
}
