/*
 * Binds a list of transaction records to RecyclerView rows, one inflated view_item_transaction
 * layout per item. onCreateViewHolder inflates a row and wraps it in TransactionViewHolder, which
 * looks up its child views once. onBindViewHolder then fills those views from the record at the
 * given position. The list lives in the public transactions property, so a caller that replaces it
 * must also notify the adapter for the rows to redraw.
 */
package it.galnemex.q8.app.main.stars_movements.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import it.obtaria.galnemex.api.model.user.TransactionItemResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toString

class TransactionAdapter(list: List<TransactionItemResponse>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by the owning screen; getItemCount reads it directly, so an empty list
     * yields zero rows.
     */
    var transactions: List<TransactionItemResponse> = list

    override fun getItemCount(): Int {
        return transactions.count()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TransactionViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.view_item_transaction,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as TransactionViewHolder).apply {
            transactions[position].apply {
                titleText.text = descOperazione
                facilityText.text = impianto
                facilityText.visibility =
                    if (facilityText.text.isBlank()) View.GONE else View.VISIBLE
                // This later assignment decides the final visibility: the facility line is hidden
                // when impianto is null or empty.
                facilityText.visibility =
                    if (impianto.isNullOrEmpty()) View.GONE else View.VISIBLE
                starsText.visibility = if (puntiPremium == 0) View.GONE else View.VISIBLE
                starsText.text = itemView.context.getString(R.string.plus, puntiPremium)
                // Only strictly positive points get the plus icon and green colour; zero or
                // negative goes to the else branch, so punti of 0 shows "0" in red with the minus
                // icon, and -30 shows "-30".
                if (punti > 0) {
                    amountText.text = Spanny(itemView.context.getString(R.string.plus, punti))
                    amountText.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.dark_seafoam_green
                        )
                    )
                    signImage.setImageResource(R.drawable.ic_statement_plus)
                } else {
                    signImage.setImageResource(R.drawable.ic_statement_minus)
                    amountText.text = Spanny(punti.toString())
                    amountText.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red_three
                        )
                    )
                }

                val date =
                    dataOperazione.toString("dd/MM/yyyy 'alle' HH:mm")
                // When the formatted date is null, the row's date text is left as it was.
                date?.apply {
                    dateText.text = date
                }
            }
        }
    }

    /**
     * Child views are resolved once when the row is created and reused on every later bind of this
     * holder.
     */
    inner class TransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val signImage = itemView.findViewById<ImageView>(R.id.imgSign)
        val titleText = itemView.findViewById<TextView>(R.id.txtTransactionTitle)
        val facilityText = itemView.findViewById<TextView>(R.id.txtTransactiontImpianto)
        val dateText = itemView.findViewById<TextView>(R.id.txtTransactiontDate)
        val amountText = itemView.findViewById<TextView>(R.id.txtAmount)
        val starsText = itemView.findViewById<TextView>(R.id.txtStars)
    }
}
