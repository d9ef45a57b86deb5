/*
 * Handles the response listing the saved payment methods and renders them into the portfolio
 * modal. On any result other than "KO", it maps the raw methods to PaymentMethod objects, stores
 * them on the modal, then rebuilds the llPortfolio list with one row per recognised method. On
 * "KO", it shows a generic error and dismisses the modal. The loader is hidden in both branches
 * once handling finishes.
 */
package app.main.pay.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodiPagamentoResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.PaymentMethodUtil
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.modals.PortfolioModal

class PortfolioMethodsConsumer(val modal: PortfolioModal) : Consumer<Any> {

    override fun accept(response: Any) {

        response as MetodiPagamentoResponse

        if (response.result != "KO") {

            // All four boolean options of mapResponseToMethodList are passed as false.
            val paymentMethod = PaymentMethodUtil().mapResponseToMethodList(
                response.metodiPagamento,
                false, false, false, false
            )

            modal.paymentMethods = paymentMethod

            showPaymentMethods(modal, paymentMethod)

        } else {
            modal.showGenericError()
            modal.dismiss()
        }

        // Runs after either branch, including after dismiss on the KO path.
        modal.showLoader(false)
    }

    /**
     * Rebuilds the list from scratch. Old rows are removed first so a repeated response does not
     * duplicate entries. The empty-state image is visible only when the list is empty. Each method
     * becomes one row through createListElement followed by addPaymentElement.
     */
    private fun showPaymentMethods(modal: PortfolioModal, list: List<PaymentMethod>) {
        //clear records
        val llPortfolio = modal.view?.findViewById<LinearLayout>(R.id.llPortfolio)
        llPortfolio?.removeAllViews()

        //hide or show empty message
        modal.view?.findViewById<ImageView>(R.id.imgPortfolioEmpty)
            ?.setVisibility(if (list.isEmpty()) View.VISIBLE else View.GONE)

        // With no attached context, no rows are added, although the list has already been cleared
        // and the empty image updated.
        val context = modal.context ?: return

        // Method kinds not matched below fall into the empty else branch and produce no row.
        list.forEach { method ->

            when (method) {
                is PaymentMethod.PayPal -> {
                    modal.addPaymentElement(
                        modal.createListElement(
                            context,
                            "Account PayPal",
                            method.email,
                            R.drawable.ic_paypal_added, method
                        )
                    )
                }
                is PaymentMethod.Satispay -> {
                    modal.addPaymentElement(
                        modal.createListElement(
                            context,
                            "Account Satispay",
                            "${context.getString(R.string.choose_method_satispay_description)} ${method.autorizationData}",
                            R.drawable.ic_satispay_added, method
                        )
                    )
                }
                is PaymentMethod.PostePay -> {
                    modal.addPaymentElement(
                        modal.createListElement(
                            context,
                            "Account Postepay",
                            "",
                            R.drawable.ic_poste_y_added, method
                        )
                    )
                }
                is PaymentMethod.GooglePay -> {
                    modal.addPaymentElement(
                        modal.createListElement(
                            context,
                            "Google Pay",
                            "Le tue carte con Google Pay",
                            R.drawable.ic_google_pay_added, method
                        )
                    )
                }
                is PaymentMethod.Card -> {
                    // This when is exhaustive over CardType with no else branch, so a new card
                    // type needs its own icon here or this expression stops compiling.
                    val icon = when (method.type) {
                        CardType.MASTERCARD -> R.drawable.ic_mastercard_added
                        CardType.VISA -> R.drawable.ic_visa_added
                        CardType.AMEX -> R.drawable.ic_amex_added
                        CardType.GENERIC -> R.drawable.ic_generic_card_added
                    }

                    // A blank description falls back to the type value plus the card number; for
                    // example, a blank description with type value "VISA" and number "****1234"
                    // gives the title "VISA ****1234".
                    val title =
                        method.description.ifBlank { "${method.type.value} ${method.cardNumber}" }
                    val subTitle = method.expiry

                    modal.addPaymentElement(
                        modal.createListElement(
                            context,
                            title,
                            modal.getString(R.string.portfolio_card_expire, subTitle),
                            icon,
                            method
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
