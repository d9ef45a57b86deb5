package app.pay.modals.add.callbacks

import com.braintreepayments.api.Card
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodiPagamentoResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.add.AddCardModal

/**
 * [Consumer] sulla lista dei metodi di pagamento, usata prima dell'inserimento della carta
 */
class PaymentMethodsConsumer(private val modal: AddCardModal) : Consumer<Any> {
    /**
     * The response is cast without a check, so any other type throws ClassCastException.
     */
    override fun accept(response: Any?) {

        //verifico che la risposta dell'api sia valida
        if ((response as MetodiPagamentoResponse).result != "KO") {
            //verifico che non vi sia un metodo di pagamento con la stessa descrizione
            if (response.metodiPagamento.firstOrNull { it.description == modal.cardData.cardLabel} != null) {
                // A label already used as a method description is rejected and the modal stays
                // open.
                modal.showErrorToast(modal.getString(R.string.edit_card_error))
            } else {
                // Only double spaces are removed, e.g. "4111  1111" becomes "41111111".
                val cardNumber = modal.cardData.cardNumber.replace("  ", "")

                val card = Card()
                card.number = cardNumber
                card.cardholderName = modal.cardData.cardHolder
                card.setExpirationDate(modal.cardData.cardExpiry)
                card.cvv = modal.cardData.cardCvv

                modal.listener.cardInserted(card, modal.cardData.cardLabel)
                modal.dismiss()
            }
        } else {
            modal.showErrorToast(response.error)
            modal.dismiss()
        }

        // The loader is hidden on every path, also after dismiss.
        modal.showLoader(false)
    }
}
