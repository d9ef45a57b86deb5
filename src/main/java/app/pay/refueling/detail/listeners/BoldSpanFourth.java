package app.pay.refueling.detail.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;

import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailFragment;

/**
 * This factory keeps no state. getSpan builds a new bold StyleSpan every time, so each range gets
 * its own.
 */
public final class BoldSpanFourth extends Object implements Spanny.GetSpan {

    @Override
    public Object getSpan() {
        // reading the field makes sure the fragment class is initialized
        int classInit = RefuelingDetailFragment.classInit;
        return new StyleSpan(Typeface.BOLD);
    }

    /**
     * The instance is shared, but spans are not. Reattaching one span object would move it, not
     * copy it.
     */
    public static final BoldSpanFourth instance = new BoldSpanFourth();
}
