/*
 * Describes the navigation action from the Braintree screen to the refuelling intro screen. It
 * carries the same four values as the column-choice action: amount, payment method, optional
 * payment token and optional pump data. The Navigation component takes the action id from
 * getActionId and the destination's Bundle from getArguments. equals, hashCode and toString cover
 * exactly those four constructor properties.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData

import java.io.Serializable

class ActionBraintreeFragmentToRefuelingIntroFragment(val amount: Float, val paymentMethodEnum: PaymentMethodEnum, val paymentToken: String?, val pumpData: PumpsData?):NavDirections {
    /**
     * Keys are the property names. The Parcelable or Serializable branch is chosen from the
     * declared class of each value, so the choice is the same on every call and null values are
     * put under their keys unchanged.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putFloat("amount", this.amount)
        if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
            result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
            result.putSerializable("paymentMethodEnum", this.paymentMethodEnum as Serializable?)
        } else {
            throw UnsupportedOperationException(PaymentMethodEnum::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("paymentToken", this.paymentToken)
        if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
            result.putParcelable("pumpData", this.pumpData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
            result.putSerializable("pumpData", this.pumpData as Serializable?)
        } else {
            // Thrown only if PumpsData implements neither interface; in that case no Bundle can be
            // built for this action at all.
            throw UnsupportedOperationException(PumpsData::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_braintreeFragment_to_refuelingIntroFragment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBraintreeFragmentToRefuelingIntroFragment) return false

        if (this.amount != other.amount) return false
        if (this.paymentMethodEnum != other.paymentMethodEnum) return false
        if (this.paymentToken != other.paymentToken) return false
        if (this.pumpData != other.pumpData) return false

        return true
    }

    /**
     * Combines amount bits, payment method, token and pump data in that order, each time
     * multiplying by 31, with null giving 0. For example, amount 0f with no token or pump data
     * yields 961 times the payment method's hash.
     */
    override fun hashCode(): Int{
        var result = 0
        result = 31 * result + (java.lang.Float.floatToIntBits(amount))
        result = 31 * result + (paymentMethodEnum.hashCode())
        result = 31 * result + (paymentToken?.hashCode() ?: 0)
        result = 31 * result + (pumpData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("ActionBraintreeFragmentToRefuelingIntroFragment(")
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
