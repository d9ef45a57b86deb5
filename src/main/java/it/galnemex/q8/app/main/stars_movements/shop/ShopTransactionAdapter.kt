/*
 * Binds a list of affiliation transactions to RecyclerView rows, one row per item in transactions.
 * Each row shows the advertiser name, the sale amount coloured by its sign, the points with an
 * icon and opacity chosen from the commission status string, and the formatted transaction date.
 * The list is a public var, so a caller that replaces it has to notify the adapter for the rows to
 * change.
 */
package it.galnemex.q8.app.main.stars_movements.shop

import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import it.obtaria.galnemex.api.model.user.AffiliationTransactionResponse
import it.q8.app.clubq8.R
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.view_item_transaction.view.*

class ShopTransactionAdapter(
    var transactions: List<AffiliationTransactionResponse>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = transactions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates TransactionViewHolder.
        with(holder as TransactionViewHolder) {
            val currentTransaction = transactions[position]
            titleText.text = currentTransaction.advertiserName

            // The plant label is hidden on every row of this list, and the star count is hidden
            // when points is 0.
            plantText.visibility = View.GONE
            starsText.visibility = if (currentTransaction.points == 0) View.GONE else View.VISIBLE

            // A null amount counts as 0. A positive amount is truncated to a whole number, so 12.7
            // shows as 12 in green. Zero, negative or null amounts show their full decimal text in
            // red, so -3.5 shows as -3.5 and null shows as 0.
            if ((currentTransaction.saleAmount ?: 0.0) > 0) {
                amountText.text = (currentTransaction.saleAmount?.toInt() ?: 0).toString()
                amountText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_seafoam_green
                    )
                )
            } else {
                amountText.text = Spanny(currentTransaction.saleAmount?.toString() ?: "0")
                amountText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red_three
                    )
                )
            }

            // The status is matched against the lowercase strings in TransactionStatus. An
            // unrecognised or null status gets a transparent icon and full opacity.
            when (currentTransaction.commissionStatus) {
                TransactionStatus.APPROVED.value -> {
                    signImage.setImageResource(R.drawable.ic_statement_plus)
                    starsText.text =
                        itemView.context.getString(R.string.plus, currentTransaction.points)
                    starsText.alpha = 1f
                    amountText.alpha = 1f
                }
                TransactionStatus.PENDING.value -> {
                    signImage.setImageResource(R.drawable.ic_transaction_pending)
                    starsText.text =
                        itemView.context.getString(R.string.plus, currentTransaction.points)
                    // Pending rows dim both the points and the amount to 40% opacity.
                    starsText.alpha = 0.4f
                    amountText.alpha = 0.4f
                }
                TransactionStatus.DECLINED.value -> {
                    signImage.setImageResource(R.drawable.ic_transaction_declined)
                    // Declined points are shown struck through, without the plus format.
                    starsText.text = Spanny(
                        currentTransaction.points.toString(),
                        StrikethroughSpan()
                    )
                    starsText.alpha = 1f
                    amountText.alpha = 1f
                }
                else -> {
                    signImage.setImageResource(android.R.color.transparent)
                    starsText.text =
                        itemView.context.getString(R.string.plus, currentTransaction.points)
                    starsText.alpha = 1f
                    amountText.alpha = 1f
                }
            }
            // Formatted with the default locale and time zone. 'alle' is quoted literal text. A
            // null date clears dateText.
            currentTransaction.transactionDate
                ?.let { SimpleDateFormat("dd/MM/yyyy 'alle' HH:mm").format(it) }
                .also {
                    dateText.text = it
                }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) =
        TransactionViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_item_transaction, viewGroup, false)
        )

    // As an inner class, each holder keeps a reference to the adapter instance. The fields look up
    // the row's views once, when the holder is made.
    inner class TransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.txtTransactionTitle
        val plantText: TextView = itemView.txtTransactiontImpianto
        val dateText: TextView = itemView.txtTransactiontDate
        val amountText: TextView = itemView.txtAmount
        val starsText: TextView = itemView.txtStars
        val signImage: ImageView = itemView.imgSign
    }

    // Each value holds the exact status string compared in onBindViewHolder, and the matching is
    // case-sensitive.
    enum class TransactionStatus(val value: String) {
        APPROVED("approved"),
        PENDING("pending"),
        DECLINED("declined")
    }

}
