/*
 * When invoked, opens the fixed terms page through goToPrivacyAndTermsLink.
 */
package it.galnemex.q8.app.auth.access

class AccessTermsOpener(private val fragment: AccessFragment): (() -> Unit) {
    override fun invoke() {
        fragment.goToPrivacyAndTermsLink("https://www.fuelclub.example/condizioni-generali-app")
    }
}
