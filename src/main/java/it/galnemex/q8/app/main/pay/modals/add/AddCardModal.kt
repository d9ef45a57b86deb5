/*
 * AddCardClickListener is the save button's listener. checkLabelAndCreateCard fills cardData from
 * the fields and fetches the saved payment methods, whose result goes to PaymentMethodsConsumer
 * and whose failure goes to AddCardErrorConsumer.
 */
package it.galnemex.q8.app.main.pay.modals.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.pay.modals.add.callbacks.AddCardClickListener
import app.pay.modals.add.callbacks.AddCardErrorConsumer
import app.pay.modals.add.callbacks.CardNumberFieldClickListener
import app.pay.modals.add.callbacks.ExpiryFieldClickListener
import app.pay.modals.add.callbacks.PaymentMethodsConsumer
import com.braintreepayments.api.Card
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.ext.defaultSchedulers
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R

/**
 * Bottom sheet where the user types a new card and its label. Once the label is known to be free
 * among the saved methods, the card goes to the listener, which has the provider tokenise it.
 */
class AddCardModal(val listener: AddCardInterface) : RxRoundedBottomSheetDialogFragment() {

    interface AddCardInterface {
        fun cardInserted(card: Card, label: String)
    }

    /**
     * Every field starts empty; after each save attempt it holds that field's trimmed text.
     */
    class CardData(
        var cardNumber: String = "",
        var cardHolder: String = "",
        var cardExpiry: String = "",
        var cardCvv: String = "",
        var cardLabel: String = ""
    )

    /**
     * One instance per sheet, overwritten on every save attempt, so it reflects the last reading.
     */
    val cardData = CardData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.modal_add_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatEditText>(R.id.tieAddCardNumber).setOnClickListener(CardNumberFieldClickListener(this))
        view.findViewById<AppCompatEditText>(R.id.tieAddCardExpiry).setOnClickListener(ExpiryFieldClickListener(this))
        view.findViewById<AppCompatButton>(R.id.btnAddCardSave).setOnClickListener(AddCardClickListener(this))
    }

    /** Reads the fields, then checks the label against the saved methods (PaymentMethodsConsumer). */
    fun checkLabelAndCreateCard() {
        // Once the view is gone, nothing is read or requested.
        val view = view ?: return
        // Null text reads as empty, and surrounding spaces are dropped: " home " becomes "home".
        fun field(id: Int) = view.findViewById<AppCompatEditText>(id).text?.toString()?.trim().orEmpty()
        cardData.cardNumber = field(R.id.tieAddCardNumber)
        cardData.cardHolder = field(R.id.tieAddCardHolder)
        cardData.cardExpiry = field(R.id.tieAddCardExpiry)
        cardData.cardCvv = field(R.id.tieAddCardCvv)
        cardData.cardLabel = field(R.id.tieAddCardLabel)
        // The subscription goes into the base sheet's compositeDisposable instead of being
        // dropped; a second tap starts a second request.
        compositeDisposable.add(
            StarQ8Sdk.API().elencoMetodiPagamento().defaultSchedulers().subscribe(PaymentMethodsConsumer(this), AddCardErrorConsumer(this))
        )
    }
}
