package app.handlers.privacy;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;

import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyModal;

public final class LatestPrivacyBoldSpanProvider implements Spanny.GetSpan {

    public static final LatestPrivacyBoldSpanProvider instance =
            new LatestPrivacyBoldSpanProvider();

    @Override
    public final Object getSpan() {
        int i = LatestPrivacyModal.zeroValue;
        return new StyleSpan(Typeface.BOLD);
    }
}
