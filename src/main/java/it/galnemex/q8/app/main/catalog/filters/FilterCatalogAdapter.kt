/*
 * Shows catalog category filters as toggle chips and flips each category's selected flag in place
 * when it is tapped. The list is a public var, so a caller can swap in its own copy and then call
 * notifyDataSetChanged. After each toggle the chip is restyled at once and onSelectionChanged, if
 * set, is called with no arguments.
 */
package it.galnemex.q8.app.main.catalog.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import it.q8.app.clubq8.R
import it.galnemex.q8.data.models.CategoryFilter

class FilterCatalogAdapter(
    var list: ArrayList<CategoryFilter>,
    var onSelectionChanged: (() -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = viewHolder as FilterCatalogVH

        val category = list[position]

        // Style and text are applied inside run on the item view, which is then returned so the
        // click listener below can be attached to it.
        val currentView = (vh.itemView as TextView).run {
            vh.applySelectedStyle(category.selected)
            text = category.name

            this
        }

        // Reads adapterPosition at tap time rather than the bound position, so the toggle hits the
        // right item even if rows have moved since binding; the chip is restyled directly instead
        // of being rebound.
        currentView.setOnClickListener { list[vh.adapterPosition].selected = !list[vh.adapterPosition].selected; vh.applySelectedStyle(list[vh.adapterPosition].selected); onSelectionChanged?.invoke() }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return FilterCatalogVH(
            layoutInflater.inflate(
                R.layout.view_item_filter_category,
                viewGroup,
                false
            )
        )
    }

    inner class FilterCatalogVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Selected chips get the cobalt background with white text, and unselected ones get the
         * light blue background with cobalt text.
         */
        fun applySelectedStyle(isSelected: Boolean) {
            (this.itemView as TextView).run {
                when (isSelected) {
                    true -> {
                        setBackgroundResource(R.drawable.rounded_cobalt_6)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                    }
                    false -> {
                        setBackgroundResource(R.drawable.rounded_light_blue_6)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.cobalt
                            )
                        )
                    }
                }
            }
        }
    }
}
