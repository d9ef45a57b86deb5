/*
 * Single shared Spanny factory producing bold StyleSpans on demand.
 */
package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class SignUpBoldSpanProviderThree implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderThree instance =
            new SignUpBoldSpanProviderThree();

    @Override
    public final Object getSpan() {
        // Created anew per call, since one span object can mark only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
