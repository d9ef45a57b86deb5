/*
 * Shared Spanny factory that hands back bold StyleSpans.
 */
package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class HomeBoldSpanProviderFour implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderFour instance = new HomeBoldSpanProviderFour();

    @Override
    public final Object getSpan() {
        // Fresh each call, because a single span object marks only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
