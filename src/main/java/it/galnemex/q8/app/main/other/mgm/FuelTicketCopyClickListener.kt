/*
 * Copies the text shown in the reward modal's code field to the system clipboard as plain text
 * labelled "code".
 */
package it.galnemex.q8.app.main.other.mgm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R

/** Copies the fuel ticket's code. */
class FuelTicketCopyClickListener(private val modal: FuelTicketRewardModal) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Read from the view at click time, so it copies whatever the field shows; requireView
        // throws if the modal has no view.
        val code = modal.requireView().findViewById<TextView>(R.id.txtCode).text
        val clipboard = modal.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code))
    }
}
