/*
 * Rx success consumer for the payment start response. A "KO" result ends the flow as failed and
 * shows the server's message. Otherwise a blank paymentUrl means the recharge is already done, and
 * a filled one opens a web view to finish it, the Fabrick view for FABRICK and the generic one for
 * other methods. Every non-KO response is then logged as a recharge purchase, using the method and
 * amount passed in.
 */
package app.pay.wallet.disclaimer

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.obtaria.galnemex.api.model.paymentcharge.AvviaPagamentoResponse
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentContract
import it.galnemex.q8.data.storage.Preferences

/**
 * amount is only used for analytics. It is printed with two decimals and any comma turned into a
 * dot, so 25.0 under a comma locale gives "25,00" and then "25.00" in the products field.
 */
class PaymentStartConsumer(
        private val presenter: ChoosePaymentContract.Presenter,
        private val method: MetodoPagamentoRicarica,
        private val amount: Double
) : Consumer<AvviaPagamentoResponse> {

    override fun accept(data : AvviaPagamentoResponse){
        //check if payment start failed
        if(data.result.equals("KO")){
            view?.openRechargeResultModal(false, false)
            view?.showLoader(false)
            // A missing errorMsg yields an empty toast text.
            view?.showErrorToast(data.errorMsg ?: "")
        }
        else{
            //if url is not filled the purchase is already completed
            //open success modal
            if(data.paymentUrl.isNullOrBlank()) {
                view?.openRechargeResultModal(true, false)
                view?.showLoader(false)
            }
            //open webview to complete payment side
            else {
                // The loader is hidden on every path; here it is hidden before the web view opens.
                view?.showLoader(false)

                if (method == MetodoPagamentoRicarica.FABRICK) {
                    view?.openFabrikWebView(data.paymentUrl)
                } else {
                    view?.openWebView(data.paymentUrl)
                }
            }

            //START TAGGING

            StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    adobeEventName = "recharge",
                    adobeParams = mapOf(
                            "pagetype" to "modal-view",
                            "recharge" to "event1",
                            "&&products" to ";recharge;1;${
                                String.format("%.2f", amount).replace(",", ".")
                            }",
                            "purchase" to "1",
                            "clubq8.purchaseid" to data.idRicarica.toString(),
                            "payment-method" to method.rawValue.formatForAdobe()
                    ).plus(Preferences.getAdobeCommonParams())
            )

            //END TAGGING
        }
    }

    private val view
        get() = presenter.view
}
