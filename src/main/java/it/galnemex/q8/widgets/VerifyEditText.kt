/*
 * Code-entry box that reports a delete key release to its listener together with its position.
 * onKeyPreIme reports the release first and stores its event time. onKeyUp skips a release with a
 * matching time, so one press is reported once, and reports any other delete release itself.
 * Returning false from onKeyPreIme lets the event carry on to the input method and the view.
 */
package it.galnemex.q8.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class VerifyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    interface EditListener {
        fun onVerifyBackPressed(position: Int)
    }

    var listener: EditListener? = null
        /**
         * Renamed because setListener below has the same JVM signature as this property setter.
         */
        @JvmName("assignListener") set

    var position: Int? = null
        @JvmName("assignPosition") set

    companion object {
        // Shared by the boxes: the report in onKeyPreIme moves focus, so onKeyUp of the same
        // release reaches the box that has focus then, not this one.
        private var preImeReportedTime = -1L
    }

    fun setListener(listener: EditListener) {
        this.listener = listener
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.action == KeyEvent.ACTION_UP) {
            preImeReportedTime = event.eventTime
            // A box with no position reports 1 here, while onKeyUp reports nothing in that case.
            listener?.onVerifyBackPressed(position ?: 1)
            return false
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.eventTime == preImeReportedTime) {
            // Already reported in onKeyPreIme.
            preImeReportedTime = -1L
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            position?.let { listener?.onVerifyBackPressed(it) }
        }
        return super.onKeyUp(keyCode, event)
    }
}
