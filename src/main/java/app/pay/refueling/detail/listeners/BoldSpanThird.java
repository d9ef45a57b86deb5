/*
 * Spanny span factory that builds a new bold StyleSpan on each call, so each styled range gets its
 * own span object.
 */
package app.pay.refueling.detail.listeners;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.binaryfork.spanny.Spanny;


public final class BoldSpanThird extends Object implements Spanny.GetSpan {

    @Override
    public Object getSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    public static final BoldSpanThird instance = new BoldSpanThird();
}
