/*
 * Runnable that puts the owning setTextLocales screen back into an interactive state: it
 * re-enables the setHyphenationFrequency object from i when that object exists and C returns true,
 * makes the view from a focusable when j returns "01", hides the view from w, clears the window's
 * FLAG_NOT_TOUCHABLE (16) and re-enables the view from m. It reverses each change that
 * setTextLocales$15 makes.
 */
package com.solretix.a;

import app.util.TextHelpers;

public final class setTextLocales$14 implements Runnable {
    public static int b;
    public static int c = 1;
    public setTextLocales a;

    public setTextLocales$14(setTextLocales settextlocales) {
        this.a = settextlocales;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The b/c arithmetic only advances the static counters; its parity picks the path.
        int stateC = setTextLocales$14.c;
        int both = stateC & 0x11;
        int diff = (stateC | 0x11) & ~both;
        int carry = both << 1;
        // diff and carry are the sum and carry bits of c and 0x11, so sum is c + 17; from c = 1 it
        // is 18, even, which sends control to the null check below.
        int sum = ((diff | carry) << 1) - (diff ^ carry);
        setTextLocales$14.b = sum % 128;
        enableButton: {
            if ((sum % 2 != 0 ? 27 : 99) != 99) {
                setHyphenationFrequency frequency = setTextLocales.i(this.a);
                int present;
                try {
                    int trap = 46 / 0;
                    present = frequency != null ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (present == 0) {
                    break enableButton;
                }
            } else if ((setTextLocales.i(this.a) != null ? 77 : 86) == 86) {
                break enableButton;
            }
            int checkC = setTextLocales$14.c;
            int checkSum = ((checkC ^ 0x73 | checkC & 0x73) << 1) - ~-(~checkC & 0x73 | checkC & ~0x73) - 1;
            setTextLocales$14.b = checkSum % 128;
            int checkParity = checkSum % 2;
            // Enabling also requires C to return true; when it is false the object keeps its
            // disabled state.
            if ((setTextLocales.C(this.a) ? 52 : 91) == 52) {
                int enableB = setTextLocales$14.b;
                int enableSum = ((enableB ^ 0x57 | enableB & 0x57) << 1) - (~enableB & 0x57 | enableB & ~0x57);
                setTextLocales$14.c = enableSum % 128;
                int enableParity = enableSum % 2;
                setTextLocales.i(this.a).setEnabled(true);
                int afterC = setTextLocales$14.c;
                int afterBoth = afterC & 0x4d;
                int afterLeft = (afterC ^ 0x4d | afterBoth) << 1;
                int afterRight = -((afterC | 0x4d) & ~afterBoth);
                int afterSum = (afterLeft ^ afterRight) + ((afterRight & afterLeft) << 1);
                setTextLocales$14.b = afterSum % 128;
                int afterParity = afterSum % 2;
            }
        }
        // Focusability is restored only when j yields exactly "01"; any other string leaves the
        // view from a as it is.
        if ((setTextLocales.j(this.a).equals("01") ? 12 : 63) != 63) {
            int focusB = setTextLocales$14.b;
            int focusBoth = focusB & 0x43;
            int focusDiff = (focusB | 0x43) & ~focusBoth;
            int focusCarry = -(-(focusBoth << 1));
            int focusSum = ((focusDiff | focusCarry) << 1) - (focusDiff ^ focusCarry);
            setTextLocales$14.c = focusSum % 128;
            int focusParity = focusSum % 2;
            setTextLocales.a(this.a).setFocusable(true);
            int doneB = setTextLocales$14.b;
            int doneSum = (doneB & 0x2d) + (doneB | 0x2d);
            setTextLocales$14.c = doneSum % 128;
            int doneParity = doneSum % 2;
        }
        setTextLocales.w(this.a).setVisibility(8);
        // Flag 16 is FLAG_NOT_TOUCHABLE, set by setTextLocales$15; clearing it lets the window
        // receive touches again.
        this.a.getWindow().clearFlags(16);
        setTextLocales.m(this.a).setEnabled(true);
        int endB = setTextLocales$14.b;
        int endSum = TextHelpers.combine(endB & 0xe, endB | 0xe, 0, 1);
        setTextLocales$14.c = endSum % 128;
        int endParity = endSum % 2;
    }
}
