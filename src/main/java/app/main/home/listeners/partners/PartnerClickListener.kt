/*
 * Sends a click on a partner card to that partner's detail screen, choosing the screen by
 * partnerInfo.ordinal. Each branch navigates through navigateSafe on the NavController of the
 * manager's home fragment. Cases 1 and 3 pass the partner's arguments along with two localized
 * strings, a call to action and its warning. Case 2 passes the arguments and the number of days
 * until the partner's end date. Case 0 opens the MGM dashboard with no arguments, and any other
 * ordinal does nothing.
 */
package app.main.home.listeners.partners

import android.view.View
import android.widget.FrameLayout
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.obtaria.galnemex.api.model.partner.Partner
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.toArgs
import it.galnemex.q8.app.main.MainFragmentDirections
import it.galnemex.q8.app.main.home.partners.PartnersManager
import it.galnemex.q8.ext.PartnerArgs
import it.galnemex.q8.ext.PartnerInfo

class PartnerClickListener(
    val partnerInfo: PartnerInfo,
    val manager: PartnersManager,
    val partner: Partner,
    val rootView: FrameLayout
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each case is tied to a position, not a name, so a change in the order that ordinal
        // reflects sends clicks to a different screen.
        when (partnerInfo.ordinal) {
            // MGM dashboard
            0 -> {
                val action = ActionOnlyNavDirections(R.id.action_mainFragment_to_mgmDashboard)
                val nav = NavHostFragment.findNavController(manager.homeFragment)
                nav.navigateSafe(action)
            }
            // Roadside assistance
            1 -> {
                val args: PartnerArgs = partner.toArgs()
                // Both strings come from the root view's context resources, so they follow the
                // device locale.
                val cta = rootView.context.resources.getString(R.string.charlie_24_details_cta)
                val warning = rootView.context.resources.getString(R.string.charlie_24_details_cta_warning)
                val action = MainFragmentDirections.actionMainToRoadsideAssistanceDetail(args, cta, warning)
                val nav = NavHostFragment.findNavController(manager.homeFragment)
                nav.navigateSafe(action)
            }
            // Bridging
            2 -> {
                val args: PartnerArgs = partner.toArgs()
                partner.dataInizio
                val action = MainFragmentDirections.actionMainToBridgingDetail(
                    args,
                    manager.daysUntil(partner.dataFine).toString()
                )
                val nav = NavHostFragment.findNavController(manager.homeFragment)
                nav.navigateSafe(action)
            }
            // Parclick
            3 -> {
                val args: PartnerArgs = partner.toArgs()
                // This case has the same shape as the roadside case but uses the strings meant for
                // the parking partner.
                val cta = rootView.context.resources.getString(R.string.parclick_details_cta)
                val warning = rootView.context.resources.getString(R.string.parclick_details_cta_warning)
                val action = MainFragmentDirections.actionMainToParclickDetail(args, cta, warning)
                val nav = NavHostFragment.findNavController(manager.homeFragment)
                nav.navigateSafe(action)
            }
        }
    }


}
