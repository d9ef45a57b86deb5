/*
 * A click listener that asks the PIN fragment to clear its current focus whenever the bound view
 * is tapped.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinFragment

class RecoverPwdPinRemoveFocusClickListener(val fragment: RecoverPwdPinFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.removeCurrentFocus()
    }
}
