/*
 * Builds the presenter's payment method list from the server response. The mapped methods get the
 * wallet entry in front and an add-new entry at the end, then are stored and rendered through
 * updateMethodsUI. A KO result shows a generic error instead.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodiPagamentoResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod

class PaymentMethodsConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as MetodiPagamentoResponse

        if (response.result != "KO") {
            val availableMethods = presenter.methodUtil.value.mapResponseToMethodList(response.metodiPagamento, presenter.restrictToCards, presenter.paypalAllowed, presenter.satispayAllowed, presenter.postePayAllowed) as ArrayList<PaymentMethod>
            // The wallet is always listed first; it is usable only with a balance of at least 1
            availableMethods.add(0, PaymentMethod.Wallet(true, enoughWallet = presenter.walletBalance >= 1.0))
            // This runs after the wallet was inserted, so hasAvailableMethods sees the wallet
            // entry as well.
            val showSatispayAsCard = (presenter.paypalAllowed || presenter.restrictToCards || presenter.satispayAllowed) && presenter.hasAvailableMethods(availableMethods)
            // The second flag is true when hasAvailableMethods reports none. The third repeats the
            // wallet balance check of at least 1.
            availableMethods.add(PaymentMethod.AddNewMethod(showSatispayAsCard, !presenter.hasAvailableMethods(availableMethods), presenter.walletBalance >= 1.0))

            presenter.paymentMethods = availableMethods
            presenter.updateMethodsUI()
        } else {
            presenter.view?.showGenericError()
        }

        // The loader is hidden on both the success and the KO path.
        presenter.view?.showLoader(false)
    }
}
