/*
 * On click, switches onboarding from the welcome state to the first pager page. It resets the
 * pager to item 0, shows it in place of the welcome image, swaps the first label set for the
 * second and sets the controls for the first page. Every view is fetched through the fragment with
 * a non-null cast, so a view missing from the layout makes the click throw.
 */
package app.onboarding.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.rd.PageIndicatorView

import it.q8.app.clubq8.R
import it.galnemex.q8.app.onboarding.OnboardingFragment

class WelcomeClickListener(private val fragment: OnboardingFragment) : View.OnClickListener {
    /**
     * The item is selected before the pager is made visible, so it appears already on its first
     * page.
     */
    override fun onClick(view: View?) {
        (fragment.`_$_findCachedViewById`(R.id.vpOnboarding) as ViewPager).currentItem = 0

        (fragment.`_$_findCachedViewById`(R.id.vpOnboarding) as ViewPager).visibility = View.VISIBLE
        (fragment.`_$_findCachedViewById`(R.id.ivWelcome) as AppCompatImageView).visibility = View.INVISIBLE
        (fragment.`_$_findCachedViewById`(R.id.txtOnboardingSkip) as TextView).visibility = View.VISIBLE

        (fragment.`_$_findCachedViewById`(R.id.llOnboardingLabels0) as LinearLayout).visibility = View.INVISIBLE
        (fragment.`_$_findCachedViewById`(R.id.llOnboardingLabels1) as LinearLayout).visibility = View.VISIBLE
        // The fragment's hideLabels runs only after the second label set has been made visible.
        fragment.hideLabels()

        (fragment.`_$_findCachedViewById`(R.id.btnOnboardingFirstNext) as AppCompatButton).visibility = View.INVISIBLE
        (fragment.`_$_findCachedViewById`(R.id.dotsOnboarding) as PageIndicatorView).visibility = View.VISIBLE
        (fragment.`_$_findCachedViewById`(R.id.btnOnboardingBack) as ImageView).visibility = View.INVISIBLE
        (fragment.`_$_findCachedViewById`(R.id.btnOnboardingNext) as ImageView).visibility = View.VISIBLE
        (fragment.`_$_findCachedViewById`(R.id.btnOnboardingDone) as ImageView).visibility = View.INVISIBLE
        (fragment.`_$_findCachedViewById`(R.id.txtOnboardingSkip) as TextView).visibility = View.VISIBLE
    }
}
