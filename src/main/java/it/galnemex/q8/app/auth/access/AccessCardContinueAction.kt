/*
 * Wraps the continue step as a no-argument function: invoking it reads tieAuthId's text and passes
 * it to the presenter's continuePressed, with MainActivity's cardVerification reference or null.
 */
package it.galnemex.q8.app.auth.access

import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.ext.getTextString

class AccessCardContinueAction(private val fragment: AccessFragment): (() -> Unit) {
    override fun invoke() {
        (fragment.presenter as AccessContract.Presenter).continuePressed(
            fragment.requireView().findViewById<AppCompatEditText>(R.id.tieAuthId).getTextString(),
            (fragment.activity as? MainActivity)?.let { it::cardVerification }
        )
    }
}
