/*
 * Extension functions that animate buttons and fill in the home locator card for a given state.
 * The three button animations share one pattern: make the view visible, build an animation, attach
 * the caller's callback through onAnimationEnd, then start it on the button. bindHomeLocator looks
 * up the card's children by id on every call. In every branch it sets texts and images, then a
 * visibility for the same seven children, so one call fully replaces the previous state. Children
 * missing from the layout are skipped by the safe calls rather than throwing.
 */
package it.galnemex.q8.ext

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.home.HomeFragment

/**
 * Fades the button from transparent to opaque over 1000 ms on a decelerating curve, and runs the
 * callback when the animation ends.
 */
fun Button.fadeIn(onAnimationEnd: () -> Unit) {
    // Set before starting, otherwise a GONE or INVISIBLE button would animate without being seen.
    visibility = View.VISIBLE
    val anim = AlphaAnimation(0f, 1f)
    anim.interpolator = DecelerateInterpolator()
    anim.duration = 1000

    anim.onAnimationEnd { onAnimationEnd() }

    startAnimation(anim)
}

/**
 * Waits 1000 ms through startOffset, then fades from opaque to transparent over another 1000 ms,
 * so the button disappears about 2 s after the call.
 */
fun Button.fadeOut(onAnimationEnd: () -> Unit) {
    // Forced visible so that a hidden button shows fully opaque during the delay before the fade
    // begins.
    visibility = View.VISIBLE
    val anim = AlphaAnimation(1f, 0f)
    anim.interpolator = AccelerateInterpolator()
    anim.startOffset = 1000
    anim.duration = 1000
    anim.onAnimationEnd {
        // Hidden before the callback, so the callback already sees the button as GONE. Without
        // this, the button would return to full alpha once the alpha animation ends, since the
        // animation does not keep its final value.
        visibility = View.GONE
        onAnimationEnd()
    }

    startAnimation(anim)
}

/**
 * Plays the slide_in_up animation resource. The context is used only to load it, and the button
 * stays visible afterwards.
 */
fun Button.slideUp(context: Context, onAnimationEnd: () -> Unit) {
    visibility = View.VISIBLE
    val anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)

    anim.onAnimationEnd { onAnimationEnd() }

    startAnimation(anim)
}

/**
 * Distance is read only in the Q8 and Q8EASY branches, and item only for its address there; the
 * other states ignore both.
 */
fun View.bindHomeLocator(type: HomeFragment.HomeLocatorType, item: GeolocalizzatoreItem?, distance: Float) {
    when (type) {
        HomeFragment.HomeLocatorType.PERMISSION -> {
            // The action icon image is left untouched here because that icon is hidden in this
            // state.
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.text = context.getString(R.string.home_locator_permission_title)
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.text = context.getString(R.string.home_locator_permission_description)
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.setImageResource(R.drawable.ic_home_locator_nearby)

            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.GONE
        }
        // Unlike PERMISSION, this state also sets the gear action icon and shows it.
        HomeFragment.HomeLocatorType.SETTINGS -> {
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.text = context.getString(R.string.home_locator_settings_title)
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.text = context.getString(R.string.home_locator_settings_description)
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.setImageResource(R.drawable.ic_home_locator_gps)
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.setImageResource(R.drawable.ic_settings_gold)

            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.GONE
        }
        HomeFragment.HomeLocatorType.Q8 -> {
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.text = context.getString(R.string.home_locator_q8_title)
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.setImageResource(R.drawable.selected_store_marker)
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.setImageResource(R.drawable.icon_arrow_right_gold)

            // Distance is treated as meters. A value of 1000 or more is divided by 1000 and
            // labelled km, so 1534 becomes 1.534 and prints as 1.53 km, while 850 stays as it is
            // and prints as 850.00 m.
            var formattedDistance = distance
            var distanceUnitOfMeasure = "km"

            if (distance >= 1000) {
                formattedDistance /= 1000
            } else {
                distanceUnitOfMeasure = "m"
            }

            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.text = context.getString(
                R.string.home_locator_distance,
                String.format("%.2f", formattedDistance),
                distanceUnitOfMeasure
            )
            // A null item gives an empty description instead of keeping the previous text.
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.text = item?.indirizzo ?: ""

            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.VISIBLE
            // The subtitle is made visible, but its text is not set here, so it keeps whatever the
            // layout or an earlier call put there.
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.GONE
        }
        // Same as Q8 except for the title string and the marker drawable, so any change to the
        // distance formatting must be made in both branches.
        HomeFragment.HomeLocatorType.Q8EASY -> {
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.text = context.getString(R.string.home_locator_q8_easy_title)
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.setImageResource(R.drawable.selected_easy_store_marker)
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.setImageResource(R.drawable.icon_arrow_right_gold)


            var formattedDistance = distance
            var distanceUnitOfMeasure = "km"

            if (distance >= 1000) {
                formattedDistance /= 1000
            } else {
                distanceUnitOfMeasure = "m"
            }

            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.text = context.getString(
                R.string.home_locator_distance,
                String.format("%.2f", formattedDistance),
                distanceUnitOfMeasure
            )
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.text = item?.indirizzo ?: ""

            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.GONE
        }
        HomeFragment.HomeLocatorType.NONE -> {
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.text = context.getString(R.string.home_locator_none_title)
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.text = context.getString(R.string.home_locator_none_description)

            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.setImageResource(R.drawable.ic_pin)
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.setImageResource(R.drawable.icon_arrow_right_gold)

            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.GONE
        }
        // Only visibility changes here, so the texts and images from the previous state stay in
        // the hidden views.
        HomeFragment.HomeLocatorType.LOADING -> {
            findViewById<TextView>(R.id.txtHomeLocatorTitle)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorSubtitle)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDistance)?.visibility = View.GONE
            findViewById<TextView>(R.id.txtHomeLocatorDescription)?.visibility = View.GONE

            findViewById<ImageView>(R.id.imgHomeLocatorLogo)?.visibility = View.GONE
            findViewById<ImageView>(R.id.imgHomeLocatorActionIcon)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pbHomeLocator)?.visibility = View.VISIBLE
        }
    }
}
