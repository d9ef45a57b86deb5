/*
 * Span factory for Spanny: each call returns a new ForegroundColorSpan with blue_cerulean resolved
 * from the given context.
 */
package app.convert.stars.listeners

import android.content.Context
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.binaryfork.spanny.Spanny

import it.q8.app.clubq8.R

class ColorSpanProvider(val context: Context) : Spanny.GetSpan {

    override fun getSpan(): Any
    = ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_cerulean))
}
