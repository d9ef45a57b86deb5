/*
 * Confirms logout by setting the modal's flag and then dismissing it.
 */
package account.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.LogoutModal

class ConfirmLogoutClickListener(private val modal: LogoutModal): View.OnClickListener{

    override fun onClick(view: View?) {

        // Set before dismiss() so dismissal handling sees the flag.
        modal.confirmed = true
        modal.dismiss()
    }
}
