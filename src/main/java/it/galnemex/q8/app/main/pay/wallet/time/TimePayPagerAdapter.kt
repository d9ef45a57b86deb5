/*
 * Supplies ViewPager pages for a list of durations in minutes, one tappable card each, with each
 * click passed to a listener given this adapter and that page's duration. As in the amount pager,
 * each page view is its own key, matched by identity and removed on destroy.
 */
package it.galnemex.q8.app.main.pay.wallet.time

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import it.q8.app.clubq8.R
import wallet.time.listeners.TimePayDurationClickListener

class TimePayPagerAdapter(var timeList: ArrayList<Int>, onTimeSelected: ((Int) -> Unit)?) : PagerAdapter() {

    // Starts unset; the constructor argument is not kept.
    var onTimeSelected: ((Int) -> Unit)? = null

    override fun getCount(): Int {
        return timeList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val duration = timeList[position]

        val inflater = LayoutInflater.from(collection.context)
        val pagerView = inflater.inflate(R.layout.view_item_pay, collection, false) as ViewGroup

        // Only exact multiples of 60 switch to hours: 120 shows "2h", while 90 stays "90m" rather
        // than mixing units.
        if (timeList[position] % 60 == 0) {
            pagerView.findViewById<TextView>(R.id.txtAmount)!!.text = "${timeList[position] / 60}h"
        } else {
            pagerView.findViewById<TextView>(R.id.txtAmount)!!.text = "${timeList[position]}m"
        }

        collection.addView(pagerView)

        pagerView.setOnClickListener(TimePayDurationClickListener(this, duration))

        return pagerView
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
