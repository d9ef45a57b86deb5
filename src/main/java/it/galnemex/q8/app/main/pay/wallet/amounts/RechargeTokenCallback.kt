/*
 * Function object that, given a token, shows the recharge wallet modal with the response's minimum
 * and maximum truncated to Int, its step and that token.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse

class RechargeTokenCallback(
    private val presenter: WalletContract.Presenter,
    private val response: SearchParametersResponse
) : (String) -> Unit {

    override fun invoke(token: String) {
        with(response) {
            presenter.view?.showRechargeWalletModal(
                importoMin.toInt(),
                importoMax.toInt(),
                step,
                token
            )
        }
    }
}
