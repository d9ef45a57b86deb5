/*
 * Closes the logout modal and leaves its confirmed flag untouched.
 */
package account.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.LogoutModal

class DismissLogoutClickListener(private val modal: LogoutModal): View.OnClickListener{

    override fun onClick(view: View?) {

        modal.dismiss()
    }
}
