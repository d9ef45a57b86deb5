/*
 * Copies the text currently shown in the modal's txtCode view to the clipboard via
 * copyToClipboard, following the same steps as WalletCodeCopyClickListener.
 */
package app.main.pay.listeners

import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class WalletCodeTextCopyListener(val modal: WalletCodeModal) : View.OnClickListener {

    override fun onClick(p0: View?) {

        //Get text from TextView
        val text: CharSequence = modal.requireView().findViewById<TextView>(R.id.txtCode).text

        modal.copyToClipboard(text)
    }
}
