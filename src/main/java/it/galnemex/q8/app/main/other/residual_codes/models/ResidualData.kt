/*
 * Combines a residual code, its transactions, a status and store details, and derives an estimated
 * amount and whether a code can be generated.
 */
package it.galnemex.q8.app.main.other.residual_codes.models

data class ResidualData(var residualCode: ResidualCode,
                        var residualTransactions: ArrayList<ResidualTransaction>,
                        var status: ResidualCodeStatus,
                        var storeName: String? = "",
                        var storeAddress: String,
                        var storeCode: String?) {

    /**
     * Calculate estimated amount on demand
     * @return double
     */
    val estimatedAmount: Double by lazy {
        // Uses the code amount unless it is null or zero; otherwise it sums the transactions'
        // residual amounts. For example, a null amount with transactions of 2.5 and 1.5 gives 4.0.
        // Because the value is lazy, later changes to the code or the list are not reflected.
        residualCode.codeAmount?.takeIf { it != 0.0 } ?: if (areThereTransactions) {
            residualTransactions.sumOf { residualTransaction -> residualTransaction.residualAmount }
        } else 0.0
    }

    private val areThereTransactions: Boolean
        get() = residualTransactions.isNotEmpty()

    /**
     * True only for ExpiredCode and NoCode.
     */
    val canGenerateCode: Boolean
        get() = when (status) {
            ResidualCodeStatus.Undefined, ResidualCodeStatus.UsedCode, ResidualCodeStatus.ActiveCode -> false
            ResidualCodeStatus.ExpiredCode, ResidualCodeStatus.NoCode -> true
        }

    sealed class ResidualCodeStatus {
        object ActiveCode : ResidualCodeStatus()
        object UsedCode : ResidualCodeStatus()
        object ExpiredCode : ResidualCodeStatus()
        object NoCode : ResidualCodeStatus()
        object Undefined : ResidualCodeStatus()
    }
}
