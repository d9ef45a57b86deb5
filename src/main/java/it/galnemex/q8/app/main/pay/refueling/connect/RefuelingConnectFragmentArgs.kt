/*
 * Holds the typed navigation arguments of the pump connection screen and rebuilds them from a
 * Bundle. fromBundle reads each key in turn and throws IllegalArgumentException at the first
 * missing one, so all five keys are required, even paymentToken, whose value may be null. The
 * fragment gets an instance through navArgs, which calls fromBundle with its arguments.
 */
package it.galnemex.q8.app.main.pay.refueling.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import java.io.Serializable

data class RefuelingConnectFragmentArgs(
    val column: Int,
    val amount: Float,
    val requestId: Long,
    val paymentMethodEnum: PaymentMethodEnum,
    val paymentToken: String?
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefuelingConnectFragmentArgs {
            // The class loader is set before any read so Parcelable or Serializable values can be
            // unpacked with this app's classes.
            bundle.setClassLoader(RefuelingConnectFragmentArgs::class.java.classLoader)
            val column: Int
            if (bundle.containsKey("column")) {
                column = bundle.getInt("column")
            } else {
                throw IllegalArgumentException("Required argument \"column\" is missing and does not have an android:defaultValue")
            }
            val amount: Float
            if (bundle.containsKey("amount")) {
                amount = bundle.getFloat("amount")
            } else {
                throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            val requestId: Long
            if (bundle.containsKey("requestId")) {
                requestId = bundle.getLong("requestId")
            } else {
                throw IllegalArgumentException("Required argument \"requestId\" is missing and does not have an android:defaultValue")
            }
            val paymentMethodEnum: PaymentMethodEnum?
            if (bundle.containsKey("paymentMethodEnum")) {
                // Reads the payment method with the untyped get and a cast, which is allowed only
                // when the type can travel in a Bundle.
                if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java) || Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    paymentMethodEnum = bundle.get("paymentMethodEnum") as PaymentMethodEnum?
                } else {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is rejected apart from a missing key, because
                // the property is non-null.
                if (paymentMethodEnum == null) {
                    throw IllegalArgumentException("Argument \"paymentMethodEnum\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethodEnum\" is missing and does not have an android:defaultValue")
            }
            val paymentToken: String?
            if (bundle.containsKey("paymentToken")) {
                paymentToken = bundle.getString("paymentToken")
            } else {
                throw IllegalArgumentException("Required argument \"paymentToken\" is missing and does not have an android:defaultValue")
            }
            return RefuelingConnectFragmentArgs(column, amount, requestId, paymentMethodEnum,  paymentToken)
        }
    }
}
