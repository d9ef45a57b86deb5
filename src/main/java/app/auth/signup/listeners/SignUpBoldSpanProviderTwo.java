/*
 * Shared Spanny factory that returns bold StyleSpans.
 */
package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class SignUpBoldSpanProviderTwo implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderTwo instance = new SignUpBoldSpanProviderTwo();

    @Override
    public final Object getSpan() {
        // A new object each call, because one span can cover only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
