/*
 * Recomputes whether the privacy save button is enabled every time one of the consent checkboxes
 * changes. The current state of the three checkboxes is compared with the consents in the
 * presenter's stored user privacy record.
 */
package app.privacy

import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.privacy.PrivacyContract
import it.galnemex.q8.app.main.other.privacy.PrivacyFragment

internal class PrivacyCheckChangedListener(val fragment: PrivacyFragment): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        with(fragment) {
            // Every view lookup goes through requireView, which throws IllegalStateException if
            // the fragment has no view.
            val button: Button = requireView().findViewById<AppCompatButton>(R.id.btnSavePrefs)
            // Saving is enabled only when a checkbox differs from the stored consent
            button.isEnabled = with((presenter as PrivacyContract.Presenter).user?.privacy) {
                // If user or privacy is null, each left side is null and never equals a Boolean,
                // so the button is enabled. For example, stored marketing true with cbPrivacy1
                // unchecked gives true != false, which enables saving.
                this?.consensoTerzePartiGranted != requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy3).isChecked ||
                        this?.consensoMarketingGranted != requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy1).isChecked ||
                        this?.consensoProfilazioneGranted != requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy2).isChecked
            }
        }
    }
}
