/*
 * Supplies the pages of a ViewPager onboarding flow, one page per title string. Each page is
 * inflated from the same layout and uses its position to pick a Lottie animation and its image
 * assets folder. The inflated view itself is returned as the page key, so isViewFromObject
 * compares by identity and destroyItem casts the key back to View.
 */
package it.galnemex.q8.app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieDrawable
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.view_item_onboarding.view.lavOnboardingItem

class OnboardingAdapter(context: Context) : PagerAdapter() {

    private val titles: List<String>
    private val descriptions: List<String>
    var icons: List<Int>

    val views = mutableListOf<View>()

    init {
        with(context.resources) {
            titles = listOf(
                getString(R.string.onboarding_title_1),
                getString(R.string.onboarding_title_2),
                getString(R.string.onboarding_title_3),
                getString(R.string.onboarding_title_4)
            )
            descriptions = listOf(
                getString(R.string.onboarding_description_1),
                getString(R.string.onboarding_description_2),
                getString(R.string.onboarding_description_3),
                getString(R.string.onboarding_description_4)
            )
            icons = listOf(
                R.drawable.ic_onboarding_0,
                R.drawable.ic_onboarding_1,
                R.drawable.ic_onboarding_3
            )
        }
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * The page count comes from titles, so there are four pages. instantiateItem has a branch for
     * each of positions 0 to 3, and any extra title would give a page with no animation set.
     */
    override fun getCount() = titles.size

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(container.context).inflate(R.layout.view_item_onboarding, container, false)
        // Each inflated page is added here and stays in the list after destroyItem removes it from
        // the container.
        views.add(itemView)

        when (position) {
            0 -> {
                itemView.lavOnboardingItem.apply {
                    // The assets folder is set before the animation so images used by the JSON
                    // load from it. Only this first page starts playing straight away.
                    imageAssetsFolder = "onboarding/signup"
                    setAnimation("onboarding/signup/signup.json")
                    playAnimation()
                }
            }

            1 -> {
                 itemView.lavOnboardingItem.apply {
                     imageAssetsFolder = "onboarding/loyalty"
                     setAnimation("onboarding/loyalty/2home.json")
                     repeatMode = LottieDrawable.REVERSE
                 }
            }

            2 -> {
                itemView.lavOnboardingItem.apply {
                    imageAssetsFolder = "onboarding/refuel"
                    setAnimation("onboarding/refuel/3fuel.json")
                }

            }

            3 -> {
                itemView.lavOnboardingItem.apply {
                    imageAssetsFolder = "onboarding/locator"
                    setAnimation("onboarding/locator/4storeloc.json")
                }
            }
        }
        container.addView(itemView)
        return itemView
    }

}
