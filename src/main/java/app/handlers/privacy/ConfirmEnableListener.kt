/*
 * Enables the confirm button while a check box in the privacy fragment is checked and disables it
 * when unchecked.
 */
package app.handlers.privacy

import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatButton

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyFragment

class ConfirmEnableListener(private val fragment: LatestPrivacyFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The button is looked up on every change, so requireView throws if the fragment has no
        // view at that moment.
        val confirm = fragment.requireView().findViewById<View>(R.id.btnConfirm) as AppCompatButton
        confirm.isEnabled = isChecked
    }

}
