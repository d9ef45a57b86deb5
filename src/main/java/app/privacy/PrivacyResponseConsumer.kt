/*
 * Applies a reloaded client record to the privacy screen. Any result other than "KO" counts as
 * success, including a null result: the record is saved to Preferences, set on the presenter,
 * pushed to the view, and then callbackOk runs.
 */
package app.privacy

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.main.other.privacy.PrivacyContract
import it.galnemex.q8.data.storage.Preferences

internal class PrivacyResponseConsumer(val presenter: PrivacyContract.Presenter,
                              val callbackOk: () -> Unit): Consumer<Any> {
    override fun accept(o: Any) {
        o as ClientResponse
        if (o.result != "KO") {
            presenter.view?.showLoader(false)
            Preferences.saveUser(o)
            presenter.user = o
            // A missing consent is shown unchecked because null == true is false, and a missing
            // policy version is shown as "0".
            presenter.view?.populateUI(presenter.user?.privacy?.consensoTerzePartiGranted == true,
                presenter.user?.privacy?.consensoMarketingGranted == true,
                presenter.user?.privacy?.consensoProfilazioneGranted == true,
                presenter.user?.privacy?.policyVersion ?: "0")
            callbackOk.invoke()
        }
        else {
            // These three error codes log the user out and leave the loader untouched; any other
            // KO code pops back and hides the loader.
            if (o.errorCode == "EXPIRED-TOKEN" || o.errorCode == "INVALID-TOKEN" || o.errorCode == "SCONOSCIUTO") {
                presenter.logOut()
            }
            else {
                presenter.view?.popBack()
                presenter.view?.showLoader(false)
            }
        }
    }
}
