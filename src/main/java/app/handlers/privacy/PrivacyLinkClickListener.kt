/*
 * Opens the fixed privacy notice address through the fragment's goToPrivacyAndTermsLink on each
 * click of the view.
 */
package app.handlers.privacy

import android.view.View

import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyFragment

class PrivacyLinkClickListener(private val fragment: LatestPrivacyFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.goToPrivacyAndTermsLink("https://www.fuelbrand.example/informativa-privacy-app")
    }

}
