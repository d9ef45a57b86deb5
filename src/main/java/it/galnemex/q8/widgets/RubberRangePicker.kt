/*
 * A custom View that draws a grey track from min to max, a coloured span between the start and end
 * values, and a circle for each thumb. xOf turns values into pixel positions and valueOf turns a
 * touch position back into a value, so drawing and dragging share one mapping. On touch down the
 * thumb nearer to the finger is chosen, each move sets that thumb's value, and lifting or
 * cancelling clears the choice. The value setters keep min ≤ start ≤ end ≤ max and redraw the
 * view. The listener is told of each phase of the gesture.
 */
package it.galnemex.q8.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** How a thumb springs back when it is let go. */
enum class ElasticBehavior { LINEAR, CUBIC, RIGID }

/**
 * A range picker: a track from min to max with a start and an end thumb that the user drags. The
 * listener hears when a drag starts, each change and when it stops.
 */
class RubberRangePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Every callback is fired with fromUser true, because values are only reported from touch
     * handling.
     */
    interface OnRubberRangePickerChangeListener {
        fun onProgressChanged(rangePicker: RubberRangePicker, progress: Int, max: Int, fromUser: Boolean)
        fun onStartTrackingTouch(rangePicker: RubberRangePicker, fromUser: Boolean)
        fun onStopTrackingTouch(rangePicker: RubberRangePicker, fromUser: Boolean)
    }

    private var elasticBehavior = ElasticBehavior.CUBIC
    private var listener: OnRubberRangePickerChangeListener? = null
    /**
     * Null outside a gesture, true while the start thumb is held, false while the end thumb is
     * held.
     */
    private var dragged: Boolean? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var min = 0
        private set
    var max = 100
        private set
    var currentStartValue = 0
        set(value) { field = value.coerceIn(min, currentEndValue); invalidate() }
    var currentEndValue = 100
        set(value) { field = value.coerceIn(currentStartValue, max); invalidate() }

    fun setElasticBehavior(behavior: ElasticBehavior) { elasticBehavior = behavior }

    /**
     * Raises max and end when needed so the new min does not sit above them, then moves the start
     * thumb onto the new min.
     */
    fun setMin(value: Int) { min = value; if (max < value) max = value; if (currentEndValue < value) currentEndValue = value; currentStartValue = value }

    /**
     * Mirrors setMin: lowers min and start when needed, then moves the end thumb onto the new max.
     */
    fun setMax(value: Int) { max = value; if (min > value) min = value; if (currentStartValue > value) currentStartValue = value; currentEndValue = value }

    fun setOnRubberRangePickerChangeListener(listener: OnRubberRangePickerChangeListener) { this.listener = listener }

    /**
     * Thumb centres are inset by one radius inside the padding, so the circles stay inside the
     * view. A zero-width range counts as 1 to avoid dividing by zero. Example: width 220, no
     * padding, height 40 gives radius 10 and 200 usable pixels; with range 0..100, value 50 sits
     * at x = 10 + 100 = 110.
     */
    private fun xOf(value: Int): Float =
        paddingLeft + radius() + (width - paddingLeft - paddingRight - 2 * radius()) * (value - min) / (max - min).coerceAtLeast(1).toFloat()

    /**
     * The inverse of xOf, truncated toward zero and then clamped. With the numbers above, x = 110
     * gives 50, and a touch past either end of the track gives min or max.
     */
    private fun valueOf(x: Float): Int =
        (min + (x - paddingLeft - radius()) / (width - paddingLeft - paddingRight - 2 * radius()).coerceAtLeast(1f) * (max - min)).toInt().coerceIn(min, max)

    /**
     * The radius is a quarter of the view's height, so each thumb is half as tall as the view.
     */
    private fun radius() = height / 4f

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        // The line thickness follows the height too, so the picker scales with its layout size.
        paint.strokeWidth = height / 10f
        canvas.drawLine(xOf(min), y, xOf(max), y, paint)
        paint.color = Color.rgb(0x1E, 0x3A, 0x8A)
        canvas.drawLine(xOf(currentStartValue), y, xOf(currentEndValue), y, paint)
        canvas.drawCircle(xOf(currentStartValue), y, radius(), paint)
        canvas.drawCircle(xOf(currentEndValue), y, radius(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // When the finger is equally far from both thumbs, including when they overlap,
                // the start thumb is chosen.
                dragged = Math.abs(event.x - xOf(currentStartValue)) <= Math.abs(event.x - xOf(currentEndValue))
                listener?.onStartTrackingTouch(this, true)
            }
            MotionEvent.ACTION_MOVE -> {
                val value = valueOf(event.x)
                // The stored value passes through the setter's clamp against the other thumb, so
                // it can differ from the value under the finger.
                if (dragged == true) currentStartValue = value else currentEndValue = value
                // The reported progress is the value under the finger, not the thumb's value after
                // clamping.
                listener?.onProgressChanged(this, value, max, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragged = null
                listener?.onStopTrackingTouch(this, true)
            }
        }
        // Returning true on every event, including ACTION_DOWN, keeps the later move and up events
        // of the gesture coming to this view.
        return true
    }
}
