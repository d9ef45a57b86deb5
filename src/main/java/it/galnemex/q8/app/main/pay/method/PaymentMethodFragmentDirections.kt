/*
 * Builds the navigation requests that leave the payment method screen, going either to the pay
 * destination or to the Braintree destination. The class cannot be instantiated, so callers use
 * the companion factories. These return NavDirections whose getActionId names the navigation
 * action and whose getArguments packs the fields into a new Bundle under keys equal to the field
 * names.
 */
package it.galnemex.q8.app.main.pay.method

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.data.models.LastPaymentData

import java.io.Serializable

class PaymentMethodFragmentDirections private constructor() {
  private data class ActionPaymentMethodToPay(
    val noNearbyStore: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_paymentMethod_to_pay

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // noNearbyStore is always written, so the destination receives false when the default is
      // kept.
      result.putBoolean("noNearbyStore", this.noNearbyStore)
      return result
    }
  }

  private data class ActionPaymentMethodToBraintree(
    val paymentToken: String,
    val useGooglePay: Boolean,
    val paymentMethod: PaymentMethod,
    val btToken: String? = null,
    val lastPayment: LastPaymentData? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_paymentMethod_to_braintree

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("paymentToken", this.paymentToken)
      result.putBoolean("useGooglePay", this.useGooglePay)
      // Parcelable is tried before Serializable, so a type implementing both is stored as
      // Parcelable; a PaymentMethod that is neither makes getArguments throw.
      if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
        result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
        result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
      } else {
        throw UnsupportedOperationException(PaymentMethod::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // btToken is written even when null, so the key is always present in the Bundle.
      result.putString("btToken", this.btToken)
      // The same Parcelable-first choice is made for lastPayment, with a nullable cast because its
      // default is null.
      if (Parcelable::class.java.isAssignableFrom(LastPaymentData::class.java)) {
        result.putParcelable("lastPayment", this.lastPayment as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(LastPaymentData::class.java)) {
        result.putSerializable("lastPayment", this.lastPayment as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionPaymentMethodToPay(noNearbyStore: Boolean = false): NavDirections =
        ActionPaymentMethodToPay(noNearbyStore)

    fun actionPaymentMethodToBraintree(
      paymentToken: String,
      useGooglePay: Boolean,
      paymentMethod: PaymentMethod,
      btToken: String? = null,
      lastPayment: LastPaymentData? = null
    ): NavDirections = ActionPaymentMethodToBraintree(paymentToken, useGooglePay, paymentMethod,
        btToken, lastPayment)
  }
}
