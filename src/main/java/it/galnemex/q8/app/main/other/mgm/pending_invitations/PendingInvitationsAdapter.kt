/*
 * Shows MGM invitations in a RecyclerView, one row per MgmInvito in the invitations list. Each row
 * is inflated from the invitation item layout. onBindViewHolder fills it with the contact name,
 * the status text and colour, and the insertion date, and hides the reward views. The owner
 * replaces invitations and then notifies the adapter, because every bind reads the list by
 * position and its size is the item count.
 */
package it.galnemex.q8.app.main.other.mgm.pending_invitations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.other.MgmInvito
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.contactNameToShow
import it.galnemex.q8.ext.statusType
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.main.other.mgm.MgmInvitationStatusType

class PendingInvitationsAdapter(
    var invitations: List<MgmInvito>,
    val clickListener: InvitationClickListener
) : RecyclerView.Adapter<PendingInvitationsAdapter.PendingInvitationViewHolder>() {

    interface InvitationClickListener {
    }

    inner class PendingInvitationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PendingInvitationViewHolder {
        return PendingInvitationViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.view_item_mgm_invitation,
                viewGroup, false
            )
        )
    }

    override fun onBindViewHolder(holder: PendingInvitationViewHolder, position: Int) {
        // The position must lie within 0 until getItemCount(), so a list that shrank without a
        // notify call would throw here.
        val invitation = invitations[position]
        holder.itemView.rootView.apply {

            val isConfirmed = this.context.contactNameToShow(invitation.cellulareInvitato)

            this.findViewById<TextView>(R.id.txt_contact_name)
                .text = isConfirmed


            // The status views are set only when statusType() returns a type; when it is null, the
            // recycled row keeps its previous status text and colour.
            invitation.statusType()?.let { type ->
                this.findViewById<TextView>(R.id.txt_invitation_status)
                    .text = this.context.resources.getString(type.descriptionRes)

                this.findViewById<TextView>(R.id.txt_invitation_status)
                    .setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            when (invitation.statusType()) {
                                MgmInvitationStatusType.ACCEPTED -> R.color.green
                                MgmInvitationStatusType.PENDING -> R.color.orange
                                MgmInvitationStatusType.EXPIRED -> R.color.red
                                else -> R.color.black
                            }
                        )
                    )
            }

            // The quoted word in the pattern is printed literally between the day/month/year date
            // and the 24-hour time.
            this.findViewById<TextView>(R.id.txt_invitation_datetime)
                .text = invitation.dtIns.toString("dd/MM/yyyy 'alle' HH:mm")

            // Reward views are hidden for pending invitations
            this.findViewById<TextView>(R.id.txt_reward_type).visibility = View.GONE
            this.findViewById<ImageView>(R.id.img_reward_type).visibility = View.GONE
            this.findViewById<TextView>(R.id.btn_show_reward).visibility = View.GONE

        }
    }

    override fun getItemCount(): Int {
        return invitations.size
    }
}
