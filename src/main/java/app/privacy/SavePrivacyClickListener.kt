/*
 * Sends the edited privacy consents to the presenter when save is clicked. The checkboxes are read
 * in the cbPrivacy3, cbPrivacy1, cbPrivacy2 order, the same order PrivacyCheckChangedListener
 * compares with the third-party, marketing and profiling consents. Two fixed false arguments and a
 * DisableSaveButton built on this fragment complete the editPrivacy call.
 */
package app.privacy

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.privacy.PrivacyContract
import it.galnemex.q8.app.main.other.privacy.PrivacyFragment
import it.galnemex.q8.app.main.other.privacy.DisableSaveButton

internal class SavePrivacyClickListener(val fragment: PrivacyFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        with(fragment) {
            (presenter as PrivacyContract.Presenter)
                .editPrivacy(
                    requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy3).isChecked,
                    requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy1).isChecked,
                    requireView().findViewById<AppCompatCheckBox>(R.id.cbPrivacy2).isChecked,
                    false,
                    false,
                    DisableSaveButton(this)
                )
        }
    }
}
