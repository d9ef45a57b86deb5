/*
 * Shows one page per payment method in a ViewPager. Each page is an icon that reports its page
 * index through onItemClick when clicked, and its opacity marks whether the method is enabled. The
 * view inflated in instantiateItem is both added to the container and returned as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes that same object.
 */
package it.galnemex.q8.app.main.pay.method

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodUiProperties

class MethodPagerAdapter(
    private val paymentMethodsProperties: List<PaymentMethodUiProperties>,
    var onItemClick: ((index: Int) -> Unit)?
) : PagerAdapter() {


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return paymentMethodsProperties.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val model = paymentMethodsProperties[position]
        val inflater = LayoutInflater.from(collection.context)
        val layout = inflater.inflate(R.layout.view_item_method, collection, false) as FrameLayout
        val imageView = layout.findViewById<ImageView>(R.id.imgMethod)
        imageView.setImageResource(model.paymentIcon)
        imageView.setOnClickListener { onItemClick?.invoke(position) }
        layout.alpha = if (model.isEnabled) 1f else 0.4f
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
