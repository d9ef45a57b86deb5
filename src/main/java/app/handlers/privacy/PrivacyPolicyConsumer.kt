/*
 * Success callback for a privacy request. The response is cast to PrivacyWrapperResponse, and the
 * loader is hidden only when its result equals "OK".
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacyPolicyConsumer(private val presenter: LatestPrivacyContract.Presenter) :
        Consumer<Any> {

    override fun accept(response: Any?) {
        val myResponse = response as PrivacyWrapperResponse
        // Any other result leaves the loader visible, and no error is shown from here.
        if (myResponse.result == "OK") {
            presenter.view?.showLoader(false)
        }
    }

}
