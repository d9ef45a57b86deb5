package it.galnemex.q8.app.main.pay.third_party

import androidx.navigation.NavDirections
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.data.models.PumpsData

/**
 * Factories for the two actions leaving the third-party payment screen; the action classes are the
 * top-level ActionBraintreeFragmentTo* files beside this one. The last parameter keeps the name its
 * caller uses (pumpsData); the bundle key stays "pumpData".
 */
class ThirdPartyMethodsFragmentDirections private constructor() {
    companion object {
        fun actionBraintreeFragmentToChooseColumnFragment(
            amount: Float,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String?,
            pumpsData: PumpsData?
        ): NavDirections =
            ActionBraintreeFragmentToChooseColumnFragment(amount, paymentMethodEnum, paymentToken, pumpsData)

        fun actionBraintreeFragmentToRefuelingIntroFragment(
            amount: Float,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String?,
            pumpsData: PumpsData?
        ): NavDirections =
            ActionBraintreeFragmentToRefuelingIntroFragment(amount, paymentMethodEnum, paymentToken, pumpsData)
    }
}
