/*
 * Copies the text currently shown in the modal's txtCode view to the clipboard through the modal's
 * copyToClipboard. requireView throws if the modal has no view.
 */
package app.main.pay.listeners

import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class WalletCodeCopyClickListener(val modal: WalletCodeModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        //Get text from TextView
        val text: CharSequence = modal.requireView().findViewById<TextView>(R.id.txtCode).text

        modal.copyToClipboard(text)
    }
}
