/*
 * Focus listener on the owning setTextLocales screen: when a view gains focus and the view from a
 * is both enabled and focusable, it posts a setTextLocales$4$4 to that view, which shows the soft
 * keyboard. Losing focus, or a disabled or unfocusable view, leaves the keyboard alone;
 * setTextLocales$15 and setTextLocales$14 switch that view's focusability off and on.
 */
package com.solretix.a;

import android.view.View;

import app.util.TextHelpers;
import lib.ui.events.FocusListener;

public final class setTextLocales$4 implements FocusListener {
    public static int b;
    public static int c = 1;
    public final setTextLocales this$0;

    public setTextLocales$4(setTextLocales settextlocales) {
        this.this$0 = settextlocales;
    }

    @Override // lib.ui.events.FocusListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The b/c arithmetic only advances the static counters; its parity picks the path.
        int stateB = b;
        int sum = TextHelpers.combine(stateB ^ 0x7a, (stateB & 0x7a) << 1, 0, 1);
        setTextLocales$4.c = sum % 128;
        int parity = sum % 2;
        showKeyboard: {
            if ((hasFocus ? 1 : 0) != 0) {
                stateB += 25;
                int shifted = stateB - 1;
                // step is the raised b minus 2, i.e. b + 23, stored in c.
                int step = (shifted & ~0) + (shifted | 0xffffffff);
                setTextLocales$4.c = step % 128;
                int stepParity = step % 2;
                // The keyboard is requested only if the view from a is enabled; otherwise control
                // drops to the final counter step.
                if ((setTextLocales.a(this.this$0).isEnabled() ? 36 : 4) != 4) {
                    int enabledB = b;
                    // enabledSum is b + 77; from b = 0 it is 77, odd, which selects the plain
                    // focusability check.
                    int enabledSum = ((enabledB | 0x4e) << 1) - (enabledB ^ 0x4e) - 0 - 1;
                    setTextLocales$4.c = enabledSum % 128;
                    if ((enabledSum % 2 == 0 ? 6 : 64) != 64) {
                        boolean focusable = setTextLocales.a(this.this$0).isFocusable();
                        try {
                            int trap = 81 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (!focusable) {
                            break showKeyboard;
                        }
                    } else if (!setTextLocales.a(this.this$0).isFocusable()) {
                        break showKeyboard;
                    }
                    // Posting runs the runnable later on the view's message queue, after this
                    // focus callback returns, rather than inside it.
                    setTextLocales.a(this.this$0).post(new setTextLocales$4$4(this));
                    int postC = setTextLocales$4.c;
                    int postDiff = postC & ~0x7b | ~postC & 0x7b;
                    int postCarry = -(-((postC & 0x7b) << 1));
                    int postSum = (postDiff ^ postCarry) + ((postCarry & postDiff) << 1);
                    b = postSum % 128;
                    int postParity = postSum % 2;
                }
            }
        }
        int endC = setTextLocales$4.c;
        int endSum = (endC & 0x13) + (endC | 0x13);
        b = endSum % 128;
        if ((endSum % 2 != 0 ? 88 : 53) != 88) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
