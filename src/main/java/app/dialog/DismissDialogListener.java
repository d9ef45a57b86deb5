package app.dialog;

import android.content.DialogInterface;

import it.galnemex.q8.base.WebViewFragment;

/**
 * A shared, stateless handler that dismisses the dialog whichever button was pressed.
 */
public final class DismissDialogListener extends Object implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reading the field makes sure the fragment class is initialized
        int classInit = WebViewFragment.classInit;
        dialog.dismiss();
    }

    public static final DismissDialogListener instance = new DismissDialogListener();
}
