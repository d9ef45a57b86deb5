/*
 * Handles the cancel click on the native challenge screen: it records a "Cancel pressed" event
 * through the object returned by setTextMetricsParams.getSDKVersion() and then calls
 * setTextLocales.f on the owning screen.
 */
package com.solretix.a;

import android.view.View;

import lib.ui.events.ClickListener;

public final class setTextLocales$10 implements ClickListener {
    public static int b;
    public static int c = 1;
    public setTextLocales a;

    public setTextLocales$10(setTextLocales settextlocales) {
        this.a = settextlocales;
    }

    @Override // lib.ui.events.ClickListener
    public final void onClick(View view) {
        // The b/c arithmetic only advances the static counters; its parity picks the path.
        int stateB = setTextLocales$10.b;
        // The XOR plus shifted AND is a plain addition of low and high, and (b & 7) + (b | 7)
        // equals b + 7; from the initial b = 0, sum is 7, c becomes 7 and the odd result takes the
        // branch below.
        int low = stateB & 7;
        int high = -(-(stateB | 7));
        int sum = (low ^ high) + ((high & low) << 1);
        c = sum % 128;
        if ((sum % 2 == 0 ? 29 : 65) == 65) {
            setTextMetricsParams.getSDKVersion().init("Native Challenge Screen", "Cancel pressed", null);
            setTextLocales.f(this.a);
            int stateC = c;
            int partial = (stateC & 0x30) + (stateC | 0x30);
            // partial is c + 48 and next is one less, so next is c + 47; with c = 7 it is 54,
            // stored as b, and the even value returns here.
            int next = ((partial | 0xffffffff) << 1) - ~partial;
            setTextLocales$10.b = next % 128;
            if ((next % 2 != 0 ? 0 : 1) == 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        setTextMetricsParams.getSDKVersion().init("Native Challenge Screen", "Cancel pressed", null);
        setTextLocales.f(this.a);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
