/*
 * When invoked, opens the fixed privacy page through goToPrivacyAndTermsLink.
 */
package it.galnemex.q8.app.auth.access

class AccessPrivacyOpener(private val fragment: AccessFragment): (() -> Unit) {
    override fun invoke() {
        fragment.goToPrivacyAndTermsLink("https://www.fuelclub.example/informativa-privacy-app")
    }
}
