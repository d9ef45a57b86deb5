/*
 * Rebuilds the pump-choosing screen's navigation arguments from a Bundle and gives them
 * value-style equality, hashing and printing. fromBundle checks the keys in a fixed order: amount,
 * paymentMethodEnum, paymentToken, then pumpData. It throws IllegalArgumentException at the first
 * key that is absent. paymentMethodEnum must also be non-null. paymentToken and pumpData only need
 * their keys to exist and may hold null.
 */
package it.galnemex.q8.app.main.pay.refueling.column

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData
import java.io.Serializable

class ChooseColumnFragmentArgs(
    val amount: Float,
    val paymentMethodEnum: PaymentMethodEnum,
    val paymentToken: String?,
    val pumpData: PumpsData?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseColumnFragmentArgs {
            // The bundle must use this class's loader, or the Parcelable or Serializable app
            // classes read by bundle.get below could not be unmarshalled.
            bundle.classLoader = ChooseColumnFragmentArgs::class.java.classLoader
            val __amount: Float
            if (bundle.containsKey("amount")) {
                __amount = bundle.getFloat("amount")
            } else {
                throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            val __paymentMethodEnum: PaymentMethodEnum?
            if (bundle.containsKey("paymentMethodEnum")) {
                // The check runs on the declared class, not on the stored value. A type that
                // implements neither interface fails here with UnsupportedOperationException
                // before anything is read.
                if (!Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java) &&
                    !Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)
                ) {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This is a cast to a nullable type, so a stored null passes the cast and is
                // rejected just below. A value of another type throws ClassCastException.
                __paymentMethodEnum = bundle.get("paymentMethodEnum") as PaymentMethodEnum?
                if (__paymentMethodEnum == null) {
                    throw IllegalArgumentException("Argument \"paymentMethodEnum\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethodEnum\" is missing and does not have an android:defaultValue")
            }
            val __paymentToken: String?
            if (bundle.containsKey("paymentToken")) {
                // Only the key's presence is enforced: a key mapped to null gives a null token
                // without error.
                __paymentToken = bundle.getString("paymentToken")
            } else {
                throw IllegalArgumentException("Required argument \"paymentToken\" is missing and does not have an android:defaultValue")
            }
            val __pumpData: PumpsData?
            if (bundle.containsKey("pumpData")) {
                if (!Parcelable::class.java.isAssignableFrom(PumpsData::class.java) &&
                    !Serializable::class.java.isAssignableFrom(PumpsData::class.java)
                ) {
                    throw UnsupportedOperationException(PumpsData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike paymentMethodEnum, a null pumpData is accepted here.
                __pumpData = bundle.get("pumpData") as PumpsData?
            } else {
                throw IllegalArgumentException("Required argument \"pumpData\" is missing and does not have an android:defaultValue")
            }
            return ChooseColumnFragmentArgs(__amount, __paymentMethodEnum, __paymentToken,
                __pumpData)
        }
    }

    override public fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Instances are equal only when their runtime classes match exactly.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as ChooseColumnFragmentArgs
        // amount is a primitive Float, so this is a plain numeric comparison rather than a boxed
        // equals.
        if (this.amount != that.amount) {
            return false
        }
        if (this.paymentMethodEnum != that.paymentMethodEnum) {
            return false
        }
        if (this.paymentToken != that.paymentToken) {
            return false
        }
        if (this.pumpData != that.pumpData) {
            return false
        }
        return true
    }

    override public fun hashCode(): Int {
        // The hash starts from the raw float bits and folds in each field with multiplier 31, and
        // null fields add 0. For example, amount 0f has bits 0, so the result starts at 0.
        var result = amount.toBits()
        result = 31 * result + paymentMethodEnum.hashCode()
        result = 31 * result + (paymentToken?.hashCode() ?: 0)
        result = 31 * result + (pumpData?.hashCode() ?: 0)
        return result
    }

    override public fun toString(): String {
        return "ChooseColumnFragmentArgs(" + "amount=" + amount + ", " + "paymentMethodEnum=" +
            paymentMethodEnum + ", " + "paymentToken=" + paymentToken + ", " + "pumpData=" + pumpData +
            ")"
    }
}
