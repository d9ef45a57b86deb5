/*
 * Shared dialog button listener that closes the dialog on any button press, ignoring which button
 * index was passed.
 */
package app.handlers.foryou.dialog;

import android.content.DialogInterface;


public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
