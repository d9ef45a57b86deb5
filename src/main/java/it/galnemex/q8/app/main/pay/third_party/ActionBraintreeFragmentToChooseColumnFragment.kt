/*
 * Describes one navigation action from the Braintree screen to the column-choice screen. It
 * carries an amount, a payment method, an optional payment token and optional pump data. A caller
 * builds it and hands it to the Navigation component, which reads getActionId to pick the action
 * and getArguments to get the Bundle for the destination. Equality, hashing and toString are all
 * built from the four constructor properties, much as a data class would build them.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData

import java.io.Serializable

class ActionBraintreeFragmentToChooseColumnFragment(
        val amount: Float,
        val paymentMethodEnum: PaymentMethodEnum,
        val paymentToken: String?,
        val pumpData: PumpsData?):NavDirections {
    /**
     * Each value is stored under its property name as key. Whether a value goes in as Parcelable
     * or Serializable is decided from its declared class, not from the instance, so a null
     * pumpData is still stored under its key as null.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putFloat("amount", this.amount)
        if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
            result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
            result.putSerializable("paymentMethodEnum", this.paymentMethodEnum as Serializable?)
        } else {
            // Reached only when the type implements neither interface, because the Bundle then has
            // no way to hold it.
            throw UnsupportedOperationException(PaymentMethodEnum::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("paymentToken", this.paymentToken)
        if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
            result.putParcelable("pumpData", this.pumpData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
            result.putSerializable("pumpData", this.pumpData as Serializable?)
        } else {
            throw UnsupportedOperationException(PumpsData::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_braintreeFragment_to_chooseColumnFragment
    }

    /**
     * Two actions are equal only when all four properties match, with nullable token and pump data
     * compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBraintreeFragmentToChooseColumnFragment) return false

        if (this.amount != other.amount) return false
        if (this.paymentMethodEnum != other.paymentMethodEnum) return false
        if (this.paymentToken != other.paymentToken) return false
        if (this.pumpData != other.pumpData) return false

        return true
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31, and a null counts as 0. For
     * example, with amount 0f (bits 0), no token and no pump data, the result is 961 times the
     * payment method's hash.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (java.lang.Float.floatToIntBits(amount))
        result = 31 * result + (paymentMethodEnum.hashCode())
        result = 31 * result + (paymentToken?.hashCode() ?: 0)
        result = 31 * result + (pumpData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String{
        return buildString {
            append("ActionBraintreeFragmentToChooseColumnFragment(")
            append("amount=")
            append(amount)
            append(", ")
            append("paymentMethodEnum=")
            append(paymentMethodEnum)
            append(", ")
            append("paymentToken=")
            append(paymentToken)
            append(", ")
            append("pumpData=")
            append(pumpData)
            append(")")
        }
    }
}
