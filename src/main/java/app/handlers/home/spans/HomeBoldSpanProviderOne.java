/*
 * Stateless Spanny factory supplying bold StyleSpans on request.
 */
package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class HomeBoldSpanProviderOne implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderOne instance = new HomeBoldSpanProviderOne();

    @Override
    public final Object getSpan() {
        // A new instance per call, since one span can cover only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
