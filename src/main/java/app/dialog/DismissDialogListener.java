/*
 * Click handler that closes whichever dialog it is attached to, shared through a single static
 * instance.
 */
package app.dialog;

import android.content.DialogInterface;


public final class DismissDialogListener extends Object implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final DismissDialogListener instance = new DismissDialogListener();
}
