package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;

import it.galnemex.q8.app.main.home.HomeFragment;

public final class HomeBoldSpanProviderTwo implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderTwo instance = new HomeBoldSpanProviderTwo();

    @Override
    public final Object getSpan() {
        int i = HomeFragment.homeValue;
        return new StyleSpan(Typeface.BOLD);
    }
}
