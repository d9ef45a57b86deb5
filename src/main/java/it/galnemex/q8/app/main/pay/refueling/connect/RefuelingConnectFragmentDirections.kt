/*
 * Builds the navigation action from the pump connection screen to the in-progress screen, carrying
 * request id, amount and column in a Bundle. The private constructor leaves the companion factory
 * as the only entry point.
 */
package it.galnemex.q8.app.main.pay.refueling.connect

import android.os.Bundle
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R

class RefuelingConnectFragmentDirections private constructor() {
    private data class ActionRefuelingConnectToRefuelingInProgress(
        val requestId: Long,
        val amount: Float,
        val column: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_refuelingConnect_to_refuelingInProgress

        /**
         * A fresh Bundle is built on each call, so callers can change it without affecting this
         * action.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("requestId", this.requestId)
            result.putFloat("amount", this.amount)
            result.putInt("column", this.column)
            return result
        }
    }

    companion object {
        fun actionRefuelingConnectToRefuelingInProgress(
            requestId: Long,
            amount: Float,
            column: Int
        ): NavDirections =
            RefuelingConnectFragmentDirections.ActionRefuelingConnectToRefuelingInProgress(requestId, amount, column)
    }
}
