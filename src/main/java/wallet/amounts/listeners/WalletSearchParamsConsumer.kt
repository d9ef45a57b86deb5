/*
 * RxJava success consumer for recharge search parameters: it wraps them in a RechargeTokenCallback
 * and requests a PayPal token, sending success to WalletPayPalConsumer with that callback and
 * failure to WalletErrorToastConsumer.
 */
package wallet.amounts.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse
import it.galnemex.q8.app.main.pay.wallet.amounts.RechargeTokenCallback
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletSearchParamsConsumer(private val presenter: WalletContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        response as SearchParametersResponse

        presenter.view?.showLoader(false)

        val rechargeParams = RechargeTokenCallback(presenter, response)
        // The loader is hidden and at once shown again, so it stays visible while the token
        // request runs.
        presenter.view?.showLoader(true)
        StarQ8Sdk.API().richiestaTokenPayPal()
            .subscribe(
                WalletPayPalConsumer(presenter, rechargeParams),
                WalletErrorToastConsumer(presenter)
            )
    }

}
