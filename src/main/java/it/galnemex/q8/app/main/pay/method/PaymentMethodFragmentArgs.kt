/*
 * Rebuilds the payment method screen's arguments from a navigation Bundle: the pay flow, four
 * availability flags and an optional last payment. fromBundle throws IllegalArgumentException when
 * a required key is absent or payFlow is null. It throws UnsupportedOperationException when a
 * custom type is neither Parcelable nor Serializable.
 */
package it.galnemex.q8.app.main.pay.method

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.data.models.LastPaymentData

import java.io.Serializable

data class PaymentMethodFragmentArgs(
  val payFlow: PayFlow,
  val isBraintreeAvailable: Boolean,
  val isPayPalAvailable: Boolean,
  val isSatispayAvailable: Boolean,
  val isPostepayAvailable: Boolean,
  val lastPayment: LastPaymentData? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentMethodFragmentArgs {
      // Set before any read so that Parcelable or Serializable values of app classes are
      // unmarshalled with this class loader.
      bundle.classLoader = PaymentMethodFragmentArgs::class.java.classLoader
      val __payFlow : PayFlow?
      if (bundle.containsKey("payFlow")) {
        // The type check comes before the read so that an unsupported PayFlow type fails with a
        // clear message rather than a failed cast.
        if (Parcelable::class.java.isAssignableFrom(PayFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(PayFlow::class.java)) {
          __payFlow = bundle.get("payFlow") as PayFlow?
        } else {
          throw UnsupportedOperationException(PayFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected too, because payFlow is non-null in the
        // constructor.
        if (__payFlow == null) {
          throw IllegalArgumentException("Argument \"payFlow\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"payFlow\" is missing and does not have an android:defaultValue")
      }
      val __isBraintreeAvailable : Boolean
      if (bundle.containsKey("isBraintreeAvailable")) {
        __isBraintreeAvailable = bundle.getBoolean("isBraintreeAvailable")
      } else {
        throw IllegalArgumentException("Required argument \"isBraintreeAvailable\" is missing and does not have an android:defaultValue")
      }
      val __isPayPalAvailable : Boolean
      if (bundle.containsKey("isPayPalAvailable")) {
        __isPayPalAvailable = bundle.getBoolean("isPayPalAvailable")
      } else {
        throw IllegalArgumentException("Required argument \"isPayPalAvailable\" is missing and does not have an android:defaultValue")
      }
      val __isSatispayAvaible : Boolean
      // The key is spelled isSatispayAvaible, unlike the property, so whoever fills the Bundle
      // must use this exact spelling or the call throws; the same holds for isPostepayAvaible
      // below.
      if (bundle.containsKey("isSatispayAvaible")) {
        __isSatispayAvaible = bundle.getBoolean("isSatispayAvaible")
      } else {
        throw IllegalArgumentException("Required argument \"isSatispayAvaible\" is missing and does not have an android:defaultValue")
      }
      val __isPostepayAvaible : Boolean
      if (bundle.containsKey("isPostepayAvaible")) {
        __isPostepayAvaible = bundle.getBoolean("isPostepayAvaible")
      } else {
        throw IllegalArgumentException("Required argument \"isPostepayAvaible\" is missing and does not have an android:defaultValue")
      }
      // Unlike the others, lastPayment is optional: a missing key gives null, and a key that is
      // present but holds null also gives null without error.
      val __lastPayment : LastPaymentData?
      if (bundle.containsKey("lastPayment")) {
        if (Parcelable::class.java.isAssignableFrom(LastPaymentData::class.java) ||
            Serializable::class.java.isAssignableFrom(LastPaymentData::class.java)) {
          __lastPayment = bundle.get("lastPayment") as LastPaymentData?
        } else {
          throw UnsupportedOperationException(LastPaymentData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __lastPayment = null
      }
      return PaymentMethodFragmentArgs(__payFlow, __isBraintreeAvailable, __isPayPalAvailable,
          __isSatispayAvaible, __isPostepayAvaible, __lastPayment)
    }
  }
}
