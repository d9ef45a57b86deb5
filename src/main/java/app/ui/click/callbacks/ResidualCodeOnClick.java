/*
 * Runs the stored Kotlin no-argument callback each time the view is clicked, so a lambda can serve
 * as the click handler.
 */
package app.ui.click.callbacks;

import android.view.View;

import java.util.Objects;

import it.galnemex.q8.app.main.other.residual_codes.views.ResidualCodeView;

import kotlin.jvm.functions.Function0;

public final class ResidualCodeOnClick
implements View.OnClickListener
{
    /**
     * Can be null, and the constructor stores it without checking.
     */
    public final Function0 callback;

    public ResidualCodeOnClick(final Function0 fn) {
        super();
        this.callback = fn;
    }

    @Override
    public final void onClick(final View v) {
        final Function0 cb = callback;
        final int style = ResidualCodeView.defaultStyle;
        // When the callback is null the click is ignored, so no NullPointerException is thrown.
        if (!Objects.isNull(cb))
        {
            cb.invoke();
        }
    }
}
