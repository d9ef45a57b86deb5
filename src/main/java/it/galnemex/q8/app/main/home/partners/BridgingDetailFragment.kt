/*
 * Shows the detail screen for a bridging partner using the shared partner layout from
 * BasePartnerFragment. It reads the partner and a day count from the navigation arguments,
 * recolours the card titles, and fills the counter text and plural label from the count. It also
 * hides the main call-to-action button.
 */
package it.galnemex.q8.app.main.home.partners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.home.partners.base.BasePartnerFragment

class BridgingDetailFragment : BasePartnerFragment() {

    private val args: BridgingDetailFragmentArgs by navArgs()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun populate() {
        setPartnerArgs(args.partner)
        // The title colour is applied only while a context is attached; the rest of populate uses
        // requireView and resources, which throw if the fragment is detached.
        context?.resources?.let { resources ->
            val color = resources.getColor(R.color.cobalt, null)
            requireView().findViewById<TextView>(R.id.txtCardTitle).setTextColor(color)
            requireView().findViewById<TextView>(R.id.txtCardSubtitle).setTextColor(color)
        }
        requireView().findViewById<TextView>(R.id.txtCount).text = resources.getString(R.string.bridging_days_left, args.count)
        // count arrives as a string and must parse as an integer here: "3" picks the plural for 3,
        // while a non-numeric value throws NumberFormatException.
        requireView().findViewById<TextView>(R.id.txtRewards).text = resources.getQuantityString(R.plurals.days_left, args.count.toInt())
        requireView().findViewById<ImageView>(R.id.imgAmountCircle).setImageResource(R.drawable.circle_blue_stroke)
        // The counter is shown when enabled is false or null, and hidden only when it is true.
        requireView().findViewById<ConstraintLayout>(R.id.layoutCounter).visibility = if(args.partner.enabled != true) View.VISIBLE else View.GONE
        setMainCtaButtonVisible(false)
    }

}
