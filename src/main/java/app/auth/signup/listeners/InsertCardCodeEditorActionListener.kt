/*
 * Editor-action handler for the card code field that submits the code through the modal on the
 * Done action, and only when the tieInsertCode field holds text.
 */
package app.auth.signup.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.app.auth.signup.modals.InsertCardCodeModal

class InsertCardCodeEditorActionListener(private val modal: InsertCardCodeModal) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // requireView throws if the modal has no view, so this must run while the modal is
            // shown.
            modal.requireView().findViewById<AppCompatEditText>(R.id.tieInsertCode).let {
                if (it.getTextString().isNotEmpty()) {
                    modal.submitCode()
                }
            }
        }
        // Returning false leaves the action unconsumed, so the TextView still applies its default
        // Done handling.
        return false
    }
}
