/*
 * Dialog fragment that cannot be cancelled, uses R.layout.dialog_loader as its layout id, and
 * empties its view cache when its view is destroyed.
 */
package it.galnemex.q8.app;

import android.view.View;

import it.q8.app.clubq8.R;
import it.galnemex.q8.base.BaseDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoaderDialog extends BaseDialogFragment {

    public final int layoutRes;

    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    public LoaderDialog() {
        layoutRes = R.layout.dialog_loader;
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public boolean shouldBeCancelable() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops cached View references that would otherwise outlive the destroyed
        // view.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache2.clear();
    }
}
