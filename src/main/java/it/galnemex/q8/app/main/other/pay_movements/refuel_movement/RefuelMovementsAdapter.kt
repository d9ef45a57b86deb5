/*
 * Fills each row of a list of payment movements from one MovimentoQ8Pay, choosing the title, icon,
 * date, payment label and amount from the movement's refuel type and payment type. The fragment in
 * this package replaces `statements` and asks for a full refresh, and RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder for each visible position. Rows are recycled, so each
 * branch sets visibility, text and strike-through on the views it touches, so that values from an
 * earlier movement do not stay on screen. The amount shown may be the reserved or the used sum,
 * depending on the checks below.
 */
package it.galnemex.q8.app.main.other.pay_movements.refuel_movement

import android.graphics.Paint
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny

import it.obtaria.galnemex.api.enums.TipologiaRifornimento
import it.obtaria.galnemex.api.model.user.MovimentoQ8Pay
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString

/**
 * `statements` is a var so the list can be swapped after construction; callers must call a notify
 * method after replacing it, because the adapter does not detect the change itself.
 */
class RefuelMovementsAdapter(var statements: List<MovimentoQ8Pay>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return statements.size
    }

    /**
     * The cast to StatementViewHolder holds because onCreateViewHolder creates only that holder
     * type. Each view is looked up again with findViewById on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val statementViewHolder = holder as StatementViewHolder
        val statement = statements[position]

        // Hidden on every bind; this list never shows the txtStars view of the shared row layout.
        statementViewHolder.itemView.findViewById<TextView>(R.id.txtStars).visibility = View.GONE

        // Without a point of sale the location line is hidden, so a recycled row does not show the
        // previous movement's address.
        if (statement.puntoVendita != null) {
            statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementLocation).visibility = View.VISIBLE
            statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementLocation).text = statement.puntoVendita?.indirizzo
        } else {
            statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementLocation).visibility = View.GONE
        }

        // Starts from the reserved amount; the branch below or the type-1 case may replace it with
        // the used amount.
        var cifraFinale = statement.importoPrenotato
        // A partial use only shows a refund line when the type is not SBLOCCO_POMPA and the
        // movement is neither cancelled nor expired. Example: 50 reserved and 32.5 used gives 32.5
        // as the final amount and 17.5 as the returned amount.
        if (statement.importoUtilizzato < statement.importoPrenotato && statement.tipoRifornimento != TipologiaRifornimento.SBLOCCO_POMPA && !statement.annullato && !statement.scaduto) {
            cifraFinale = statement.importoUtilizzato
            val cifraRestituita = statement.importoPrenotato - statement.importoUtilizzato
            statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmountReturned).visibility = View.VISIBLE
            // The euro sign is appended with an 8dp size span (the true flag means dip units), so
            // it draws smaller than the number.
            statementViewHolder
                    .itemView
                    .findViewById<TextView>(R.id.txtAmountReturned)
                    .text = Spanny(statementViewHolder.itemView.context.getString(R.string.movements_returned_amount, cifraRestituita.toFormattedNumberString())).append(
                    statementViewHolder.itemView.context.getString(R.string.euro_symbol),
                    AbsoluteSizeSpan(8, true)
            )
        } else {
            // When equal, over-used, unlock, cancelled or expired, the refund line is hidden.
            statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmountReturned).visibility = View.GONE
        }

        // The usage date is the default; it becomes an empty string when dataUtilizzo is null.
        // Type 0 rows that are cancelled or expired override it with dataAnnullo.
        var dateString = statement.dataUtilizzo?.let { it.toString("dd MMM, yy 'alle' HH:mm") } ?: ""
        // The branch is chosen by the enum's declaration position, so reordering the
        // TipologiaRifornimento constants changes which branch runs. Any other position leaves
        // title and icon as the recycled row had them.
        when (statement.tipoRifornimento.ordinal) {
            0 -> {
                // A cancelled code is checked before the expired one, so a code that is both shows
                // as cancelled.
                if (statement.annullato) {
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle).text = "Codice annullato"
                    // Strike-through is added to the amount for cancelled codes and removed again
                    // in the active branches.
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmount)
                            .paintFlags = statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle)
                            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    statementViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imgSign).setImageResource(R.drawable.storno_codice)
                    // A cancelled code shows its cancellation date, or an empty string when that
                    // date is null.
                    dateString = statement.dataAnnullo?.let { it.toString("dd MMM, yy 'alle' HH:mm") } ?: ""
                } else if (!statement.scaduto) {
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle).text = "Codice pagamento"
                    // Active codes clear the strike-through bit so a recycled row that showed a
                    // cancelled code loses it.
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmount)
                            .paintFlags = statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle)
                            .paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    statementViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imgSign).setImageResource(R.drawable.codice)
                } else {
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle).text = "Codice scaduto"
                    statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmount)
                            .paintFlags = statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle)
                            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    statementViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imgSign).setImageResource(R.drawable.storno_codice)
                    // Expired codes also use dataAnnullo, not dataUtilizzo.
                    dateString = statement.dataAnnullo?.let { it.toString("dd MMM, yy 'alle' HH:mm") } ?: ""
                }
            }
            // Keeps the reserved amount, or the used amount if the refund check above applied.
            2 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle).text = "Altre operazioni"
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmount)
                        .paintFlags = statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle)
                        .paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                statementViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imgSign).setImageResource(R.drawable.codice)
            }
            1 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle).text = "Rifornimento"
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtAmount)
                        .paintFlags = statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementTitle)
                        .paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                statementViewHolder.itemView.findViewById<AppCompatImageView>(R.id.imgSign).setImageResource(R.drawable.artboard_4_10_x)
                // Type 1 always shows the used amount, even when the refund check above did not
                // apply, for example when cancelled.
                cifraFinale = statement.importoUtilizzato
            }
        }

        statementViewHolder
                .itemView
                .findViewById<TextView>(R.id.txtStatementDate)
                .text = dateString


        // The amount is formatted through the minus_string resource and followed by a 12dp euro
        // sign, so every movement reads as a debit.
        statementViewHolder
                .itemView
                .findViewById<TextView>(R.id.txtAmount)
                .text = Spanny(
                statementViewHolder.itemView.context.getString(
                        R.string.minus_string,
                        cifraFinale.toFormattedNumberString()
                )
        ).append(
                statementViewHolder.itemView.context.getString(R.string.euro_symbol),
                AbsoluteSizeSpan(12, true)
        )
        // The red colour is set on every bind and is never changed per case.
        statementViewHolder
                .itemView
                .findViewById<TextView>(R.id.txtAmount)
                .setTextColor(ContextCompat.getColor(statementViewHolder.itemView.context, R.color.red_three))
        // Also chosen by enum position; a null tipoPagamento falls into the "unknown" label
        // together with position 10. Any other position leaves the previous row's label in place.
        when (statement.tipoPagamento?.ordinal) {
            // Only this case fills a format argument, passing the movement's cardType into
            // movements_card.
            5 -> {
                statementViewHolder
                        .itemView
                        .findViewById<TextView>(R.id.txtStatementType)
                        .text = statementViewHolder
                        .itemView
                        .resources
                        .getString(
                                R.string.movements_card,
                                statement.cardType
                        )
            }
            0 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_paypal)
            }
            1 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_venmo)
            }
            7 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_satispay)
            }
            2 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_google_pay)
            }
            3 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_apple_pay)
            }
            4 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_samsung_pay)
            }
            6 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_visa_checkout)
            }
            9 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_wallet)
            }
            8 -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_postepay)
            }
            10, null -> {
                statementViewHolder.itemView.findViewById<TextView>(R.id.txtStatementType).text = statementViewHolder.itemView.resources.getString(R.string.movements_unknown)
            }
        }
    }

    /**
     * Each row inflates view_item_statement without attaching it to the parent; RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StatementViewHolder(
                LayoutInflater.from(viewGroup.context)
                        .inflate(
                                R.layout.view_item_statement,
                                viewGroup,
                                false
                        )
        )
    }

    /**
     * Holds no fields; binding goes through itemView lookups.
     */
    inner class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
