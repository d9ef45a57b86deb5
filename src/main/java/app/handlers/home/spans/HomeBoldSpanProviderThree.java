/*
 * Single shared Spanny factory creating bold StyleSpans.
 */
package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class HomeBoldSpanProviderThree implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderThree instance = new HomeBoldSpanProviderThree();

    @Override
    public final Object getSpan() {
        // Built anew each time, as one span object can mark only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
