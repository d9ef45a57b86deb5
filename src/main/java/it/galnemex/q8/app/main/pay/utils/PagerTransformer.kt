/*
 * Tints the amount and label texts of each ViewPager page by distance from the pager's centre. A
 * page at the centre gets the focus colour, cobalt when constructed with focused true and black
 * otherwise, and the colour moves towards grey as the page moves away. The pager is taken from the
 * first transformed page's parent and reused on later calls.
 */
package it.galnemex.q8.app.main.pay.utils

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.View

import androidx.core.math.MathUtils
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import it.q8.app.clubq8.R

import android.widget.TextView

class PagerTransformer(val context: Context, focused:Boolean): ViewPager.PageTransformer {

    private var viewPager: ViewPager? = null
    private val unfocusedColor: Int
    private val focusedColor: Int

    init {
        unfocusedColor = ContextCompat.getColor(context, R.color.brown_grey_ten)
        focusedColor = if (focused) ContextCompat.getColor(context, R.color.cobalt) else ContextCompat.getColor(context, R.color.black)
    }

    override fun transformPage(view: View, position: Float) {
        if (viewPager == null){
            viewPager = view.parent as ViewPager
        }

        // center of the view relative to the parent
        val currentPosition = (view.left - viewPager!!.scrollX + view.measuredWidth / 2)

        // center of the parent
        val center = viewPager!!.measuredWidth / 2

        // distance between center of parent and view
        val currentDistance = if (currentPosition > center) currentPosition - center else center - currentPosition

        // This is the distance as a percentage of half the pager width, capped at 100. With a
        // 1000-px pager, a page centred at 750 px gives 250/500 = 50, so the text gets the halfway
        // blend of the two colours.
        val offset = MathUtils.clamp( currentDistance.toFloat() / center * 100f, 0f, 100f)

        val color = (ArgbEvaluator().evaluate(offset / 100, focusedColor, unfocusedColor)) as? Int

        color?.let { c ->
            view.findViewById<TextView>(R.id.txtAmount).setTextColor(c)
            view.findViewById<TextView>(R.id.txtLabel)?.setTextColor(c)
        }
    }
}
