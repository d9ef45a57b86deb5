/*
 * Mirror of ModalPrivacyCheck1Listener, driven by the second privacy check box of the modal.
 * Checking it enables confirm and disables negate. Unchecking it flips both buttons back only when
 * the first box is unchecked too, so confirm stays available while either box remains checked.
 */
package app.handlers.privacy

import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.checkbox.MaterialCheckBox

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyModal

class ModalPrivacyCheck2Listener(private val modal: LatestPrivacyModal) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A single checked box already allows confirming, so box 1 is not read on this path.
        if (isChecked) {
            val confirm = modal.requireView().findViewById<View>(R.id.btnConfirm) as AppCompatButton
            confirm.isEnabled = true
            val negate = modal.requireView().findViewById<View>(R.id.btnNegate) as AppCompatButton
            negate.isEnabled = false
        } else {
            val checker1 = modal.requireView().findViewById<View>(R.id.nCBModalPrivacy1) as MaterialCheckBox
            // With box 1 still checked, the buttons keep their current states. Only when both
            // boxes are clear does negate become the sole enabled button.
            if (!checker1.isChecked) {
                val confirm = modal.requireView().findViewById<View>(R.id.btnConfirm) as AppCompatButton
                confirm.isEnabled = false
                val negate = modal.requireView().findViewById<View>(R.id.btnNegate) as AppCompatButton
                negate.isEnabled = true
            }
        }
    }

}
