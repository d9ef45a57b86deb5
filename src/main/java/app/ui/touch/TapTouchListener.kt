/*
 * Feeds every touch event to the tap gesture detector, then returns false so the event is not
 * consumed here.
 */
package app.ui.touch

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class TapTouchListener(

        private val tapGestureDetector: GestureDetector

) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        tapGestureDetector.onTouchEvent(event)
        return false
    }

}
