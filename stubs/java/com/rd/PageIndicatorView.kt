/*
 * Stand-in for PageIndicatorView (com.rd), which is not served here: a row of dots, one per page
 * of the ViewPager named by app:piv_viewPager, the selected page's dot filled.
 */
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import it.q8.app.clubq8.R

class PageIndicatorView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Only piv_viewPager is read: the library's other piv_ attributes, such as radius, colours and
     * animation type, have no effect, and the dot size and colours are fixed.
     */
    private val pagerId = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView).run {
        getResourceId(R.styleable.PageIndicatorView_piv_viewPager, NO_ID).also { recycle() }
    }
    private var pager: ViewPager? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 4 * resources.displayMetrics.density

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pager = (parent as? View)?.rootView?.findViewById<ViewPager>(pagerId)?.apply {
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = invalidate()
            })
        }
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.count ?: 0
        val step = radius * 4
        var x = (width - step * (count - 1)) / 2f
        for (page in 0 until count) {
            paint.color = if (page == pager?.currentItem) Color.rgb(201, 162, 39) else Color.LTGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
