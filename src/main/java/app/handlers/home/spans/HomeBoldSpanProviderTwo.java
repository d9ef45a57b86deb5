/*
 * Stateless shared factory giving Spanny bold StyleSpans.
 */
package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class HomeBoldSpanProviderTwo implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderTwo instance = new HomeBoldSpanProviderTwo();

    @Override
    public final Object getSpan() {
        // A new object per call, because one span object marks only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
