/*
 * Builds the navigation actions that leave the gas station screen, each pairing an action id with
 * a Bundle of its arguments. Callers use the factory functions, which return the action as
 * NavDirections, and the navigation controller then reads getActionId and getArguments. Each
 * argument is stored under a key matching its property name, so receiving screens must read the
 * same keys. Object arguments go to putParcelable or putSerializable depending on which interface
 * their class implements.
 */
package it.galnemex.q8.app.main.pay.gas_station

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.models.PumpsData
import java.io.Serializable

object GasStationFragmentDirections {
  data class ActionGasStationToPaymentMethod(
    val payFlow: PayFlow,
    val isBraintreeAvailable: Boolean,
    val isPayPalAvailable: Boolean,
    val isSatispayAvaible: Boolean,
    val isPostepayAvaible: Boolean,
    val lastPayment: LastPaymentData?
  ) : NavDirections {
    /**
     * This is the resource id of the action in the navigation graph, and the graph decides the
     * destination.
     */
    override fun getActionId(): Int = R.id.action_gasStation_to_paymentMethod

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check runs on the declared class, not the value, so every call takes the same
        // branch. Parcelable wins when a class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(PayFlow::class.java)) {
          result.putParcelable("payFlow", payFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PayFlow::class.java)) {
          result.putSerializable("payFlow", payFlow as Serializable)
        } else {
          // This is reached only if PayFlow implements neither interface. An enum type would pass
          // the Serializable check, because java.lang.Enum implements Serializable.
          throw UnsupportedOperationException(PayFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBraintreeAvailable", this.isBraintreeAvailable)
        result.putBoolean("isPayPalAvailable", this.isPayPalAvailable)
        result.putBoolean("isSatispayAvaible", this.isSatispayAvaible)
        result.putBoolean("isPostepayAvaible", this.isPostepayAvaible)
        if (Parcelable::class.java.isAssignableFrom(LastPaymentData::class.java)) {
          // The nullable cast lets a null lastPayment be stored under the key as null instead of
          // throwing.
          result.putParcelable("lastPayment", this.lastPayment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LastPaymentData::class.java)) {
          result.putSerializable("lastPayment", this.lastPayment as Serializable?)
        }
        return result
      }
  }

  data class ActionGasStationToChooseColumnFragment(
    val amount: Float,
    val paymentMethodEnum: PaymentMethodEnum,
    val paymentToken: String?,
    val pumpData: PumpsData?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gasStation_to_chooseColumnFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putFloat("amount", this.amount)
        if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
          result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
          result.putSerializable("paymentMethodEnum",
              this.paymentMethodEnum as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null token is written as a null entry, so the key is present either way.
        result.putString("paymentToken", this.paymentToken)
        // This uses the same dispatch as paymentMethodEnum, but with nullable casts, so a null
        // pumpData is stored as null.
        if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
          result.putParcelable("pumpData", this.pumpData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
          result.putSerializable("pumpData", this.pumpData as Serializable?)
        } else {
          throw UnsupportedOperationException(PumpsData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionGasStationToWallet(
    val noNearbyStore: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gasStation_to_wallet

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The value is always written, so the receiver sees false when the caller relies on the
        // default.
        result.putBoolean("noNearbyStore", this.noNearbyStore)
        return result
      }
  }

  /**
   * The factories return the supertype NavDirections, so callers can pass the result straight to
   * navigation without naming the nested classes.
   */
  fun actionGasStationToPaymentMethod(
    payFlow: PayFlow,
    isBraintreeAvailable: Boolean,
    isPayPalAvailable: Boolean,
    isSatispayAvaible: Boolean,
    isPostepayAvaible: Boolean,
    lastPayment: LastPaymentData?
  ): NavDirections = ActionGasStationToPaymentMethod(payFlow, isBraintreeAvailable,
      isPayPalAvailable, isSatispayAvaible, isPostepayAvaible, lastPayment)

  fun actionGasStationToChooseColumnFragment(
    amount: Float,
    paymentMethodEnum: PaymentMethodEnum,
    paymentToken: String?,
    pumpData: PumpsData?
  ): NavDirections = ActionGasStationToChooseColumnFragment(amount, paymentMethodEnum,
      paymentToken, pumpData)

  fun actionGasStationToWallet(noNearbyStore: Boolean = false): NavDirections =
      ActionGasStationToWallet(noNearbyStore)
}
