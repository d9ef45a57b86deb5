/*
 * Moves the onboarding pager back by one page on click, starting from the page the fragment
 * reports as current.
 */
package app.onboarding.ui

import android.view.View
import androidx.viewpager.widget.ViewPager

import it.q8.app.clubq8.R
import it.galnemex.q8.app.onboarding.OnboardingFragment

class PreviousClickListener(private val fragment: OnboardingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // On page 0 the click is ignored, so the index never goes below 0. From page 1 it goes to
        // 0.
        if (fragment.currentPage > 0) {
            (fragment.`_$_findCachedViewById`(R.id.vpOnboarding) as ViewPager).currentItem = fragment.currentPage - 1
        }
    }
}
