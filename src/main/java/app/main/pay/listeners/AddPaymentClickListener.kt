/*
 * Opens the add-payment dialog with the method types the user can still add. It reads the methods
 * the portfolio modal already holds and always offers a card. It appends PayPal, Google Pay and
 * PostePay where each is absent, and puts Satispay first when it is missing. The list, the modal
 * and its client token then go to AddPaymentModal.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.modals.PortfolioModal
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal

class AddPaymentClickListener(private val modal: PortfolioModal) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Card is always in the list, even when one is already saved, so the list is never empty.
        // With PayPal already held, the result is Satispay, Card, Google Pay, PostePay.
        val availableMethods = mutableListOf<PaymentMethod>(PaymentMethod.Card()).apply {
            var hasPayPal = false
            var hasGooglePay = false
            var hasSatispay = false
            var hasPostePay = false
            modal.paymentMethods.forEach {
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
        }
        AddPaymentModal(modal, availableMethods, modal.clientToken).show(modal.childFragmentManager, "AddPaymentModal")
    }
}
