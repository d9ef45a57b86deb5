/*
 * A ViewPager adapter that shows one page per pump number, printing the number in the inflated
 * item's text view. Each page's View doubles as its key, which is why isViewFromObject compares by
 * identity. updateData swaps in a new list and asks the pager to refresh.
 */
package it.galnemex.q8.app.main.pay.refueling.column

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import it.q8.app.clubq8.R

class ColumnPagerAdapter(private var columnsList: List<Int>) : PagerAdapter() {

    override fun getCount(): Int {
        return columnsList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page View itself, so the key and the view are the same
        // object.
        return view === obj
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        var numColumn = columnsList[position]
        var view =
            LayoutInflater.from(collection.context).inflate(R.layout.view_item_pay, collection, false) as ViewGroup
        view.findViewById<TextView>(R.id.txtAmount).setText(columnsList[position].toString())
        collection.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The key is the View returned by instantiateItem, so it can be cast and removed directly.
        collection.removeView(view as View)
    }

    /** The pump numbers shown, one page each. */
    val columns: List<Int> get() = columnsList

    fun updateData(columns: List<Int>) {
        // The list is replaced, not copied, and the pager is told to re-query getCount and pages.
        columnsList = columns
        notifyDataSetChanged()
    }
}
