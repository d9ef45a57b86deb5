/*
 * Turns the backend list of saved payment methods into PaymentMethod models.
 * mapResponseToMethodList walks the response in order and hands credit card and Visa Checkout
 * entries to createCard. It builds PayPal, Satispay and PostePay entries directly with their
 * availability flags and copies each backend token onto the model. Finally it appends the Google
 * Pay and PostePay entries recorded in Preferences.
 */
package it.galnemex.q8.app.main.pay.method

import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamento
import it.obtaria.galnemex.api.enums.TipologiaPagamento
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.ext.toString
import it.galnemex.q8.data.storage.Preferences

class PaymentMethodUtil {
  /**
   * Creates a [PaymentMethod.Card] object based on the provided [MetodoPagamento] response.
   */
  fun createCard(
    pagamento: MetodoPagamento,
    useGoogleToSign: Boolean
  ): PaymentMethod.Card {
    // Matches the backend string exactly, so "Visa" gives VISA, while "VISA", any other brand or
    // null falls to GENERIC.
    val cardType = when (pagamento.cardType) {
      "Visa" -> CardType.VISA
      "MasterCard" -> CardType.MASTERCARD
      "American Express" -> CardType.AMEX
      else -> CardType.GENERIC
    }

    // Masks the number: last4 "1234" gives "**** 1234", and a null last4 gives "**** ****".
    val last4 = "**** ${pagamento.last4 ?: "****"}"
    val expiration = "${pagamento.expirationMonth}/${pagamento.expirationYear}"

    // Cards and PayPal use the update date, while Satispay and PostePay use the creation date; a
    // missing date becomes an empty string.
    val date = pagamento.dataAggiornamento?.toString("dd MMM yyyy") ?: ""
    val name = pagamento.description ?: ""

    return PaymentMethod.Card(
      isEnabled_ = useGoogleToSign,
      type = cardType,
      cardNumber = last4,
      expiry = expiration,
      lastUseDate_ = date,
      description = name
    )
  }


  /**
   * Maps the response from backend into a list of [PaymentMethod].
   *
   * @param metodiPagamento Response from backend
   */
  fun mapResponseToMethodList(
    metodiPagamento: List<MetodoPagamento>,
    useGoogleToSign: Boolean,
    isPayPalAvailable: Boolean,
    isSatispayAvailable: Boolean,
    isPostepayAvailable: Boolean
  ): MutableList<PaymentMethod> {
    val result = mutableListOf<PaymentMethod>()

    // Entries keep the backend order; a type not handled in the when yields null and is dropped
    // without error.
    metodiPagamento.forEach { pagamento ->
      val payload = when (pagamento.tipologiaPagamento) {
        TipologiaPagamento.CREDIT_CARD -> createCard(pagamento, useGoogleToSign)
        TipologiaPagamento.VISA_CHECKOUT -> createCard(pagamento, useGoogleToSign)
        TipologiaPagamento.PAY_PAL -> {
          val account = pagamento.accountId ?: ""
          val date = pagamento.dataAggiornamento?.toString("dd MMM yyyy") ?: ""
          PaymentMethod.PayPal(isPayPalAvailable, account, date)
        }

        TipologiaPagamento.SATISPAY -> {
          val date = pagamento.dataCreazione?.toString("dd MMM yyyy") ?: ""
          PaymentMethod.Satispay(isSatispayAvailable, date)
        }

        TipologiaPagamento.POSTEPAY -> {
          val date = pagamento.dataCreazione?.toString("dd MMM yyyy") ?: ""
          PaymentMethod.PostePay(isPostepayAvailable, date)
        }

        // Other payment types map to no method
        else -> null
      }

      // Assign the token before adding the method
      payload?.let {
        // Only methods built from the response get a token here; the Preferences entries below are
        // not assigned one.
        payload.token = pagamento.token
        result.add(payload)
      }
    }

    // Add Google Pay and Postepay when saved in the preferences
    Preferences.run {
      // Appended after all backend entries, Google Pay first, whatever the response contained.
      if (isGPayAdded()) {
        result.add(PaymentMethod.GooglePay(useGoogleToSign))
      }

      if (isPPayAdded()) {
        result.add(PaymentMethod.PostePay(isPostepayAvailable))
      }
    }

    return result
  }
}
