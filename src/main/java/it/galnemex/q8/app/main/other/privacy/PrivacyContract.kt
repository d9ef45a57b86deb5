/*
 * Defines the view and presenter contract for the privacy-consent screen. The presenter reads the
 * stored user from Preferences when it is built. editPrivacy fills any consent flag the caller
 * leaves null from that user's current privacy record. It then shows the loader and sends the
 * flags through the SDK on an IO thread. The result comes back on the main thread, where
 * PrivacySaveConsumer or PrivacyGenericErrorConsumer handles it. The subscription is kept in
 * compositeDisposable.
 */
package it.galnemex.q8.app.main.other.privacy

import app.privacy.PrivacyGenericErrorConsumer
import app.privacy.PrivacySaveConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

internal object PrivacyContract {
    internal interface View : BaseContract.BaseView {
        fun populateUI(thirdParty: Boolean, marketing: Boolean, profiling: Boolean, policyVersion: String)

        fun popBack()
    }

    internal class Presenter : BaseContract.RxBasePresenter<View>() {

        /**
         * Set only in init, so it holds whatever user Preferences had when the presenter was
         * created.
         */
        var user: ClientResponse? = null
        var text = ""

        init {
            user = Preferences.user
        }

        fun editPrivacy(thirdParty: Boolean?,
                        marketing: Boolean?,
                        profiling: Boolean?,
                        newPrivacy: Boolean,
                        allowOldPolicyVersion: Boolean,
                        callbackOk: () -> Unit) {
            // With no stored user, nothing happens: no loader is shown, no request is sent and
            // callbackOk never runs.
            user?.let { client ->
                val new3 = thirdParty ?: (client.privacy?.consensoTerzePartiGranted ?: false)
                // A null argument means keep the current value. For example, marketing = null with
                // stored consensoMarketingGranted = true sends true, and a missing privacy record
                // falls back to false.
                val newMkting = marketing ?: (client.privacy?.consensoMarketingGranted ?: false)
                val newProfili = profiling ?: (client.privacy?.consensoProfilazioneGranted ?: false)
                // the stored policy version is read but not sent with the request
                if (!newPrivacy) client.privacy?.policyVersion
                view?.showLoader(true)
                // The SDK takes the flags in the order marketing, profiling, third party. The same
                // three values go to PrivacySaveConsumer with the success callback.
                compositeDisposable.add(StarQ8Sdk.API()
                        .modificaPrivacy(allowOldPolicyVersion,
                                newMkting,
                                newProfili,
                                new3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PrivacySaveConsumer(this, callbackOk, newMkting, newProfili, new3),
                                PrivacyGenericErrorConsumer(this)))
            }
        }
    }
}
