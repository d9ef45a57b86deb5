/*
 * Carries the three required navigation arguments of the refueling-in-progress screen: a request
 * id, an amount and a column. fromBundle reads each one from a Bundle and throws as soon as a key
 * is missing. equals, hashCode and toString work over these same three fields, so two instances
 * built from the same bundle compare equal.
 */
package it.galnemex.q8.app.main.pay.refueling.progress

import android.os.Bundle
import androidx.navigation.NavArgs

class RefuelingInProgressFragmentArgs(val requestId : Long, val amount : Float, val column: Int) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefuelingInProgressFragmentArgs {
            // The class loader is set before any read, in the usual pattern for bundles that may
            // hold app classes.
            bundle.setClassLoader(RefuelingInProgressFragmentArgs::class.java.classLoader)
            val __requestId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // would otherwise pass silently as a request id.
            if (bundle.containsKey("requestId")) {
                __requestId = bundle.getLong("requestId")
            } else {
                throw IllegalArgumentException("Required argument \"requestId\" is missing and does not have an android:defaultValue")
            }
            val __amount : Float
            if (bundle.containsKey("amount")) {
                __amount = bundle.getFloat("amount")
            } else {
                throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            val __column: Int
            if (bundle.containsKey("column")) {
                __column = bundle.getInt("column")
            } else {
                throw IllegalArgumentException("Required argument \"column\" is missing and does not have an android:defaultValue")
            }
            return RefuelingInProgressFragmentArgs(__requestId, __amount, __column)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefuelingInProgressFragmentArgs) return false
        if (requestId != other.requestId) return false
        // compared as boxed floats, so NaN equals NaN
        if (!amount.equals(other.amount)) return false
        if (column != other.column) return false
        return true
    }

    override fun hashCode(): Int {
        var result = requestId.hashCode()
        // The usual fold with 31. amount.hashCode works on the float's bits, which agrees with the
        // boxed comparison in equals.
        result = 31 * result + amount.hashCode()
        // column is added as it is, since an Int is its own hash.
        result = 31 * result + column
        return result
    }

    override fun toString(): String {
        return "RefuelingInProgressFragmentArgs(requestId=$requestId, amount=$amount, column=$column)"
    }
}
