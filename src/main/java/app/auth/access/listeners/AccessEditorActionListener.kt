/*
 * Handles the keyboard's Done action on the access screen: when the auth-id field holds any text,
 * a continue action for the fragment is passed to the fragment's debouncer, which decides whether
 * it runs.
 */
package app.auth.access.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.app.auth.access.AccessCardContinueAction

class AccessEditorActionListener(val fragment: AccessFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val tieAuthId: AppCompatEditText = fragment.requireView().findViewById(R.id.tieAuthId)
            if (tieAuthId.getTextString().isNotEmpty()) {
                fragment.debouncer.runIfAllowed(AccessCardContinueAction(fragment))
            }
        }
        // Returning false leaves the event unconsumed, so the default Done handling still happens.
        return false
    }
}
