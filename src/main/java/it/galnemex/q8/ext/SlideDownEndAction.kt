package it.galnemex.q8.ext

import android.view.View
import android.widget.Button

/**
 * Function object that runs the given callback first, then hides the given button as GONE.
 */
internal class SlideDownEndAction(
    private val onAnimationEnd: () -> Unit,
    private val button: Button
) : () -> Unit {
    override fun invoke() {
        onAnimationEnd()
        button.visibility = View.GONE
    }
}
