/*
 * Shows favorite shipping and billing addresses as cards. An entry whose two address lines are
 * both blank gets an "add new" card; any other entry gets a card showing its lines. The shipping
 * flag picks the icon and label on both kinds of card. Filled cards hand clicks to
 * FavoriteAddressDeleteListener and empty cards to FavoriteAddressSelectListener, each given the
 * adapter and the position; those listeners reach the list and callback through addresses and
 * onItemClick. AddressItemDecoration adds edge padding to the first and last items only.
 */
package it.galnemex.q8.app.main.other.account.adapters

import android.content.Context
import app.account.adapter.listeners.FavoriteAddressDeleteListener
import app.account.adapter.listeners.FavoriteAddressSelectListener
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.account.model.FavoriteAddress
import kotlin.math.roundToInt

class FavoriteAddressAdapter(
    var list: List<FavoriteAddress>,
    var clickListener: (shipping: Boolean, delete: Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The listeners and the account screen name the list and the click callback so. */
    var addresses by this::list
    val onItemClick get() = clickListener

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns four view types: 0 for empty shipping, 1 for empty billing, 2 for filled shipping
     * and 3 for filled billing. An entry is empty only when both lines are null or blank. For
     * example, addrLine1 "" with addrLine2 "Milano" counts as filled, giving type 2 or 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            list[position].shipping && (list[position].addrLine1.isNullOrBlank() && list[position].addrLine2.isNullOrBlank()) -> // shipping not found
                0
            !list[position].shipping && (list[position].addrLine1.isNullOrBlank() && list[position].addrLine2.isNullOrBlank()) -> // Billing not found
                1
            list[position].shipping -> // shipping found
                2
            else -> { // billing found
                3
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Types 0 and 1 share the empty layout, and types 2 and 3 share the filled layout. The
        // view type only chooses the layout, because the shipping flag is checked again in
        // onBindViewHolder.
        return when (i) {
            0, 1 -> {
                EmptyFavoriteAddressViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_empty_favorite_address,
                        parent,
                        false
                    )
                )
            }

            else -> {
                FavoriteAddressViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_favorite_address,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // The branch is chosen by the holder class, which onCreateViewHolder tied to the view
        // type.
        when (holder) {
            is FavoriteAddressViewHolder -> {
                val address = list[pos]
                with(holder) {
                    if (address.shipping) {
                        itemView.findViewById<ImageView>(R.id.imgAddressIcon)
                            .setImageResource(R.drawable.ic_pin_location_map)
                        itemView.findViewById<AppCompatTextView>(R.id.tvFavoriteAddressLabel).text =
                            itemView.resources.getString(R.string.account_favorite_shipping_address_label)
                    } else {
                        itemView.findViewById<ImageView>(R.id.imgAddressIcon)
                            .setImageResource(R.drawable.ic_contract_document_seal)
                        itemView.findViewById<AppCompatTextView>(R.id.tvFavoriteAddressLabel).text =
                            itemView.resources.getString(R.string.account_favorite_billing_address_label)
                    }
                    itemView.findViewById<AppCompatTextView>(R.id.tvAddressLine1).text =
                        address.addrLine1
                    itemView.findViewById<AppCompatTextView>(R.id.tvAddressLine2).text =
                        address.addrLine2
                    // Filled cards get the delete listener with the position captured at bind
                    // time.
                    this.itemView.setOnClickListener(FavoriteAddressDeleteListener(this@FavoriteAddressAdapter, pos))
                }
            }

            is EmptyFavoriteAddressViewHolder -> {
                val address = list[pos]
                with(holder) {
                    if (address.shipping) {
                        itemView.findViewById<ImageView>(R.id.imgAddAddressIcon)
                            .setImageResource(R.drawable.ic_pin_location_map)
                        itemView.findViewById<AppCompatTextView>(R.id.tvAddFavoriteAddressLabel).text =
                            itemView.resources.getString(R.string.account_add_new_favorite_shipping_address)
                    } else {
                        itemView.findViewById<ImageView>(R.id.imgAddAddressIcon)
                            .setImageResource(R.drawable.ic_contract_document_seal)
                        itemView.findViewById<AppCompatTextView>(R.id.tvAddFavoriteAddressLabel).text =
                            itemView.resources.getString(R.string.account_add_new_favorite_billing_address)
                    }
                    // Empty placeholder cards get the select listener with the position captured
                    // at bind time.
                    this.itemView.setOnClickListener(FavoriteAddressSelectListener(this@FavoriteAddressAdapter, pos))
                }
            }
        }
    }

    inner class FavoriteAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class EmptyFavoriteAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class AddressItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Converts a dp value to pixels using xdpi / DENSITY_DEFAULT (160), which is the screen's
         * physical horizontal dpi rather than its density bucket. For example, with xdpi 420 the
         * scale is 2.625, so 19 gives 49.875, which rounds to 50.
         */
        private fun Int.toPx(): Int {
            val scale = context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
            return (this * scale).roundToInt()
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // A lone item gets 19 on both sides, because it is both first and last.
            // getChildAdapterPosition returns -1 for a view with no adapter position, which
            // matches neither edge unless itemCount is 0.
            val itemPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            outRect.left = if (itemPosition == 0) 19.toPx() else 0.toPx()
            outRect.right = if (itemPosition == itemCount - 1) 19.toPx() else 0.toPx()
        }
    }

}
