/*
 * On each frame of a value animation, rewrites the points text on the refueling detail screen with
 * the header_progress_points string, showing the current value in Italian number grouping against
 * a fixed 4000.
 */
package app.pay.refueling.detail.listeners

import android.animation.ValueAnimator
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailFragment
import java.text.NumberFormat
import java.util.Locale

class PointsAnimatorUpdateListener(private val refuelingDetailFragment: RefuelingDetailFragment) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // If the fragment has no view or the text view is absent, the frame is skipped.
        refuelingDetailFragment.view?.findViewById<TextView>(R.id.txtProgressPoints)?.let {
            // Non-numeric animated values fall back to "0"
            val formattedPoints = try {
                // The value is parsed from its text as an Int, so an Int of 12345 shows as
                // "12.345", while a Float such as 1234.5 fails to parse.
                NumberFormat.getNumberInstance(Locale.ITALY)
                    .format(valueAnimator.animatedValue.toString().toInt())
            } catch (e: Exception) {
                null
            }
            it.text = refuelingDetailFragment.getString(
                R.string.header_progress_points,
                formattedPoints ?: "0",
                4000.toInt().toFormattedNumberString() ?: "4000"
            )
        }
    }

}
