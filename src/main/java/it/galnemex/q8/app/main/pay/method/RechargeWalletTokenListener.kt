/*
 * Acts as a String-to-Unit function that, given a token, shows the recharge modal with the stored
 * response's minimum, maximum (truncated by toInt) and step.
 */
package it.galnemex.q8.app.main.pay.method

import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse

internal class RechargeWalletTokenListener(
    private val presenter: PaymentMethodContract.Presenter,
    private val response: SearchParametersResponse
) : (String) -> Unit {
    override fun invoke(token: String) {
        presenter.view?.showRechargeWalletModal(
            response.importoMin.toInt(),
            response.importoMax.toInt(),
            response.step,
            token
        )
    }
}
