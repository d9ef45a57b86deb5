/*
 * Handles the prepare API response for adding a payment method. It hides the loader first. When a
 * token is present, it lists the method types the presenter does not hold yet, filters that list
 * by the presenter's permission flags, and asks the view to show the add-method modal with the
 * list and token. Without a token it shows a generic error.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod

class PrepareResponseConsumer(private val presenter: PaymentMethodContract.Presenter) :
    Consumer<BTPrepareResponse> {

    override fun accept(response: BTPrepareResponse) {
        presenter.view?.showLoader(false)
        // Only the token is checked. Any other content of the response is not used to decide
        // between the modal and the error.
        if (response.token != null) {
            presenter.view?.showAddMethodModal(
                mutableListOf<PaymentMethod>(PaymentMethod.Card()).apply {
                    // The list is built as in the add-payment click path: card always, missing
                    // PayPal, Google Pay and PostePay appended, and a missing Satispay put at
                    // index 0.
                    var hasPayPal = false
                    var hasGooglePay = false
                    var hasSatispay = false
                    var hasPostePay = false
                    presenter.paymentMethods.forEach {
                        if (it is PaymentMethod.PayPal) hasPayPal = true
                        if (it is PaymentMethod.GooglePay) hasGooglePay = true
                        if (it is PaymentMethod.Satispay) hasSatispay = true
                        if (it is PaymentMethod.PostePay) hasPostePay = true
                    }
                    if (!hasPayPal) add(PaymentMethod.PayPal())
                    if (!hasGooglePay) add(PaymentMethod.GooglePay())
                    if (!hasPostePay) add(PaymentMethod.PostePay())
                    // Satispay is offered first
                    if (!hasSatispay) add(0, PaymentMethod.Satispay())
                }.run {
                    // Only the first false flag in this order applies. When restrictToCards is
                    // false, Google Pay and Card are removed and the other flags are ignored. With
                    // restrictToCards true and both paypalAllowed and satispayAllowed false, only
                    // PayPal is removed and Satispay stays.
                    if (!presenter.restrictToCards) {
                        filter { it !is PaymentMethod.GooglePay && it !is PaymentMethod.Card }
                    } else if (!presenter.paypalAllowed) {
                        filter { it !is PaymentMethod.PayPal }
                    } else if (!presenter.satispayAllowed) {
                        filter { it !is PaymentMethod.Satispay }
                    } else if (!presenter.postePayAllowed) {
                        filter { it !is PaymentMethod.PostePay }
                    } else {
                        // With every flag true, the full list is kept unchanged.
                        this
                    }.toMutableList()
                }, response.token
            )
        } else presenter.view?.showGenericError()
    }

}
