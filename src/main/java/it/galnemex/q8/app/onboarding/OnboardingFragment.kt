/*
 * Runs a swipeable onboarding carousel: a ViewPager fed by the adapter, with a page transformer
 * and side padding applied. A page-change listener keeps `currentPage` in sync and pauses and
 * resumes each page's Lottie animation around drags. It also swaps the label group and the back,
 * next, skip and done controls for the selected page, and logs an action and a state analytics
 * event for each step. Back and next move the pager by one page, while done and skip hand control
 * to the presenter through goNext.
 */
package it.galnemex.q8.app.onboarding

import android.os.Bundle
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.rd.PageIndicatorView
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.screenWidth
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import kotlin.math.roundToInt

class OnboardingFragment : BaseFragment(), OnboardingContract.View {
    /**
     * Lazy because requireContext throws before the fragment is attached. The adapter is built on
     * the first `.value` read in onViewCreated, and the same instance is reused afterwards by the
     * scroll listener.
     */
    private val onboardingAdapter = lazy {
        val adapter = OnboardingAdapter(requireContext())
        adapter
    }
    /**
     * Index of the selected page, written only by onPageSelected and read by
     * onPageScrollStateChanged to find which page's animation to pause or resume.
     */
    var currentPage: Int = INITIAL_PAGE

    override var statusBarColor = BaseFragment.StatusBarColor.LIGHT

    /**
     * The done and skip handlers cast `presenter` to OnboardingContract.Presenter, so this must
     * keep returning that type or those casts fail at runtime.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> = OnboardingContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_onboarding

    override fun goToSignin() {
        findNavController().navigateSafe(R.id.action_onboarding_to_access)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onboardingViewPager: ViewPager = view.findViewById(R.id.vpOnboarding)
        onboardingViewPager.apply {
            // Keeps up to three pages on each side of the current one alive, so nearby pages keep
            // their views while the user swipes back and forth.
            offscreenPageLimit = 3
            pageMargin = 12.px

            adapter = this@OnboardingFragment.onboardingAdapter.value

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        // A drag pauses the animation of the page it started on. By the time the
                        // pager settles, onPageSelected may have moved currentPage, so IDLE
                        // resumes the newly selected page's animation. getOrNull returns null for
                        // an index the adapter's views don't hold, and the safe calls then skip
                        // the step.
                        ViewPager.SCROLL_STATE_IDLE -> onboardingAdapter.value.views.getOrNull(currentPage)
                                ?.findViewById<LottieAnimationView>(R.id.lavOnboardingItem)?.apply {
                                    resumeAnimation()
                                }
                        ViewPager.SCROLL_STATE_DRAGGING -> onboardingAdapter.value.views.getOrNull(currentPage)
                                ?.findViewById<LottieAnimationView>(R.id.lavOnboardingItem)?.apply {
                                    pauseAnimation()
                                }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    currentPage = position
                    // Must run before the visibility changes below so the transition framework
                    // records the old state and animates the differences in the next frame.
                    TransitionManager.beginDelayedTransition(view.findViewById<ConstraintLayout>(R.id.rootOnboarding))
                    // All five label groups are hidden first, so only the ones the matching case
                    // makes visible stay shown.
                    view.findViewById<LinearLayout>(R.id.llOnboardingLabels0).visibility =
                            INVISIBLE
                    view.findViewById<LinearLayout>(R.id.llOnboardingLabels1).visibility =
                            INVISIBLE
                    view.findViewById<LinearLayout>(R.id.llOnboardingLabels2).visibility =
                            INVISIBLE
                    view.findViewById<LinearLayout>(R.id.llOnboardingLabels3).visibility =
                            INVISIBLE
                    view.findViewById<LinearLayout>(R.id.llOnboardingLabels4).visibility =
                            INVISIBLE
                    // Each case logs the step as position + 1, so page 0 is step 1, and then sets
                    // the controls. Back is hidden only on page 0, the FirstNext button is hidden
                    // on every page, and on page 3 next and skip give way to done.
                    when (currentPage) {
                        0 -> {
                            StarQ8SdkAnalytics.Analytics()
                                .logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding" to "1"))
                            // The common params are put after the fixed pairs, so if they share a
                            // key, the common value wins.
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:onboarding:step1", dataValueMap = HashMap<String, String>().apply { putAll(mapOf("livello1" to "onboarding", "pagetype" to "onboarding")); putAll(Preferences.getAdobeCommonParams()) })
                            view.findViewById<LinearLayout>(R.id.llOnboardingLabels0).visibility =
                                    INVISIBLE
                            view.findViewById<LinearLayout>(R.id.llOnboardingLabels1).visibility =
                                    VISIBLE
                            hideLabels()
                            view.findViewById<AppCompatButton>(R.id.btnOnboardingFirstNext).visibility =
                                    INVISIBLE
                            view.findViewById<TextView>(R.id.txtOnboardingSkip).visibility =
                                    INVISIBLE
                            view.findViewById<PageIndicatorView>(R.id.dotsOnboarding).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingBack).visibility =
                                    INVISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingNext).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingDone).visibility =
                                    INVISIBLE
                            view.findViewById<TextView>(R.id.txtOnboardingSkip).visibility =
                                    VISIBLE
                        }
                        1 -> {
                            StarQ8SdkAnalytics.Analytics()
                                .logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding" to "2"))
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:onboarding:step2", dataValueMap = HashMap<String, String>().apply { putAll(mapOf("livello1" to "onboarding", "pagetype" to "onboarding")); putAll(Preferences.getAdobeCommonParams()) })
                            view.findViewById<LinearLayout>(R.id.llOnboardingLabels2).visibility =
                                    VISIBLE
                            hideLabels()
                            view.findViewById<AppCompatButton>(R.id.btnOnboardingFirstNext).visibility =
                                    INVISIBLE
                            view.findViewById<PageIndicatorView>(R.id.dotsOnboarding).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingBack).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingNext).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingDone).visibility =
                                    INVISIBLE
                            view.findViewById<TextView>(R.id.txtOnboardingSkip).visibility =
                                    VISIBLE
                        }
                        2 -> {
                            StarQ8SdkAnalytics.Analytics()
                                .logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding" to "3"))
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:onboarding:step3", dataValueMap = HashMap<String, String>().apply { putAll(mapOf("livello1" to "onboarding", "pagetype" to "onboarding")); putAll(Preferences.getAdobeCommonParams()) })
                            view.findViewById<LinearLayout>(R.id.llOnboardingLabels3).visibility =
                                    VISIBLE
                            hideLabels()
                            view.findViewById<AppCompatButton>(R.id.btnOnboardingFirstNext).visibility =
                                    INVISIBLE
                            view.findViewById<PageIndicatorView>(R.id.dotsOnboarding).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingBack).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingNext).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingDone).visibility =
                                    INVISIBLE
                            view.findViewById<TextView>(R.id.txtOnboardingSkip).visibility =
                                    VISIBLE
                        }
                        // Last handled case: the next arrow and skip are hidden and the done
                        // button is shown, so leaving onboarding from here goes through goNext.
                        // Positions above 3 match no case and only get every label group hidden.
                        3 -> {
                            StarQ8SdkAnalytics.Analytics()
                                .logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding" to "4"))
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:onboarding:step4", dataValueMap = HashMap<String, String>().apply { putAll(mapOf("livello1" to "onboarding", "pagetype" to "onboarding")); putAll(Preferences.getAdobeCommonParams()) })
                            view.findViewById<LinearLayout>(R.id.llOnboardingLabels4).visibility =
                                    VISIBLE
                            hideLabels()
                            view.findViewById<PageIndicatorView>(R.id.dotsOnboarding).visibility =
                                    VISIBLE
                            view.findViewById<AppCompatButton>(R.id.btnOnboardingFirstNext).visibility =
                                    INVISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingBack).visibility =
                                    VISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingNext).visibility =
                                    INVISIBLE
                            view.findViewById<ImageView>(R.id.btnOnboardingDone).visibility =
                                    VISIBLE
                            view.findViewById<TextView>(R.id.txtOnboardingSkip).visibility =
                                    INVISIBLE
                        }
                    }
                }
            })
            // Passing false keeps the default drawing order of pages while the transformer runs on
            // every scroll.
            setPageTransformer(false, OnboardingTransformer(context))
            (screenWidth/4).let {
                setPadding(it, 0, it, 0)
            }
        }
        view.findViewById<AppCompatButton>(R.id.btnOnboardingFirstNext).setOnClickListener {
            // No bounds check here: ViewPager clamps currentItem to the adapter range, and the
            // change then reaches onPageSelected just like a swipe.
            onboardingViewPager.currentItem = onboardingViewPager.currentItem + 1
        }

        view.findViewById<ImageView>(R.id.btnOnboardingBack).setOnClickListener {
            onboardingViewPager.currentItem = onboardingViewPager.currentItem - 1
        }
        view.findViewById<ImageView>(R.id.btnOnboardingNext).setOnClickListener {
            onboardingViewPager.currentItem = onboardingViewPager.currentItem + 1
        }
        view.findViewById<ImageView>(R.id.btnOnboardingDone).setOnDebouncedClickListener {
            (presenter as OnboardingContract.Presenter).goNext()
        }
        // Skip logs its own action event before making the same goNext call that done uses.
        view.findViewById<TextView>(R.id.txtOnboardingSkip).setOnDebouncedClickListener {
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding_skip" to "ok"))
            (presenter as OnboardingContract.Presenter).goNext()
        }

        // Gives the welcome image the same quarter-width side padding, plus a bottom padding of
        // horizontal dpi scaled by 120/160. At an xdpi of 320 that is 320 / 160 * 120 = 240 px,
        // rounded to the nearest integer.
        view.findViewById<AppCompatImageView>(R.id.ivWelcome).let {
            (screenWidth/4).let { padding ->
                it.setPadding(padding, 0, padding, (requireContext().resources.displayMetrics.xdpi / 160 * 120).roundToInt())
            }
        }

        // The listener only fires on page changes, so the first page's step-1 events are logged
        // here once the view is set up.
        StarQ8SdkAnalytics.Analytics()
            .logEvent(EventType.ACTION, action = "clubq8_app_onboarding", dataMap = mapOf("onboarding" to "1"))
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:onboarding:step1", dataValueMap = HashMap<String, String>().apply { putAll(mapOf("livello1" to "onboarding", "pagetype" to "onboarding")); putAll(Preferences.getAdobeCommonParams()) })
    }

    /**
     * Fades the labels container out over 300 ms and, when that ends, back in over 300 ms, so the
     * label swap made by the caller shows as a dip rather than a cut. The end action looks the
     * view up again with safe calls, so it does nothing if the fragment's view is gone by then.
     */
    fun hideLabels() {
        view?.findViewById<FrameLayout>(R.id.flOnboardingLabels)?.animate()?.alpha(0f)?.apply {
            duration = 300
            withEndAction {
                view?.findViewById<FrameLayout>(R.id.flOnboardingLabels)?.animate()?.alpha(1f)?.duration = 300
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
