/*
 * Stateless Spanny factory supplying bold StyleSpans.
 */
package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class SignUpBoldSpanProviderFive implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderFive instance = new SignUpBoldSpanProviderFive();

    @Override
    public final Object getSpan() {
        // A new span each call, since one span object can mark only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
