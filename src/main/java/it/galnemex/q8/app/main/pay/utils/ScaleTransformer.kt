/*
 * Scales each ViewPager page and filters its imgMethod image by the page's distance from the pager
 * centre. A centred page is drawn at 1.5 times its size with the image unfiltered. Pages farther
 * away shrink to normal size while the image is desaturated and lightened. As in PagerTransformer,
 * the pager is the first page's parent, cached for later calls.
 */
package it.galnemex.q8.app.main.pay.utils

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import it.q8.app.clubq8.R

class ScaleTransformer(context: Context) : ViewPager.PageTransformer{

    private var viewPager: ViewPager? = null

    override fun transformPage(view: View, position: Float) {
        if (viewPager == null) {
            viewPager = view.parent as ViewPager
        }

        // saturation factor reached at full distance
        val k = .33f

        // center of the view relative to the parent
        val d = (view.left - viewPager!!.scrollX + view.measuredWidth / 2)
        val center = viewPager!!.measuredWidth / 2

        val distance = if (d> center) d - center else center - d
        val offset = distance.toFloat() / center * 100f
        // The lambda ignores mn and returns a/mx limited to 0..1. exposureFactor therefore reaches
        // 1 at an offset of 60, and an offset of 30 gives 0.5.
        val clamp = f@{a: Float, mn: Float, mx: Float -> Math.max(0.0f, (Math.min(1.0f, a / mx))) }

        val exposureFactor = clamp(offset, 0.0f, 60.0f)
        val saturationFactor = interpolate(1.0f, k, exposureFactor)
        val vivaFactor = interpolate(0.0f, k, exposureFactor)
        val whitebalanceFactor = interpolate(1.0f, -0.5f, exposureFactor)
        val exposureTransform = interpolate(0.0f, 255.0f, exposureFactor)

        // At factor 0 this is the identity matrix. At factor 1 every colour entry is 0.33, so each
        // channel becomes roughly the mean of red, green and blue.
        val saturationMatrix = ColorMatrix()
        saturationMatrix.set(
                floatArrayOf(
                        saturationFactor, vivaFactor, vivaFactor, 0.0f, 0.0f,
                        vivaFactor, saturationFactor, vivaFactor, 0.0f, 0.0f,
                        vivaFactor, vivaFactor, saturationFactor, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f)
        );

        // At factor 1 each channel c becomes 255 - 0.5c, so black turns white and full intensity
        // drops to about 127.
        val whitebalanceMatrix = ColorMatrix()
        whitebalanceMatrix.set(
                floatArrayOf(
                        whitebalanceFactor, 0.0f, 0.0f, 0.0f, exposureTransform,
                        0.0f, whitebalanceFactor, 0.0f, 0.0f, exposureTransform,
                        0.0f, 0.0f, whitebalanceFactor, 0.0f, exposureTransform,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f)
        );

        val filterMatrix = ColorMatrix()
        filterMatrix.postConcat(saturationMatrix);
        // With postConcat, the saturation matrix is applied first and the white-balance matrix
        // after it.
        filterMatrix.postConcat(whitebalanceMatrix);

        view.findViewById<ImageView>(R.id.imgMethod)?.let {
            it.setColorFilter(ColorMatrixColorFilter(filterMatrix))
        }

        if (offset > 0) {
            // Scale runs from 1.5 at the centre to 1.0 at an offset of 60 or more. An offset of 30
            // gives interpolate(1.5, 1.0, 0.5) = 1.25.
            view.scaleY = interpolate(1.5f, 1.0f, exposureFactor)
            view.scaleX = interpolate(1.5f, 1.0f, exposureFactor)
        } else if (offset == 0.0f) {
            view.scaleX = 1.5f
            view.scaleY = 1.5f
        } else if (offset < 0) {
            view.scaleX = interpolate(1.0f, 1.5f, exposureFactor)
            view.scaleY = interpolate(1.0f, 1.5f, exposureFactor)
        }
    }

    // linear interpolation between start and end
    fun interpolate(start: Float, end: Float, fraction: Float): Float {
        return fraction * end + (1 - fraction) * start
    }
}
