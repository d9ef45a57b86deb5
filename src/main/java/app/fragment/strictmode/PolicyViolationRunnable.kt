/*
 * Holds a policy and a violation so that, when run, the violation is passed to onViolation on the
 * policy's b.
 */
package app.fragment.strictmode

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation

class PolicyViolationRunnable(
    @JvmField val policy: FragmentStrictMode.Policy,
    @JvmField val violation: Violation
) : Runnable {

    override fun run() {
        policy.b.onViolation(violation)
    }
}
