/*
 * Handles the e-mail option of the recovery modal by asking the modal to open the PIN step for its
 * e-mail over the EMAIL channel.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import it.obtaria.galnemex.api.model.user.CanaleComunicazione
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdModal

class RecoverPwdEmailClickListener(val modal: RecoverPwdModal) : View.OnClickListener {
    override fun onClick(v: View?) {
        modal.navigateToPinFragment(modal.email, CanaleComunicazione.EMAIL)
    }
}
