/*
 * Handles the recharge search-parameters response and chains a second request. A KO error code
 * with a non-blank message is toasted and ends the flow. Otherwise the loader is shown again and a
 * PayPal token is requested. The token result goes to a RechargeCallback built from the presenter
 * and this response.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse
import it.galnemex.q8.app.main.home.HomeContract

class RechargeParamsConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        response as SearchParametersResponse
        presenter.view?.showLoader(false)
        // A KO with a null or blank message does not stop here; the flow goes on to the token
        // request.
        if(response.errorCode == "KO" && !response.errorMsg.isNullOrBlank()) {
            presenter.view ?: return
            presenter.view?.showErrorToast(response.errorMsg)
            return
        }
        // A PayPal token is requested before the recharge parameters are used
        val onResult = HomeContract.Presenter.RechargeCallback(presenter, response)
        // The loader hidden above is shown again for the token request; PayPalResponseConsumer or
        // PresenterErrorToastConsumer hides it.
        presenter.view?.showLoader(true)
        StarQ8Sdk.API().richiestaTokenPayPal()
            .subscribe(
                PayPalResponseConsumer(presenter, onResult),
                PresenterErrorToastConsumer(presenter)
            )
    }
}
