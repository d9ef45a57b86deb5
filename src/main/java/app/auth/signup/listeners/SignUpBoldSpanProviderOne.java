/*
 * Stateless factory giving Spanny a bold StyleSpan.
 */
package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class SignUpBoldSpanProviderOne implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderOne instance = new SignUpBoldSpanProviderOne();

    @Override
    public final Object getSpan() {
        // Fresh instance each time, as one span object can mark only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
