/*
 * Shows a bottom sheet that asks the user to confirm logout. Both the cancel button and the logout
 * text dismiss the sheet, but only the logout text sets confirmed first. onDismiss then passes
 * that flag to dismissListener.
 */
package it.galnemex.q8.app.main.other.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class LogoutModal : RoundedBottomSheetDialogFragment() {

    var dismissListener: ((confirmed: Boolean) -> Unit)? = null
    /**
     * Stays false unless the logout text was tapped, so any other way of closing the sheet reports
     * false.
     */
    var confirmed = false
    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_logout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<AppCompatButton>(R.id.btnLogoutCancel).setOnClickListener {
            dismiss()
        }
        this.requireView().findViewById<TextView>(R.id.txtLogout).setOnClickListener {
            confirmed = true
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal; if dismissListener is not set by then, the answer is not
        // delivered to anyone.
        dismissListener?.invoke(confirmed)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
