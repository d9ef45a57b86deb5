/*
 * Records a dated transaction. totalAmount adds used and residual, for example 3.0 + 2.0 = 5.0.
 */
package it.galnemex.q8.app.main.other.residual_codes.models

import java.util.Date

data class ResidualTransaction(var date: Date,
                               var residualAmount: Double,
                               val usedAmount: Double) {

    val totalAmount: Double
        get() = usedAmount + residualAmount
}
