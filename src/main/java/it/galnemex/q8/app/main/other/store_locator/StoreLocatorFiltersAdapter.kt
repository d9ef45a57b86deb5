/*
 * Shows store filters as TextView chips in a RecyclerView. setList swaps in the whole list and
 * rebinds every row. onBindViewHolder styles each chip from isSelected and attaches a click
 * listener built from the adapter's FilterClickListener and that row's filter. Styling is read
 * only at bind time, so a changed isSelected shows only after setList or another rebind.
 */
package it.galnemex.q8.app.main.other.store_locator

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.listeners.storelocator.StoreFilterClickListener

import it.q8.app.clubq8.R

class StoreLocatorFiltersAdapter(private val listener: FilterClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface FilterClickListener {
        fun onFilterClicked(filter: StoreFilter)
    }

    class SLViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    private var filters: List<StoreFilter> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Every holder comes from onCreateViewHolder, so this cast holds. The inflated row root
         * must be a TextView, or the cast two lines below fails.
         */
        val h = holder as SLViewHolder
        val item = filters[position]
        val l = listener
        val view = h.itemView as TextView
        view.text = item.name
        /**
         * Both branches set the text color as well as the background, because a recycled view
         * would otherwise keep the previous row's colors.
         */
        val bg = if (item.isSelected) {
            view.setTextColor(Color.WHITE)
            ContextCompat.getDrawable(view.context, R.drawable.rounded_cobalt_6)
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.cobalt))
            ContextCompat.getDrawable(view.context, R.drawable.rounded_light_blue_6)
        }
        view.background = bg
        /**
         * A new listener is built on every bind and captures this row's item, so a recycled view
         * reports the filter it now shows.
         */
        view.setOnClickListener(StoreFilterClickListener(l, item))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SLViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_filter, viewGroup, false)
        )
    }

    override fun getItemCount(): Int = filters.size

    /**
     * The list is kept by reference, not copied. With no diff computed, notifyDataSetChanged
     * rebinds every row.
     */
    fun setList(filters: List<StoreFilter>) {
        this.filters = filters
        notifyDataSetChanged()
    }
}
