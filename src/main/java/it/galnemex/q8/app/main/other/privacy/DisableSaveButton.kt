/*
 * Callback that switches off the privacy screen's save button, passed to editPrivacy as its
 * success callback.
 */
package it.galnemex.q8.app.main.other.privacy

import kotlinx.android.synthetic.main.fragment_privacy.*

internal class DisableSaveButton(private val fragment: PrivacyFragment) : () -> Unit {
    override fun invoke() {
        fragment.btnSavePrefs.isEnabled = false
    }
}
