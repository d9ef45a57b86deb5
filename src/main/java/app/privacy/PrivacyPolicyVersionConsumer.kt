/*
 * On a result of "OK", hides the loader and stores the returned policyVersion in the presenter's
 * text property. Any other result leaves the view and the presenter unchanged.
 */
package app.privacy

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.galnemex.q8.app.main.other.privacy.PrivacyContract

internal class PrivacyPolicyVersionConsumer(val presenter: PrivacyContract.Presenter): Consumer<Any> {
    override fun accept(o: Any) {
        o as PrivacyWrapperResponse
        if (o.result == "OK") {
            presenter.view?.showLoader(false)
            presenter.text = o.value.policyVersion
            o.value.policyText
        }
    }
}
