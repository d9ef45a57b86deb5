/*
 * Supplies Spanny with a foreground color span in the blue_cerulean color resource. The color is
 * resolved through the fragment's context, so the fragment must be attached when a span is
 * requested.
 */
package app.convert.bonus.click

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.binaryfork.spanny.Spanny
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusFragment

class ColorSpanProvider(private val fragment: ChooseBonusFragment) : Spanny.GetSpan {
    override fun getSpan(): Any = ForegroundColorSpan(
        ContextCompat.getColor(fragment.requireContext(), R.color.blue_cerulean)
    )

}
