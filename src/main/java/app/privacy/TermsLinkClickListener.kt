/*
 * Passes a fixed general terms address to the fragment's goToPrivacyAndTermsLink when the bound
 * view is clicked.
 */
package app.privacy

import android.view.View
import it.galnemex.q8.app.main.other.privacy.PrivacyFragment

internal class TermsLinkClickListener(val fragment: PrivacyFragment): View.OnClickListener {
    override fun onClick(v: View) {
        fragment.goToPrivacyAndTermsLink("https://www.company.example/condizioni-generali-app")
    }
}
