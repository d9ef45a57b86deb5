/*
 * Shows reward orders in a RecyclerView, one row per order with its product description, a
 * coloured status label, formatted points and an optional contribution amount. onCreateViewHolder
 * inflates each row into an OrdersViewHolder that caches its text views, and onBindViewHolder
 * fills those views from the order at that position. The owning screen replaces the orders list as
 * a whole and must notify the adapter itself. Tapping a row hands its order to the listener given
 * at construction.
 */
package it.galnemex.q8.app.main.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.catalog.Order
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString

class OrdersAdapter(
    list: List<Order>,
    listener: (order: Order) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by the owning screen; getItemCount and onBindViewHolder read it
     * directly, so a new list only appears after a notify call.
     */
    var orders: List<Order> = list
    val onItemClick: (order: Order) -> Unit = listener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns an OrdersViewHolder.
        val vh = holder as OrdersViewHolder
        val order = orders[position]
        vh.nameText.setText(order.product.rewardDescription)
        // Status label and colour are chosen by the position of the status in its enum
        when (order.stato?.ordinal) {
            0 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_ordered)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.cobalt
                    )
                )
            }
            1 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_preautorized)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.cobalt
                    )
                )
            }
            // These numbers track the declaration order of the status enum, so reordering or
            // inserting constants changes the labels shown. A null status, or an ordinal outside
            // 0..19, matches no branch and clears the label text.
            2, 3, 4, 8, 9, 10, 11, 13, 14, 15 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_processing)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.pale_orange
                    )
                )
            }
            5 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_processed)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.pumpkin_orange
                    )
                )
            }
            6 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_sent)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.dark_seafoam_green
                    )
                )
            }
            7 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_completed)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.dark_seafoam_green
                    )
                )
            }
            // Ordinals 12 and 17 share one label and colour, so the two statuses look identical in
            // the list.
            12, 17 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_cancel_pending)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.slate_grey_two
                    )
                )
            }
            // Cancelled (16) and failed (18) share the red colour and differ only in their label
            // text.
            16 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_canceled)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.red_three
                    )
                )
            }
            18 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_failed)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.red_three
                    )
                )
            }
            19 -> {
                vh.deliveryStatusText.text = vh.itemView.context.getString(R.string.order_modal_unknown)
                vh.deliveryStatusText.setTextColor(
                    ContextCompat.getColor(
                        vh.itemView.context,
                        R.color.slate_grey_two
                    )
                )
            }
            else -> vh.deliveryStatusText.text = ""
        }

        // The text is set on every bind, and a null from the formatter becomes an empty string, so
        // a recycled row never keeps points from an earlier order.
        vh.pointsText.text = order.product.rewardPoints.toFormattedNumberString() ?: ""

        // signum gives -1, 0 or 1, so a missing or zero contribution hides the field and any
        // nonzero amount shows it; a contribution whose string form is 5.90 is shown as +5.90€.
        when (order.product.contributo?.signum()) {
            null, 0 ->
                vh.taxText.visibility = View.GONE
            else -> vh.taxText.apply {
                visibility = View.VISIBLE
                text = StringBuilder().append('+')
                    .append(order.product.contributo)
                    .append('€')
                    .toString()
            }
        }

        // The listener is set on every bind, so a recycled row reports the order it now shows
        // rather than the one it was first bound to.
        vh.itemView.setOnClickListener { onItemClick(order) }
    }

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        return OrdersViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_order, viewGroup, false)
        )
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the layout
     * again each time.
     */
    inner class OrdersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txtOrderName)
        val deliveryStatusText: TextView = itemView.findViewById(R.id.txtOrderDeliveryStatus)
        val pointsText: TextView = itemView.findViewById(R.id.txtCatalogItemPoints2)
        val taxText: TextView = itemView.findViewById(R.id.txtCatalogItemTax2)
    }
}
