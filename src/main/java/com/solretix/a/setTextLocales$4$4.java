/*
 * Runnable posted by setTextLocales$4 that asks the input method service to show the soft keyboard
 * for the view from a on the outer screen, using the Context held in the screen's G reference. It
 * also advances the outer screen's static K and L counters, whose parity decides whether the
 * keyboard path runs.
 */
package com.solretix.a;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.Reference;

public final class setTextLocales$4$4 implements Runnable {
    public static int b;
    public static int c = 1;
    public setTextLocales$4 a;

    public setTextLocales$4$4(setTextLocales$4 settextlocales_4) {
        this.a = settextlocales_4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The counter arithmetic only advances static state; its parity picks the path.
        int stateB = setTextLocales$4$4.b;
        int sum = ((stateB | 0x6e) << 1) - (stateB ^ 0x6e);
        int step = ((sum | 0xffffffff) << 1) - ~sum;
        setTextLocales$4$4.c = step % 128;
        int parity = step % 2;
        setTextLocales locales = this.a.this$0;
        int outerL = setTextLocales.L;
        // outerSum is L + 105 and nextStep below is K + 57; with L = 1, K is 106 and nextStep is
        // 163, odd, so the keyboard path runs.
        int outerSum = ((outerL | 0x6a) << 1) - (outerL ^ 0x6a) - 1;
        int outerK = outerSum % 128;
        setTextLocales.K = outerK;
        int outerParity = outerSum % 2;
        Reference reference = locales.G;
        int nextSum = (outerK & 0x3a) + (outerK | 0x3a);
        int nextStep = (nextSum & ~0) + (nextSum | 0xffffffff);
        setTextLocales.L = nextStep % 128;
        if ((nextStep % 2 == 0 ? 54 : 61) != 54) {
            InputMethodManager systemService = (InputMethodManager) ((Context) reference.get())
                    .getSystemService("input_method");
            // No keyboard is requested if the service lookup returns null.
            if ((systemService != null ? 13 : 71) != 71) {
                int showC = setTextLocales$4$4.c;
                int showSum = ((showC | 0x49) << 1) - ~-(~showC & 0x49 | showC & ~0x49) - 1;
                setTextLocales$4$4.b = showSum % 128;
                if (showSum % 2 != 0) {}
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                systemService.showSoftInput(setTextLocales.a(this.a.this$0), 1);
            }
            int endC = setTextLocales$4$4.c;
            int endSum = (endC ^ 0x6f) + ((endC & 0x6f) << 1);
            setTextLocales$4$4.b = endSum % 128;
            int endParity = endSum % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
