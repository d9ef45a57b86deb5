/*
 * Runnable that puts the owning setTextLocales screen into a blocked state: it disables the
 * setHyphenationFrequency object from i when present and C returns true, removes focusability from
 * the view from a when j returns "01", disables the view from m, shows the view from w and sets
 * FLAG_NOT_TOUCHABLE on the window so it stops taking touches. setTextLocales$14 restores each of
 * these.
 */
package com.solretix.a;

import app.util.TextHelpers;

public final class setTextLocales$15 implements Runnable {
    public static int b;
    public static int c = 1;
    public setTextLocales a;

    public setTextLocales$15(setTextLocales settextlocales) {
        this.a = settextlocales;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The b/c arithmetic only advances the static counters; its parity picks the path.
        int stateB = setTextLocales$15.b;
        int both = stateB & 0x67;
        int either = stateB | 0x67;
        // Twice either minus (either ^ both) equals either + both, which is b + 103; from b = 0, c
        // becomes 103.
        int sum = ((both | either) << 1) - (either ^ both);
        setTextLocales$15.c = sum % 128;
        int parity = sum % 2;
        setHyphenationFrequency frequency = setTextLocales.i(this.a);
        int zero = 0;
        disableButton: {
            if ((frequency != null ? 1 : 0) == 1) {
                int checkC = setTextLocales$15.c;
                int checkBoth = checkC & 0x75;
                // checkSum works out to c + 117; with c = 103 it is 220, b becomes 92, and the
                // even value selects the plain C check below.
                int checkSum = checkBoth - ~-(-(checkC ^ 0x75 | checkBoth)) - 1;
                setTextLocales$15.b = checkSum % 128;
                if ((checkSum % 2 != 0 ? 39 : 67) != 67) {
                    boolean toggleAllowed = setTextLocales.C(this.a);
                    int allowed;
                    try {
                        int trap = 84 / 0;
                        allowed = toggleAllowed ? 4 : 65;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (allowed != 4) {
                        break disableButton;
                    }
                } else if ((setTextLocales.C(this.a) ? 0 : 1) == 1) {
                    break disableButton;
                }
                // Reached only when the object from i is non-null and C returned true.
                setTextLocales.i(this.a).setEnabled(false);
                int disableC = setTextLocales$15.c;
                int disableLeft = (disableC ^ 0x7d | disableC & 0x7d) << 1;
                int disableRight = -(~disableC & 0x7d | disableC & ~0x7d);
                int disableSum = (disableLeft & disableRight) + (disableRight | disableLeft);
                setTextLocales$15.b = disableSum % 128;
                int disableParity = disableSum % 2;
            }
        }
        // Focus is removed only when j yields exactly "01", the same condition setTextLocales$14
        // uses to restore it.
        if ((setTextLocales.j(this.a).equals("01") ? 0 : 1) != 1) {
            int focusC = setTextLocales$15.c;
            int focusDiff = focusC ^ 0x2f;
            int focusCarry = (focusC & 0x2f) << 1;
            int focusSum = ((focusDiff | focusCarry) << 1) - (focusCarry ^ focusDiff);
            setTextLocales$15.b = focusSum % 128;
            int focusParity = focusSum % 2;
            setTextLocales.a(this.a).setFocusable(false);
            int doneSum = TextHelpers.combine(setTextLocales$15.b, 101, 1, 1);
            setTextLocales$15.c = doneSum % 128;
            int doneParity = doneSum % 2;
        }
        setTextLocales.m(this.a).setEnabled(false);
        setTextLocales.w(this.a).setVisibility(0);
        // setFlags(16, 16) sets FLAG_NOT_TOUCHABLE (0x10) without changing other window flags;
        // setTextLocales$14 clears it again.
        this.a.getWindow().setFlags(16, 16);
        int endC = setTextLocales$15.c;
        int endBoth = endC & 0xb;
        int endSum = endBoth + (endC ^ 0xb | endBoth);
        setTextLocales$15.b = endSum % 128;
        if ((endSum % 2 != 0 ? 1 : zero) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
