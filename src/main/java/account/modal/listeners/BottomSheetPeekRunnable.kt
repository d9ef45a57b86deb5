/*
 * Sets the enclosing bottom sheet's peek height to the content's measured height and clears the
 * backdrop parent's background. It reads measuredHeight, so it should run only after the content
 * has been measured.
 */
package account.modal.listeners

import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetPeekRunnable (private val content: View, private val backdrop: View) : Runnable{
    override fun run() {
        // Let the bottom sheet open at the full measured height of its content
        ((content.parent as View).layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).let { layoutParams ->
            val behavior = layoutParams.behavior as BottomSheetBehavior<*>?
            behavior?.let {
                it.peekHeight = content.measuredHeight
            }
        }
        (backdrop.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }
}
