/*
 * Toggles the scanner flash by passing the inverse of the fragment's current flashOn value to
 * setFlash.
 */
package app.auth.signup.scanner.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerFragment

class FlashToggleClickListener(private val fragment: ScannerFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.setFlash(!fragment.flashOn)
    }
}
