/*
 * Same flow as PrivacyResultConsumer, but for a SimpleResponse. If the presenter has a view, "OK"
 * leads home and any other result shows a generic error.
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacySimpleResponseConsumer(private val presenter: LatestPrivacyContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        val myResponse: BaseResponse? = response as SimpleResponse
        presenter.view?.let { v ->
            if (myResponse?.result == "OK") {
                v.goToHome()
            } else {
                v.showGenericError()
            }
            // Placed after the branch so the loader is hidden in both outcomes.
            v.showLoader(false)
        }
    }
}
