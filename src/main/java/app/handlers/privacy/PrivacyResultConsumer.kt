/*
 * Handles the reply to a privacy request. When the presenter's view exists, an "OK" result
 * navigates home. Any other result, including a null result field, shows a generic error.
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacyResultConsumer(private val presenter: LatestPrivacyContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        val myResponse: BaseResponse? = response as PrivacyWrapperResponse

        presenter.view?.let { v ->
            if (myResponse?.result == "OK") {
                v.goToHome()
            } else {
                v.showGenericError()
            }
            // Runs after either branch, so the loader is hidden whether the request succeeded or
            // not.
            v.showLoader(false)
        }
    }

}
