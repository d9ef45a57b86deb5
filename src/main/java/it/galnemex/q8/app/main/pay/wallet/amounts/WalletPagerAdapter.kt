/*
 * Supplies ViewPager pages for a list of euro amounts, one tappable card per amount, with each
 * click passed to a listener given this adapter and that page's amount. Each page view is also the
 * key object the pager tracks, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import it.q8.app.clubq8.R
import wallet.amounts.listeners.WalletAmountClickListener

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class WalletPagerAdapter(var amountList: ArrayList<Float>, onAmountSelected: ((Float) -> Unit)?) :
        PagerAdapter() {

    // Starts unset; the constructor argument is not kept.
    var onAmountSelected: ((Float) -> Unit)? = null

    override fun getCount(): Int = amountList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val amount = amountList[position]

        val inflater = LayoutInflater.from(collection.context)
        val pagerView = inflater.inflate(R.layout.view_item_pay, collection, false) as ViewGroup

        // Whole amounts are shown without decimals
        val amountText = if (amountList[position] % 1 == 0f) amountList[position].toInt() else amountList[position]
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = ','
        // A comma separator with "0.##" gives at most two decimals, so 20.0 becomes Int 20 and
        // shows "20€", while 12.5 shows "12,5€".
        val df = DecimalFormat("0.##", symbols)

        pagerView.findViewById<TextView>(R.id.txtAmount)!!.text = df.format(amountText).toString() + "\u20ac"

        // The adapter adds the page to the container itself before returning it, as
        // instantiateItem must.
        collection.addView(pagerView)

        pagerView.setOnClickListener(WalletAmountClickListener(this, amount))

        return pagerView
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
