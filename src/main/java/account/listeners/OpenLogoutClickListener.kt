/*
 * Shows a new logout modal on the account fragment's parent fragment manager. It then attaches a
 * dismissal callback bound to that same fragment.
 */
package account.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.AccountFragment
import it.galnemex.q8.app.main.other.account.LogoutModal
import it.galnemex.q8.app.main.other.account.OpenLogoutCallback

class OpenLogoutClickListener(private val fragment: AccountFragment): View.OnClickListener{

    override fun onClick(view: View?) {

        val dialog = LogoutModal()
        dialog.show(fragment.parentFragmentManager, "LogoutModal")
        dialog.dismissListener = OpenLogoutCallback(fragment)
    }
}
