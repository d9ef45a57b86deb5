/*
 * Stand-in for the Spanny library (com.binaryfork.spanny), which is not served here: a
 * SpannableStringBuilder that appends text with spans and spans each occurrence of a text. Only
 * the members that the app calls.
 */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {

    /** Gives a new span object for each occurrence (a span can mark one range only). */
    public interface GetSpan {
        Object getSpan();
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Spanny findAndSpan(CharSequence textToSpan, GetSpan getSpan) {
        String text = toString();
        String target = textToSpan.toString();
        if (target.isEmpty()) return this;
        for (int i = text.indexOf(target); i >= 0; i = text.indexOf(target, i + target.length())) {
            setSpan(getSpan.getSpan(), i, i + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
