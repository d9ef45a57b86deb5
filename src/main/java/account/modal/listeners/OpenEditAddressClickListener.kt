/*
 * Asks the address search modal to open its edit-address view, passing null.
 */
package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalSearchAddress

class OpenEditAddressClickListener(private val modal: ModalSearchAddress): View.OnClickListener{
    override fun onClick(view: View?) {

        modal.openEditAddress(null)
    }

}
