/*
 * Brings the onboarding label frame back to full opacity over 300 ms whenever this is run.
 */
package app.onboarding.ui

import android.widget.FrameLayout

import it.q8.app.clubq8.R
import it.galnemex.q8.app.onboarding.OnboardingFragment

class ShowLabelsRunnable(private val fragment: OnboardingFragment) : Runnable {
    // Fades the onboarding labels back in
    override fun run() {
        // A null lookup makes the safe calls skip the animation instead of throwing.
        val labels = fragment.`_$_findCachedViewById`(R.id.flOnboardingLabels) as FrameLayout?
        labels?.animate()?.alpha(1.0f)?.setDuration(300L)
    }
}
