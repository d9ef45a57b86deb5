/*
 * Fills each row of the completed-invitations list from one MgmPromozione: the win date, a reward
 * badge and image, and a button. The badge, image and button label each depend on whether the
 * reward type is TICKET_FUEL. The promotions list is read again on every bind, so whoever replaces
 * it must then notify the adapter. Taps on the button go back through MgmPromoClickListener with
 * that row's promotion.
 */
package it.galnemex.q8.app.main.other.mgm.completed_invitations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.other.MgmPromozione
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.contactNameToShow
import it.galnemex.q8.ext.rewardType
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.main.other.mgm.MgmInvitationStatusType
import it.galnemex.q8.app.main.other.mgm.MgmRewardType

/**
 * promotions is a public var so its owner can swap in a new list. getItemCount and
 * onBindViewHolder read it directly, so a swap only shows after a notify call.
 */
class CompletedInvitationsAdapter(
    var promotions: List<MgmPromozione>,
    private val clickListener: MgmPromoClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MgmPromoClickListener {
        fun showCode(mgmPromo: MgmPromozione)
    }

    /**
     * Keeps no view references, so every bind looks its views up again with findViewById.
     */
    inner class MgmPromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int
        = promotions.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val mgmPromo = promotions[i]
        val listener = clickListener
        val rootView = viewHolder.itemView.rootView

        // Get the invitation's reward type
        val rewardType = mgmPromo.rewardType()

        // Contact name
        rootView.findViewById<TextView>(R.id.txt_contact_name).apply {
            text = rootView.context.contactNameToShow("")
            // The contact name row is hidden for every item.
            visibility = View.GONE
        }

        // Invitation status
        rootView.findViewById<TextView>(R.id.txt_invitation_status).apply {
            // Every row shows the accepted status in green, whatever the promotion holds.
            text = rootView.context.resources.getString(MgmInvitationStatusType.ACCEPTED.descriptionRes)
            setTextColor(ContextCompat.getColor(rootView.context, R.color.green))
        }

        // Invitation date
        rootView.findViewById<TextView>(R.id.txt_invitation_datetime).apply {
            // A null win date leaves the text null, so the field shows nothing. The quoted word in
            // the pattern is printed as is.
            text = mgmPromo.dVincita?.let {
                it.toString("dd/MM/yyyy 'alle' HH:mm")
            }
        }

        // Promo reward type
        rootView.findViewById<TextView>(R.id.txt_reward_type).apply {
            // Fuel rewards show the fixed label Bonus. Any other type shows the point count, and a
            // null nPunti leaves the badge empty.
            text = if (rewardType == MgmRewardType.TICKET_FUEL) "Bonus" else mgmPromo.nPunti?.toString()
            visibility = View.VISIBLE

            backgroundTintList = ContextCompat.getColorStateList(rootView.context, if (rewardType == MgmRewardType.TICKET_FUEL) R.color.bg_mgm_fuel else R.color.bg_mgm_star)
        }

        // Promo reward type image
        rootView.findViewById<ImageView>(R.id.img_reward_type).apply {
            setImageResource(if (rewardType == MgmRewardType.TICKET_FUEL) R.drawable.ic_fuel_blue else R.drawable.ic_star)
            visibility = View.VISIBLE
        }

        // Show code button
        rootView.findViewById<TextView>(R.id.btn_show_reward).apply {
            visibility = View.VISIBLE
            text = if (rewardType == MgmRewardType.TICKET_FUEL) rootView.resources.getString(R.string.mgm_show_reward_ticket_fuel) else rootView.resources.getString(R.string.mgm_show_reward_loyalty_points)
            // The listener is set on each bind, so a recycled row reports the promotion it now
            // shows, not the one it showed before.
            setOnClickListener { listener.showCode(mgmPromo) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself. The view type i is
        // ignored, so every row uses this one layout.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_mgm_invitation, viewGroup, false)
        return MgmPromoViewHolder(v)
    }

}
