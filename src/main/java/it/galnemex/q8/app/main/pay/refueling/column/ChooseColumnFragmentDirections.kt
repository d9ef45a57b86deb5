package it.galnemex.q8.app.main.pay.refueling.column

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import java.io.Serializable

public class ChooseColumnFragmentDirections private constructor() {
    /**
     * As a data class, two actions with the same five values are equal.
     */
    private data class ActionChooseColumnToRefuelingConnect(
        public val column: Int,
        public val amount: Float,
        public val requestId: Long,
        public val paymentMethodEnum: PaymentMethodEnum,
        public val paymentToken: String?
    ) : NavDirections {
        /**
         * The action id tells the navigation graph which destination to open. The Bundle below
         * carries the values.
         */
        public override fun getActionId(): Int = R.id.action_chooseColumn_to_refuelingConnect

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("column", this.column)
                result.putFloat("amount", this.amount)
                result.putLong("requestId", this.requestId)
                // The branch is chosen from PaymentMethodEnum's class, and Parcelable wins when
                // both interfaces apply. A type implementing neither throws when the arguments are
                // built, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putParcelable("paymentMethodEnum", this.paymentMethodEnum as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethodEnum::class.java)) {
                    result.putSerializable("paymentMethodEnum", this.paymentMethodEnum as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentMethodEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null token is still written under its key, so a reader that checks containsKey
                // finds it.
                result.putString("paymentToken", this.paymentToken)
                return result
            }
    }

    public companion object {
        /**
         * This is the only way to build the action, because the outer class has a private
         * constructor.
         */
        public fun actionChooseColumnToRefuelingConnect(
            column: Int,
            amount: Float,
            requestId: Long,
            paymentMethodEnum: PaymentMethodEnum,
            paymentToken: String?
        ): NavDirections =
            ActionChooseColumnToRefuelingConnect(column, amount, requestId, paymentMethodEnum,
                paymentToken)
    }
}
