/*
 * Shows one inflated item view per entry of amountList, displaying the number as text and sending
 * clicks to StarsPagerItemClickListener with that page's amount. Each page's key object is its own
 * view, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package it.galnemex.q8.app.main.other.convert.step1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.convert.stars.listeners.StarsPagerItemClickListener
import it.q8.app.clubq8.R

class StarsPagerAdapter(
    var amountList: List<Int>,
    var onAmountClick: ((Int) -> Unit)? = null
) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getCount(): Int = amountList.size

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val amount = amountList[position]

        val layoutInflater = LayoutInflater.from(collection.context)
        val view =
            layoutInflater.inflate(
                R.layout.view_item_pay,
                collection,
                false
            ) as ViewGroup

        val txtTimeValue = view.findViewById<TextView>(R.id.txtAmount)
        txtTimeValue.text = amountList[position].toString()

        // The view is added to the container here because ViewPager lays out only children that
        // the adapter adds itself.
        collection.addView(view)

        view.setOnClickListener(StarsPagerItemClickListener(this, amount))

        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
