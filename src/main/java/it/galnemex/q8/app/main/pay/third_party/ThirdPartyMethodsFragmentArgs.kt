/*
 * Holds the navigation arguments of the third-party payment screen and rebuilds them from a
 * Bundle. paymentToken, useGooglePay and paymentMethod are required. A missing key throws
 * IllegalArgumentException, and so does a null value for the token or the method. btToken and
 * lastPayment are optional and become null when absent. equals and hashCode cover all five fields,
 * so two argument sets are equal only when every field matches.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.data.models.LastPaymentData
import java.io.Serializable

class ThirdPartyMethodsFragmentArgs(
    val paymentToken: String,
    val useGooglePay: Boolean,
    val paymentMethod: PaymentMethod,
    val btToken: String?,
    val lastPayment: LastPaymentData?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThirdPartyMethodsFragmentArgs
        {
            // The class loader is set first because paymentMethod and lastPayment are read back as
            // app-defined Parcelable or Serializable objects.
            bundle.setClassLoader(ThirdPartyMethodsFragmentArgs::class.java.classLoader)
            val __paymentToken: String?
            if (bundle.containsKey("paymentToken")) {
                __paymentToken = bundle.getString("paymentToken")
                // A present key can still map to null, so null is checked separately from
                // containsKey.
                if (__paymentToken == null) {
                    throw IllegalArgumentException("Argument \"paymentToken\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentToken\" is missing and does not have an android:defaultValue")
            }
            val __useGooglePay : Boolean
            // getBoolean returns false for an absent key, so presence is checked first to tell a
            // missing flag from a real false.
            if(bundle.containsKey("useGooglePay")) {
                __useGooglePay = bundle.getBoolean("useGooglePay")
            } else {
                throw IllegalArgumentException("Required argument \"useGooglePay\" is missing and does not have an android:defaultValue")
            }
            val __paymentMethod : PaymentMethod?
            if (bundle.containsKey("paymentMethod")) {
                // A check on the declared class at run time: a type that is neither Parcelable nor
                // Serializable is rejected with UnsupportedOperationException before any read.
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    // The nullable cast lets a stored null through to the check below. A value of
                    // another type under this key fails here with ClassCastException.
                    __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__paymentMethod == null) {
                    throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
            }
            val __btToken : String?
            if(bundle.containsKey("btToken")) {
                // Unlike paymentToken, a null stored under this key is accepted as is.
                __btToken = bundle.getString("btToken")
            } else {
                __btToken = null
            }
            val __lastPayment : LastPaymentData?
            if (bundle.containsKey("lastPayment")) {
                // Same type check as for paymentMethod, but here a null value is allowed.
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
            return ThirdPartyMethodsFragmentArgs(__paymentToken, __useGooglePay, __paymentMethod, __btToken, __lastPayment)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThirdPartyMethodsFragmentArgs) return false
        if (paymentToken != other.paymentToken) return false
        if (useGooglePay != other.useGooglePay) return false
        if (paymentMethod != other.paymentMethod) return false
        if (btToken != other.btToken) return false
        if (lastPayment != other.lastPayment) return false
        return true
    }

    override fun hashCode(): Int {
        var result = paymentToken.hashCode()
        // true contributes 1 and false 0.
        result = 31 * result + (if (useGooglePay) 1 else 0)
        result = 31 * result + paymentMethod.hashCode()
        // Nullable fields contribute 0 when null, which agrees with equals treating two nulls as
        // equal.
        result = 31 * result + (btToken?.hashCode() ?: 0)
        result = 31 * result + (lastPayment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThirdPartyMethodsFragmentArgs(paymentToken=$paymentToken, useGooglePay=" +
                "$useGooglePay, paymentMethod=$paymentMethod, btToken=$btToken, lastPayment=" +
                "$lastPayment)"
    }


}
