/*
 * Rebuilds the intro screen's four navigation arguments from a Bundle. fromBundle checks that
 * every key is present, reads each value with the matching Bundle getter or a cast, and requires
 * paymentMethodEnum to be non-null while paymentToken and pumpData may be null. The key strings
 * must match those written by RefuelingIntroFragmentDirections.getArguments, because a renamed key
 * makes this throw.
 */
package it.galnemex.q8.app.main.pay.refueling.intro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData
import java.io.Serializable

data class RefuelingIntroFragmentArgs(
        val amount: Float,
        val paymentMethodEnum: PaymentMethodEnum,
        val paymentToken: String?,
        val pumpData: PumpsData?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefuelingIntroFragmentArgs {
            // Sets the class loader so custom Parcelable or Serializable values such as PumpsData
            // can be unmarshalled from the bundle.
            bundle.classLoader = RefuelingIntroFragmentArgs::class.java.classLoader
            // Presence is checked separately because getFloat returns 0 for an absent key, which
            // would look the same as a real amount of 0.
            if (!bundle.containsKey("amount")) {
              throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            val amount = bundle.getFloat("amount")
            if (!bundle.containsKey("paymentMethodEnum")) {
                throw IllegalArgumentException("Required argument \"paymentMethodEnum\" is missing and does not have an android:defaultValue")
            }
            val paymentMethodEnum : PaymentMethodEnum?
            if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                paymentMethodEnum = bundle["paymentMethodEnum"] as PaymentMethodEnum?
            } else {
                throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (paymentMethodEnum == null) {
                throw IllegalArgumentException("Argument \"paymentMethodEnum\" is marked as non-null but was passed a null value.")
            }
            // The key must exist even though its value may be null, so an explicit null token
            // passes but an omitted key throws.
            if (!bundle.containsKey("paymentToken")) {
                throw IllegalArgumentException("Required argument \"paymentToken\" is missing and does not have an android:defaultValue")
            }
            val paymentToken : String? = bundle.getString("paymentToken")
            if (!bundle.containsKey("pumpData")) {
                throw IllegalArgumentException("Required argument \"pumpData\" is missing and does not have an android:defaultValue")
            }
            val pumpData : PumpsData?
            if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java) ||
                        Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
                pumpData = bundle["pumpData"] as PumpsData?
            } else {
                throw UnsupportedOperationException(PumpsData::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return RefuelingIntroFragmentArgs(amount, paymentMethodEnum, paymentToken, pumpData)
        }
    }
}
