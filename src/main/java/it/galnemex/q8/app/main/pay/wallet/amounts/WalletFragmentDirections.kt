/*
 * Describes three navigation actions as data classes, each pairing a fixed action id from R with a
 * Bundle built from its constructor values. The companion factories build them and return the
 * plain NavDirections type, whose getActionId and getArguments a NavController reads when
 * navigating. The two actions with four arguments use the same keys and differ only in their
 * action id. The private constructor means the outer class is never instantiated and serves only
 * as a namespace.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData

import java.io.Serializable

class WalletFragmentDirections private constructor() {
    /**
     * Carries one Float under the key "amount", the same key that TimePayFragmentArgs.fromBundle
     * requires, so a Bundle built here passes that check.
     */
    public data class ActionPayToTimePay(
        public val amount: Float
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_pay_to_timePay

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putFloat("amount", this.amount)
                return result
            }
    }

    /**
     * The token and pump data default to null, and getArguments still writes both keys when they
     * are null, so the receiving side sees the keys present with null values.
     */
    public data class ActionWalletToRefuelingIntro(
        public val amount: Float,
        public val paymentMethodEnum: PaymentMethodEnum,
        public val paymentToken: String? = null,
        public val pumpData: PumpsData? = null,
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_wallet_to_refuelingIntro

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putFloat("amount", this.amount)
                // The Parcelable and Serializable checks test the declared class, not the
                // instance, so the same branch is taken on every call; the exception branch is
                // reached only if PaymentMethodEnum implements neither interface.
                if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putSerializable("paymentMethodEnum", this.paymentMethodEnum)
                } else {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("paymentToken", this.paymentToken)
                // The same class-level choice is made for PumpsData, and a null pumpData is
                // written as null in either branch.
                if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
                    result.putParcelable("pumpData", this.pumpData)
                } else if (Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
                    result.putSerializable("pumpData", this.pumpData as Serializable?)
                } else {
                    throw UnsupportedOperationException(PumpsData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same arguments and keys as ActionWalletToRefuelingIntro, so a destination can read them the
     * same way whichever of the two actions led there; only the action id differs.
     */
    public data class ActionWalletFragmentToChooseColumnFragment(
        public val amount: Float,
        public val paymentMethodEnum: PaymentMethodEnum,
        public val paymentToken: String? = null,
        public val pumpData: PumpsData? = null,
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_walletFragment_to_chooseColumnFragment

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putFloat("amount", this.amount)
                if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putSerializable("paymentMethodEnum", this.paymentMethodEnum)
                } else {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("paymentToken", this.paymentToken)
                if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
                    result.putParcelable("pumpData", this.pumpData)
                } else if (Serializable::class.java.isAssignableFrom(PumpsData::class.java)) {
                    result.putSerializable("pumpData", this.pumpData as Serializable?)
                } else {
                    throw UnsupportedOperationException(PumpsData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The factories return NavDirections rather than the concrete classes, so callers can pass the
     * result straight to navigate without naming the data class.
     */
    public companion object {
        public fun actionPayToTimePay(amount: Float): NavDirections = ActionPayToTimePay(amount)

        public fun actionWalletToRefuelingIntro(
            amount: Float,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String? = null,
            pumpData: PumpsData? = null
        ): NavDirections = ActionWalletToRefuelingIntro(amount, paymentMethodEnum, paymentToken, pumpData)

        public fun actionWalletFragmentToChooseColumnFragment(
            amount: Float,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String? = null,
            pumpData: PumpsData? = null
        ): NavDirections =
            ActionWalletFragmentToChooseColumnFragment(amount, paymentMethodEnum, paymentToken, pumpData)
    }
}
