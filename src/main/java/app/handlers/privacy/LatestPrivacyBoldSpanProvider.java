/*
 * Stateless shared Spanny factory that hands out a bold StyleSpan each time one is requested.
 */
package app.handlers.privacy;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class LatestPrivacyBoldSpanProvider implements Spanny.GetSpan {

    public static final LatestPrivacyBoldSpanProvider instance =
            new LatestPrivacyBoldSpanProvider();

    @Override
    public final Object getSpan() {
        // A new span per call, since one span object can mark only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
