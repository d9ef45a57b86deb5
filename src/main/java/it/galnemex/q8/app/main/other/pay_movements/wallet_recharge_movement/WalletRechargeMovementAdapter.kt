/*
 * Binds a list of Movimento records to rows inflated from view_item_payment_movement, one row per
 * list entry. onCreateViewHolder inflates each row, and StatementViewHolder looks up its views
 * once. onBindViewHolder then fills the row from the record at that position in several passes, in
 * this order: operation type, payment method, amount, transaction state, point-of-sale text and
 * date. A later pass can overwrite what an earlier pass set. The movements list is the only state:
 * the owning screen replaces it, and rows refresh only after a notify call.
 */
package it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement

import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny

import it.obtaria.galnemex.api.enums.TipoMovimentoWallet
import it.obtaria.galnemex.api.model.user.Movimento
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString

class WalletRechargeMovementAdapter(
    list: List<Movimento>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and reassignable so the owner can swap in a new list. getItemCount and
     * onBindViewHolder read it directly, so a swap does not change the screen until a notify call.
     */
    var movements: List<Movimento>

    init {
        this.movements = list
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int,
    ): RecyclerView.ViewHolder {
        // Every view type gets the same holder because there is one row layout, so the i argument
        // is unused. attachToRoot is false because RecyclerView adds the row itself.
        return StatementViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.view_item_payment_movement,
                viewGroup,
                false,
            ),
        )
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // This cast holds because onCreateViewHolder only ever creates StatementViewHolder.
        val statementViewHolder: StatementViewHolder = viewHolder as StatementViewHolder
        val movimento: Movimento = movements[position]
        val tipo: TipoMovimentoWallet? = movimento.tipoOperazione
        // Rows are recycled, so type, title and logo are cleared first. An operation type that
        // matches no branch below then shows blanks instead of values from a previously bound
        // record.
        statementViewHolder.type.text = ""
        statementViewHolder.title.text = ""
        statementViewHolder.logo.setImageDrawable(null)
        if (tipo != null) {
            statementViewHolder.title.setText(tipo.descrValue)
            // branches follow the declaration order of TipoMovimentoWallet
            when (tipo.ordinal) {
                0 -> statementViewHolder.logo.setImageResource(R.drawable.wallet)
                // Branch 1 replaces the title set from descrValue just above with a fixed recharge
                // label.
                1 -> {
                    statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_star)
                    statementViewHolder.title.text = statementViewHolder.itemView.getContext().getString(R.string.movements_type_ricarica)
                    statementViewHolder.logo.setImageResource(R.drawable.wallet)
                }
                2 -> {
                    statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_wallet)
                    statementViewHolder.logo.setImageResource(R.drawable.wallet)
                }
                3 -> {
                    statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_credito_residuo)
                    statementViewHolder.logo.setImageResource(R.drawable.artboard_5_10_x)
                }
                // Ordinals 4 to 6 have no branch, so they keep only the descrValue title, with
                // empty type text and no logo.
                7, 8 -> {
                    statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_wallet)
                    statementViewHolder.logo.setImageResource(R.drawable.storno_codice)
                }
            }
        }
        val tipoMovimento = movimento.metodoPagamento
        // This runs after the operation-type block, so for ordinals 0 to 2 the payment-method
        // label replaces any type text set there. Other ordinals, or a null method, leave that
        // text unchanged.
        if (tipoMovimento != null) {
            // branches follow the declaration order of the payment method enum
            when (tipoMovimento.ordinal) {
                0 -> statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_creditcard)
                1 -> statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_fabrick)
                2 -> statementViewHolder.type.text = statementViewHolder.itemView.getContext().getString(R.string.movements_paypal)
            }
        }
        val importo: Double? = movimento.importo
        // Only strictly positive amounts get the plus prefix and green colour. Null, zero and
        // negative amounts take the else branch: red, with no prefix. In both branches the euro
        // sign is appended with AbsoluteSizeSpan(12, true), where true means dip units. This keeps
        // the sign at 12dp whatever the amount's own text size is.
        if (importo != null && importo > 0) {
            statementViewHolder.amount.setText(
                Spanny(
                    statementViewHolder.itemView.getContext().getString(R.string.plus_string, movimento.importo.toFormattedNumberString()),
                ).append(
                    statementViewHolder.itemView.getContext().getString(R.string.euro_symbol),
                    AbsoluteSizeSpan(12, true),
                ),
            )
            statementViewHolder.amount.setTextColor(
                ContextCompat.getColor(
                    statementViewHolder.itemView.getContext(),
                    R.color.dark_seafoam_green,
                ),
            )
        } else {
            statementViewHolder.amount.setText(
                Spanny(movimento.importo.toFormattedNumberString())
                    .append(
                        statementViewHolder.itemView.getContext().getString(R.string.euro_symbol),
                        AbsoluteSizeSpan(12, true),
                    ),
            )
            statementViewHolder.amount.setTextColor(
                ContextCompat.getColor(
                    statementViewHolder.itemView.getContext(),
                    R.color.red_three,
                ),
            )
        }
        // The state pass runs after the amount pass and overrides its colour. "R" paints amount
        // and status red and shows the refused label and cancelled icon. "E" paints them green and
        // "P" paints them orange, and both show the pending label and icon. "A" hides the status
        // views and leaves the colour from the sign check.
        val statoTransazione: String? = movimento.stato
        if (statoTransazione != null) {
            when (statoTransazione) {
                "R" -> {
                    statementViewHolder.amount.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.red_three,
                        ),
                    )
                    statementViewHolder.statusText.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.red_three,
                        ),
                    )
                    statementViewHolder.statusText.setVisibility(View.VISIBLE)
                    statementViewHolder.statusText.text =
                        statementViewHolder.itemView.getContext().getString(R.string.movements_refused)
                    statementViewHolder.statusIcon.setVisibility(View.VISIBLE)
                    statementViewHolder.statusIcon.setImageResource(R.drawable.ic_status_cancelled)
                }
                "E" -> {
                    statementViewHolder.amount.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.dark_seafoam_green,
                        ),
                    )
                    statementViewHolder.statusText.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.dark_seafoam_green,
                        ),
                    )
                    statementViewHolder.statusText.setVisibility(View.VISIBLE)
                    statementViewHolder.statusText.text =
                        statementViewHolder.itemView.getContext().getString(R.string.movements_pending)
                    statementViewHolder.statusIcon.setVisibility(View.VISIBLE)
                    statementViewHolder.statusIcon.setImageResource(R.drawable.ic_status_pending)
                }
                "P" -> {
                    statementViewHolder.amount.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.bright_orange,
                        ),
                    )
                    statementViewHolder.statusText.setTextColor(
                        ContextCompat.getColor(
                            statementViewHolder.itemView.getContext(),
                            R.color.bright_orange,
                        ),
                    )
                    statementViewHolder.statusText.setVisibility(View.VISIBLE)
                    statementViewHolder.statusText.text =
                        statementViewHolder.itemView.getContext().getString(R.string.movements_pending)
                    statementViewHolder.statusIcon.setVisibility(View.VISIBLE)
                    statementViewHolder.statusIcon.setImageResource(R.drawable.ic_status_pending)
                }
                "A" -> {
                    statementViewHolder.statusText.setVisibility(View.GONE)
                    statementViewHolder.statusIcon.setVisibility(View.GONE)
                }
            }
        } else {
            statementViewHolder.statusText.setVisibility(View.GONE)
            statementViewHolder.statusIcon.setVisibility(View.GONE)
        }
        val address: String? = movimento.descrPuntoVendita
        // The address line is hidden when the point-of-sale description is null, blank or exactly
        // "Web" (case-sensitive). Any other value is shown as it is.
        if (address != null && !address.isBlank() && address != "Web") {
            statementViewHolder.address.setVisibility(View.VISIBLE)
            statementViewHolder.address.setText(address)
        } else {
            statementViewHolder.address.setVisibility(View.GONE)
        }
        // The quotes around 'alle' make the pattern treat it as literal text between the date and
        // time parts. A null data gives null, which skips the assignment below.
        val dateString: String? =
            movimento.data?.toString("dd MMM, yy 'alle' HH:mm")
        if (dateString != null) {
            statementViewHolder.date.text = dateString + " "
        }
    }

    override fun getItemCount(): Int {
        return movements.size
    }

    /**
     * As an inner class, each holder keeps a reference to the adapter. The findViewById lookups
     * run once per inflated row, not on every bind.
     */
    inner class StatementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView
        val statusIcon: ImageView
        val title: TextView
        val date: TextView
        val address: TextView
        val type: TextView
        val amount: TextView
        val statusText: TextView

        init {
            logo = view.findViewById(R.id.imgLogo)
            statusIcon = view.findViewById(R.id.imgStatus)
            title = view.findViewById(R.id.txtMovementTitle)
            date = view.findViewById(R.id.txtMovementDate)
            address = view.findViewById(R.id.txtMovementAddress)
            type = view.findViewById(R.id.txtStatementType)
            amount = view.findViewById(R.id.txtMovementAmount)
            statusText = view.findViewById(R.id.status)
        }
    }
}
