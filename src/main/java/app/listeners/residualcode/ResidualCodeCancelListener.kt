/*
 * Cancel-button handler for the residual code modal: it passes the code text shown in the modal to
 * the parent fragment, then closes the modal.
 */
package app.listeners.residualcode

import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.residual_codes.modals.ResidualCodeModal

class ResidualCodeCancelListener(val residualCodeModal: ResidualCodeModal): View.OnClickListener {
    override fun onClick(v: View?) {
        val container = residualCodeModal.parentFragment
        // The parent is told only when it implements the residual code interface; the dismiss
        // below runs either way.
        if (container is ResidualCodeModal.ResidualCodeInterface) { container.cancelCodeRequest(residualCodeModal.requireView().findViewById<TextView>(R.id.txtCode).text.toString()) }
        residualCodeModal.dismiss()
    }
}
