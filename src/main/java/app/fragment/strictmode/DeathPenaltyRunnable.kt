/*
 * Logs the given strict-mode violation at error level with its message, then throws that same
 * violation out of run().
 */
package app.fragment.strictmode

import android.util.Log
import androidx.fragment.app.strictmode.Violation

class DeathPenaltyRunnable(@JvmField val message: String?, @JvmField val violation: Violation) : Runnable {

    override fun run() {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
        throw violation
    }
}
