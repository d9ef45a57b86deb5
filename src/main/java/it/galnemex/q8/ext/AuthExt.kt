package it.galnemex.q8.ext

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.NavGraphXmlDirections
import it.q8.app.clubq8.R

/**
 * The acceptance text beside a terms checkbox: the general conditions (when withTerms) and the
 * privacy notice, each label a link that opens its page in the privacy web view.
 */
fun TextView.setWithPrivacyAcceptedTerms(fragment: Fragment, withTerms: Boolean) {
    val tos = context.getString(R.string.auth_access_terms_tos)
    val privacy = context.getString(R.string.auth_access_terms_privacy)
    text = if (withTerms) context.getString(R.string.auth_accepted_terms, tos, privacy)
    else context.getString(R.string.auth_accepted_privacy, privacy)
    val open = { url: String ->
        View.OnClickListener {
            NavHostFragment.findNavController(fragment).navigateSafe(NavGraphXmlDirections.actionGlobalPrivacyWebView(url))
        }
    }
    val privacyLink = privacy to open("https://www.fuelclub.example/informativa-privacy-app")
    if (withTerms) makeLinks(tos to open("https://www.fuelclub.example/condizioni-generali-app"), privacyLink)
    else makeLinks(privacyLink)
}
