/*
 * Shared Spanny span factory that yields bold StyleSpans.
 */
package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class SignUpBoldSpanProviderFour implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderFour instance = new SignUpBoldSpanProviderFour();

    @Override
    public final Object getSpan() {
        // Built fresh per call because a single span object covers only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
