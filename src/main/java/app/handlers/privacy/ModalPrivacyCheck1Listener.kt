/*
 * Drives the modal's confirm and negate buttons from the first privacy check box, always setting
 * them to opposite states. Checking the box allows confirming. Unchecking it goes back to allowing
 * only negation, but only if the second box is also unchecked. ModalPrivacyCheck2Listener mirrors
 * this for the second box.
 */
package app.handlers.privacy

import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.checkbox.MaterialCheckBox

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyModal

class ModalPrivacyCheck1Listener(private val modal: LatestPrivacyModal) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // One checked box is enough to allow confirming, so the other box is not consulted here.
        if (isChecked) {
            val confirm = modal.requireView().findViewById<View>(R.id.btnConfirm) as AppCompatButton
            confirm.isEnabled = true
            val negate = modal.requireView().findViewById<View>(R.id.btnNegate) as AppCompatButton
            negate.isEnabled = false
        } else {
            val checker2 = modal.requireView().findViewById<View>(R.id.nCBModalPrivacy2) as MaterialCheckBox
            // If box 2 is still checked, nothing changes. For example, unchecking box 1 while box
            // 2 is checked keeps confirm enabled and negate disabled.
            if (!checker2.isChecked) {
                val confirm = modal.requireView().findViewById<View>(R.id.btnConfirm) as AppCompatButton
                confirm.isEnabled = false
                val negate = modal.requireView().findViewById<View>(R.id.btnNegate) as AppCompatButton
                negate.isEnabled = true
            }
        }
    }

}
