/*
 * Describes the navigation from the refueling intro to the column-choice screen.
 * ActionRefuelingIntroToChooseColumn pairs the action id with the four arguments and turns them
 * into a Bundle in getArguments, using the same keys that RefuelingIntroFragmentArgs.fromBundle
 * reads back. The companion factory returns it typed as NavDirections, and the private constructor
 * leaves the nested class and the factory as the only entry points.
 */
package it.galnemex.q8.app.main.pay.refueling.intro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData
import java.io.Serializable

class RefuelingIntroFragmentDirections private constructor() {
    data class ActionRefuelingIntroToChooseColumn(
            val amount: Float,
            val paymentMethodEnum: PaymentMethodEnum,
            val paymentToken: String?,
            val pumpData: PumpsData?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_refuelingIntro_to_chooseColumn

            @Suppress("CAST_NEVER_SUCCEEDS")
            override fun getArguments(): Bundle {
                val result = Bundle()
                result.putFloat("amount", this.amount)
                if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putSerializable("paymentMethodEnum", this.paymentMethodEnum as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                // putString records a null token as a null entry, so the key still exists and the
                // presence check in fromBundle passes.
                result.putString("paymentToken", this.paymentToken)
                if (Parcelable::class.java.isAssignableFrom(PumpsData::class.java)) {
                    // The nullable cast lets a null pumpData be stored under its key rather than
                    // failing the cast.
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

    companion object {
        fun actionRefuelingIntroToChooseColumn(
            amount: Float,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String?,
            pumpData: PumpsData?
        ): NavDirections = ActionRefuelingIntroToChooseColumn(amount, paymentMethodEnum, paymentToken, pumpData)
    }
}
