/*
 * Moves the onboarding pager forward by one page on click, starting from the page the fragment
 * reports as current.
 */
package app.onboarding.ui

import android.view.View
import androidx.viewpager.widget.ViewPager

import it.q8.app.clubq8.R
import it.galnemex.q8.app.onboarding.OnboardingFragment

class NextClickListener(private val fragment: OnboardingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // From page 2 it goes to page 3, and on page 3 or later a click does nothing.
        if (fragment.currentPage < 3) {
            (fragment.`_$_findCachedViewById`(R.id.vpOnboarding) as ViewPager).currentItem = fragment.currentPage + 1
        }
    }
}
