/*
 * Binds each catalog SKU to a row that shows its points cost, an optional extra euro amount and an
 * optional name, and decides for each row whether it can be picked. A row reacts to taps only when
 * the adapter is selectable and the user's points cover the SKU. Taps on the row's foreground view
 * go to a SkuSelectClickListener built from the holder and this adapter. selectedPosition drives
 * each row's selected state, and ItemClickListener is the hook a caller supplies to receive a
 * chosen position.
 */
package it.galnemex.q8.app.main.catalog.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.obtaria.galnemex.api.model.catalog.CatalogPosizionamento
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberNoZeroString
import it.galnemex.q8.ext.toFormattedNumberString
import app.handlers.catalog.click.SkuSelectClickListener

class CatalogSkuAdapter(
    val list: ArrayList<CatalogPosizionamento>,
    val listener: ItemClickListener,
    private val userPoints: Int,
    private val selectable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position of the highlighted row; null leaves every row unselected, since no adapter position
     * equals null.
     */
    var selectedPosition: Int? = null

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as CatalogSkuVH
        val currentSku = list[position]
        vh.itemView.findViewById<TextView>(R.id.txtStarPoints).text =
            currentSku.loyaltyPoints.toFormattedNumberString() ?: "0"

        // A zero amount hides the euro label with INVISIBLE, so the row keeps the label's space in
        // its layout.
        if (currentSku.amount.toInt() == 0) {
            vh.itemView.findViewById<TextView>(R.id.txtTax).visibility = View.INVISIBLE
        } else {
            vh.itemView.findViewById<TextView>(R.id.txtTax).visibility = View.VISIBLE
        }
        vh.itemView.findViewById<TextView>(R.id.txtTax).text =
            "+${currentSku.amount.toDouble().toFormattedNumberNoZeroString()}€"

        // The background view is hidden together with the name whenever the description is null or
        // blank.
        if (currentSku.description.isNullOrBlank()) {
            vh.itemView.findViewById<TextView>(R.id.txtSkuName).visibility = View.INVISIBLE
            vh.itemView.findViewById<View>(R.id.vBg).visibility = View.INVISIBLE
        } else {
            vh.itemView.findViewById<TextView>(R.id.txtSkuName).visibility = View.VISIBLE
            vh.itemView.findViewById<View>(R.id.vBg).visibility = View.VISIBLE
        }

        vh.itemView.findViewById<TextView>(R.id.txtSkuName).text = currentSku.description
        vh.itemView.isSelected = vh.adapterPosition == selectedPosition

        // Example: with userPoints 500, a 600-point SKU is drawn at half opacity with no listener,
        // while a 400-point SKU gets full opacity and a listener; when selectable is false every
        // row is faded.
        if (userPoints >= currentSku.loyaltyPoints.toInt() && selectable) {
            vh.itemView.alpha = 1f
            vh.itemView.findViewById<View>(R.id.vForeground).setOnClickListener(SkuSelectClickListener(vh, this))
        } else {
            vh.itemView.alpha = 0.5f
            vh.itemView.findViewById<View>(R.id.vForeground).setOnClickListener(null)
        }
        // An empty listener keeps the whole row clickable, so only the foreground view acts on
        // taps.
        vh.itemView.setOnClickListener { }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(
            R.layout.item_view_sku,
            viewGroup,
            false
        )
        return CatalogSkuVH(view)
    }

    interface ItemClickListener {
        fun onSkuSelected(position: Int)
    }

    inner class CatalogSkuVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
