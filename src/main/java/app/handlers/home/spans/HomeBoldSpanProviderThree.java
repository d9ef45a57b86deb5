package app.handlers.home.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;

import it.galnemex.q8.app.main.home.HomeFragment;

public final class HomeBoldSpanProviderThree implements Spanny.GetSpan {

    public static final HomeBoldSpanProviderThree instance = new HomeBoldSpanProviderThree();

    @Override
    public final Object getSpan() {
        int i = HomeFragment.homeValue;
        return new StyleSpan(Typeface.BOLD);
    }
}
