/*
 * Holds the two navigation arguments of the bridging detail screen and rebuilds them from a
 * Bundle. fromBundle checks partner first and then count. It throws on the first argument that is
 * missing or null, so a returned instance always has both values set.
 */
package it.galnemex.q8.app.main.home.partners

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class BridgingDetailFragmentArgs(

    val partner: it.galnemex.q8.ext.PartnerArgs,

    val count: String

) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BridgingDetailFragmentArgs {
            // region BUNDLE CHECKS
            bundle.setClassLoader(BridgingDetailFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("partner")) {
                // Checks the PartnerArgs class itself, not the stored value; a class that is
                // neither Parcelable nor Serializable could not travel in a bundle, so
                // UnsupportedOperationException is thrown.
                if ((Parcelable::class.java.isAssignableFrom(it.galnemex.q8.ext.PartnerArgs::class.java) || Serializable::class.java.isAssignableFrom(it.galnemex.q8.ext.PartnerArgs::class.java))) {
                    // A value stored under this key with a different type makes this cast throw
                    // ClassCastException rather than IllegalArgumentException.
                    val partner: it.galnemex.q8.ext.PartnerArgs? = bundle.get("partner") as it.galnemex.q8.ext.PartnerArgs?
                    when {
                        partner != null -> {
                            // count has no default, so both a missing key and an explicit null
                            // value are rejected.
                            if (bundle.containsKey("count")) {
                                val count = bundle.getString("count")
                                    ?: throw IllegalArgumentException("Argument \"count\" is marked as non-null but was passed a null value.")
                                return BridgingDetailFragmentArgs(partner, count)
                            } else {
                                throw IllegalArgumentException("Required argument \"count\" is missing and does not have an android:defaultValue")
                            }
                        }
                        else -> throw IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(it.galnemex.q8.ext.PartnerArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partner\" is missing and does not have an android:defaultValue")
            }
            // endregion BUNDLE CHECKS
        }
    }
}
