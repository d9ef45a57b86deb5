/*
 * ViewPager that reports a confirmed single tap as a click on the current page, and whose swiping
 * can be switched off. A GestureDetector reached through TapTouchListener calls
 * TapGestureListener, which passes currentItem to the listener given to setOnItemClickListener.
 * With no listener set, taps are dropped.
 */
package it.galnemex.q8.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.ui.touch.TapTouchListener

class ClickableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onItemClickListener?.onItemClick(currentItem)
            return true
        }
    }

    private var onItemClickListener: OnItemClickListener? = null

    private var scrollEnabled = true

    init {
        val gestureDetector = GestureDetector(context, TapGestureListener())
        setOnTouchListener(TapTouchListener(gestureDetector))
    }


    /**
     * With scrolling off, neither this method nor onTouchEvent takes the event, so drags never
     * change the page. An exception from the base class is printed and counted as not
     * intercepting.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        return try {
            super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (!scrollEnabled) {
            false
        } else super.onTouchEvent(event)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
