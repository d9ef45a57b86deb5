/*
 * Supplies ViewPager pages for a list of bonus amounts, one inflated card per entry.
 * instantiateItem fills the card's two text views, adds the card to the pager and attaches a click
 * listener built from the adapter and that page's amount. The returned key is the view itself, so
 * isViewFromObject compares by identity and destroyItem simply removes it.
 */
package it.galnemex.q8.app.main.other.convert.step2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import it.q8.app.clubq8.R
import app.convert.bonus.click.BonusPageClickListener

class BonusPagerAdapter(
    var amountList: ArrayList<Int>, function: ((Int) -> Unit)?
) : androidx.viewpager.widget.PagerAdapter() {

    // The callback given to the constructor is not kept; it starts unset.
    var onAmountSelected: ((Int) -> Unit)? = null

    override fun getCount(): Int {
        return amountList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val amount = amountList[position]
        val itemView = LayoutInflater.from(collection.context)
            .inflate(R.layout.view_item_bonus, collection, false) as ViewGroup

        // A non-zero amount shows as a signed euro figure, e.g. 10 becomes "+10€"; zero gets its
        // own pair of strings instead.
        if(amountList[position] != 0) {
            itemView.findViewById<TextView>(R.id.txtAmount).text = buildString {
                append('+')
                append(amountList[position])
                append('€')
            }
            itemView.findViewById<TextView>(R.id.txtLabel).text =
                itemView.context.getString(R.string.convert_bonus_item_1_bot)
        } else {
            itemView.findViewById<TextView>(R.id.txtAmount).text = itemView.context.getString(R.string.convert_bonus_item_0_top)
            itemView.findViewById<TextView>(R.id.txtLabel).text = itemView.context.getString(R.string.convert_bonus_item_0_bot)
        }

        // The card is added here so the pager holds the same view it later passes back to
        // destroyItem.
        collection.addView(itemView)
        itemView.setOnClickListener(BonusPageClickListener(this, amount))
        return itemView
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

}
