/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package com.solretix.a;

import android.view.View;

import ui.view.listener.KeyMaterial;

public final class NoOpClickListener implements KeyMaterial {
    @Override
    public final void onClick(View view) {
    }
}
