/*
 * Shows the rewards catalog as a scrolling list of cards. The adapter fills each card from a
 * CatalogItem: the first image, the title, the brand, the first category, up to two
 * point-and-surcharge options, and a corner flag. Rows are recycled, so every bind sets the
 * visibility of each optional view again and does not rely on what a previous item left behind.
 * Taps go to the ItemClickListener supplied by the owner, which also replaces `items` when the
 * data changes.
 */
package it.galnemex.q8.app.main.catalog

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.q8.app.clubq8.R
import it.galnemex.q8.app.GlideApp
import it.galnemex.q8.ext.toFormattedNumberNoZeroString
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.setOnDebouncedClickListener

/**
 * `items` is a var so the owner can swap in a new list. The position passed to onBindViewHolder
 * indexes straight into that list.
 */
class CatalogAdapter(var items: List<CatalogItem>, val itemClickListener: ItemClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds a single card. It has no cached view references, so every field is found with
     * findViewById on each bind.
     */
    inner class CatalogVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A null drawable leaves the flag as onBindViewHolder left it, which is INVISIBLE.
         */
        fun showFlag(flag: Drawable?) {
            flag?.let {
                itemView.findViewById<ImageView>(R.id.imgFlag).setImageDrawable(flag)
                itemView.findViewById<ImageView>(R.id.imgFlag).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return CatalogVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_catalog, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        val itemVH: CatalogVH = holder as CatalogVH
        val item: CatalogItem = items[position]

        holder.itemView.findViewById<TextView>(R.id.txtCatalogItemCategory)


        // With no images, the pending Glide request is cleared and the drawable is nulled.
        // Otherwise a recycled card could keep showing, or later receive, the previous item's
        // picture.
        if (item.images.isNotEmpty())
            GlideApp.with(itemVH.itemView)
                .load(item.images[0])
                .into(itemVH.itemView.findViewById<ImageView>(R.id.imgCatalogItem))
        else {
            GlideApp.with(itemVH.itemView).clear(itemVH.itemView.findViewById<ImageView>(R.id.imgCatalogItem))
            itemVH.itemView.findViewById<ImageView>(R.id.imgCatalogItem).setImageDrawable(null)
        }

        itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTitle).text = item.title
        itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemBrand).text =
            item.brand?.description ?: ""

        // Only the first category is shown. A null category or description gives empty text.
        if (item.categories.size > 0)
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemCategory).text = item.categories[0]?.description
        else
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemCategory).text = ""

        // The first positioning fills slot 1. Points are compared as a string against "0", so a
        // null element or a value of 0 hides the points group.
        if (item.posizionamenti.size > 0) {
            if ((item.posizionamenti.getOrNull(0)?.loyaltyPoints ?: 0).toString() == "0") itemVH.itemView.findViewById<Group>(R.id.groupPoints1).visibility = View.GONE
            else {
                itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemPoints1).text = item.posizionamenti[0].loyaltyPoints.toInt().toFormattedNumberString()
                    ?: "0"
                itemVH.itemView.findViewById<Group>(R.id.groupPoints1).visibility = View.VISIBLE
            }

            // Slot 1 has an extra cash amount. An amount of 5.0 shows as '+', then 5.0 run through
            // toFormattedNumberNoZeroString, then '€'. An amount of 0.0 hides the field.
            if (item.posizionamenti[0].amount.toDouble() == 0.0) itemVH.itemView.findViewById<TextView>(
                R.id.txtCatalogItemTax1).visibility = View.GONE else {
                itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax1).visibility = View.VISIBLE
                itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax1).text = StringBuilder().append('+')
                    .append(item.posizionamenti[0].amount.toDouble().toFormattedNumberNoZeroString())
                    .append('€')
                    .toString()
            }

            // Slot 2 is hidden first, so only the exactly-two branch below can show it again.
            itemVH.itemView.findViewById<Group>(R.id.groupPoints2).visibility = View.GONE
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax2).visibility = View.GONE


            // Exactly two positionings fill slot 2. Three or more leave slot 2 hidden and show
            // only the multiple-choices label instead. One positioning shows neither.
            if (item.posizionamenti.size == 2) {
                itemVH.itemView.findViewById<TextView>(R.id.txtCatalogMultipleChoices).visibility =
                    View.GONE

                if ((item.posizionamenti.getOrNull(1)?.loyaltyPoints ?: 0).toString() == "0") itemVH.itemView.findViewById<Group>(R.id.groupPoints2).visibility = View.GONE
                else {
                    itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemPoints2).text = item.posizionamenti[1].loyaltyPoints.toInt().toFormattedNumberString()
                        ?: "0"
                    itemVH.itemView.findViewById<Group>(R.id.groupPoints2).visibility = View.VISIBLE
                }

                if (item.posizionamenti[1].amount.toDouble() == 0.0) itemVH.itemView.findViewById<TextView>(
                    R.id.txtCatalogItemTax2).visibility = View.GONE else {
                    itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax2).visibility =
                        View.VISIBLE
                    itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax2).text = StringBuilder().append('+')
                        .append(item.posizionamenti[1].amount.toDouble().toFormattedNumberNoZeroString())
                        .append('€')
                        .toString()
                }
            } else {
                itemVH.itemView.findViewById<TextView>(R.id.txtCatalogMultipleChoices).visibility =
                    if (item.posizionamenti.size > 2) View.VISIBLE else View.GONE
            }
        } else {
            // An item with no positionings hides every price view.
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogMultipleChoices).visibility = View.GONE
            itemVH.itemView.findViewById<Group>(R.id.groupPoints1).visibility = View.GONE
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax1).visibility = View.GONE
            itemVH.itemView.findViewById<Group>(R.id.groupPoints2).visibility = View.GONE
            itemVH.itemView.findViewById<TextView>(R.id.txtCatalogItemTax2).visibility = View.GONE
        }

        // The flag is reset on every bind. The checks below run in order, so an item with both
        // "novita" and "saldi" gets only the ic_new flag.
        itemVH.itemView.findViewById<ImageView>(R.id.imgFlag).visibility = View.INVISIBLE
        if (!item.filters.isNullOrEmpty()) {
            val flag = when {
                (item.filters.contains("novita")) -> R.drawable.ic_new
                item.filters.contains("ultimigiorni") -> R.drawable.ic_last
                item.filters.contains("saldi") -> R.drawable.ic_discount
                else -> null
            }
            flag?.let { itemVH.showFlag(ContextCompat.getDrawable(itemVH.itemView.context, it)) }
        }

        // A new listener is set on each bind and captures this item, so a recycled card reports
        // the item it now shows.
        itemVH.itemView.setOnDebouncedClickListener {
            itemClickListener.onItemClicked(item)
        }
    }

    interface ItemClickListener {
        fun onItemClicked(item: CatalogItem)
    }
}
