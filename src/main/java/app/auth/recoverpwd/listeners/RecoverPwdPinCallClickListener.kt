/*
 * On tap, shows an alert asking whether to call a fixed phone number. Call hands that number to a
 * PhoneDialogClickListener.
 */
package app.auth.recoverpwd.listeners

import android.app.AlertDialog
import android.view.View
import app.dialog.PhoneDialogClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinFragment

class RecoverPwdPinCallClickListener(val fragment: RecoverPwdPinFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The negative button has a null listener, so Cancel only dismisses the dialog.
        AlertDialog.Builder(fragment.context).setTitle(fragment.getString(R.string.phone_alert_title)).setMessage(fragment.getString(R.string.phone_alert_message_2)).setNegativeButton(fragment.getString(R.string.cancel), null).setPositiveButton(fragment.getString(R.string.call), PhoneDialogClickListener(fragment, "800000000")).show()
    }
}
