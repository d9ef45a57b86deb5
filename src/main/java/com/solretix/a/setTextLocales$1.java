/*
 * Click handler that expands or collapses a section of the owning setTextLocales screen and flips
 * the end icon of a second view between plus and minus to match.
 */
package com.solretix.a;

import android.view.View;

import lib.ui.events.ClickListener;

import it.q8.app.clubq8.R;

public final class setTextLocales$1 implements ClickListener {
    public setTextLocales a;

    public setTextLocales$1(setTextLocales settextlocales) {
        this.a = settextlocales;
    }

    @Override // lib.ui.events.ClickListener
    public final void onClick(View view) {
        // Visibility 0 is VISIBLE and 8 is GONE; of the four drawable slots (start, top, end,
        // bottom) only the end one is set.
        if (setTextLocales.r(this.a).getVisibility() == 0) {
            setTextLocales.r(this.a).setVisibility(8);
            setTextLocales.B(this.a).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
            return;
        }
        setTextLocales.r(this.a).setVisibility(0);
        setTextLocales.B(this.a).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
    }
}
