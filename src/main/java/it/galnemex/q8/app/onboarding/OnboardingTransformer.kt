/*
 * Tilts, lowers and fades each ViewPager page by its distance from position 0.5, using linear
 * interpolation; pages right of 0.5 rotate clockwise, pages left of it counter-clockwise.
 */
package it.galnemex.q8.app.onboarding

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class OnboardingTransformer(context: Context) : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val alphaMax = 0.3f
        val translationYMax = 100f
        val rotationMax = 3f
        // Distance from 0.5, clamped to 0..1. Position 1.5 gives 1, so rotation 3, translationY
        // 100 and alpha 0.3; position 0 gives 0.5, so rotation -1.5, translationY 50 and alpha
        // 0.65.
        val posLoop = max(0f, min(1f, abs(position - .5f)))
        if (position > .5f) {
            view.rotation = lerp(0f, rotationMax, posLoop)
            view.translationY = lerp(0f, translationYMax, posLoop)
            view.alpha = lerp(1f, alphaMax, posLoop)
        } else if (position == .5f){
            view.rotation = 0f
            view.translationY = 0f
            view.alpha = 1f
        } else if (position < .5f) {
            view.rotation = lerp(0f, -rotationMax, posLoop)
            view.translationY = lerp(0f, translationYMax, posLoop)
            view.alpha = lerp(1f, alphaMax, posLoop)
        }
    }

    fun lerp(a: Float, b: Float, t: Float): Float = a * (1 - t) + b * t
}
