/*
 * Click listener that runs a Kotlin no-argument callback on each tap, and does nothing when it was
 * built without a callback.
 */
package app.ui.click.callbacks;

import android.view.View;

import java.util.Objects;

import it.galnemex.q8.app.main.other.residual_codes.views.ResidualCodeView;

import kotlin.jvm.functions.Function0;

public final class ResidualCodeClickListener
implements View.OnClickListener{
    public final Function0 callback;

    public ResidualCodeClickListener(final Function0 fn) {
        callback = fn;
    }

    @Override
    public final void onClick(final View view) {
        final Function0 _fn = callback;
        final int style = ResidualCodeView.defaultStyle;
        // Because of this null check, a missing callback turns the click into a no-op instead of a
        // NullPointerException.
        if (!Objects.isNull(_fn)) {
            _fn.invoke();
        }
    }
}
