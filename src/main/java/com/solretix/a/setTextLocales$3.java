/*
 * Click handler that toggles a collapsible section of the owning setTextLocales screen: a hidden
 * view from e is shown with a minus icon on the view from q, and a visible one is hidden with a
 * plus icon.
 */
package com.solretix.a;

import android.view.View;

import lib.ui.events.ClickListener;

import it.q8.app.clubq8.R;

public final class setTextLocales$3 implements ClickListener {
    public static int b;
    public static int c = 1;
    public setTextLocales a;

    public setTextLocales$3(setTextLocales settextlocales) {
        this.a = settextlocales;
    }

    @Override // lib.ui.events.ClickListener
    public final void onClick(View view) {
        // The b/c arithmetic only advances the static counters; its parity picks the path.
        int stateB = setTextLocales$3.b;
        // The first term is b ^ 0x6f and the second its carry bits, so sum is b + 111.
        int sum = (stateB & ~0x6f | ~stateB & 0x6f) + ((stateB & 0x6f) << 1);
        c = sum % 128;
        int parity = sum % 2;
        // Visibility 0 is VISIBLE; any other value, including GONE, counts as hidden and takes
        // this branch to show the section.
        if ((setTextLocales.e(this.a).getVisibility() == 0 ? 21 : 40) != 21) {
            setTextLocales.e(this.a).setVisibility(0);
            setTextLocales.q(this.a).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
            int showC = c;
            int showBoth = showC & 0x27;
            int showSum = showBoth + (showC ^ 0x27 | showBoth);
            setTextLocales$3.b = showSum % 128;
            int showParity = showSum % 2;
            return;
        }
        int hideStep = setTextLocales$3.b + 107 - 1;
        // hideStep & ~0 is hideStep and hideStep | -1 is -1, so hideSum is b + 105; from b = 0 it
        // is 105, odd, which takes the GONE-and-plus branch.
        int hideSum = (hideStep & ~0) + (hideStep | 0xffffffff);
        c = hideSum % 128;
        if ((hideSum % 2 == 0 ? 0 : 1) != 0) {
            setTextLocales.e(this.a).setVisibility(8);
            setTextLocales.q(this.a).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
        } else {
            setTextLocales.e(this.a).setVisibility(49);
            setTextLocales.q(this.a).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 1);
        }
        int endC = c;
        int endBoth = endC & 0x49;
        int endSum = ((endC ^ 0x49 | endBoth) << 1) - ~-((endC | 0x49) & ~endBoth) - 1;
        setTextLocales$3.b = endSum % 128;
        int endParity = endSum % 2;
    }
}
