package app.auth.signup.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;

import it.galnemex.q8.app.auth.signup.modals.SignUpTermsModal;

public final class SignUpBoldSpanProviderOne implements Spanny.GetSpan {

    public static final SignUpBoldSpanProviderOne instance = new SignUpBoldSpanProviderOne();

    @Override
    public final Object getSpan() {
        int i = SignUpTermsModal.DEFAULT_VALUE;
        return new StyleSpan(Typeface.BOLD);
    }
}
