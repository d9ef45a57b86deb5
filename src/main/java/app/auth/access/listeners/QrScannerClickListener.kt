/*
 * A click listener that reports the QR scanner choice to the modal's listener; nothing happens if
 * the modal has no listener set.
 */
package app.auth.access.listeners

import android.view.View
import it.galnemex.q8.app.auth.access.ModalAccessScannerSelect
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerType

class QrScannerClickListener(val modal: ModalAccessScannerSelect) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = modal.listener
        listener?.onScannerSelected(ScannerType.QR)
    }
}
