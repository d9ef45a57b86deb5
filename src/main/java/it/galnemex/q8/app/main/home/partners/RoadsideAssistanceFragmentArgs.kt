/*
 * Holds the roadside assistance screen's navigation arguments and rebuilds them from a Bundle.
 * partner is required and must be non-null. txtCta and txtWarning fall back to an empty string
 * when their key is absent, but throw if the key is present with a null value.
 */
package it.galnemex.q8.app.main.home.partners

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.ext.PartnerArgs
import java.io.Serializable

data class RoadsideAssistanceFragmentArgs(
        val partner: PartnerArgs,
        val txtCta: String,
        val txtWarning: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoadsideAssistanceFragmentArgs {
            // Sets the class loader so a Parcelable partner can be unmarshalled with the app's own
            // classes.
            bundle.classLoader = RoadsideAssistanceFragmentArgs::class.java.classLoader
            val __partner: PartnerArgs?
            if (bundle.containsKey("partner")) {
                // The partner is read only when PartnerArgs is Parcelable or Serializable;
                // otherwise UnsupportedOperationException is thrown.
                if (Parcelable::class.java.isAssignableFrom(PartnerArgs::class.java) || Serializable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
                    __partner = bundle.get("partner") as PartnerArgs?
                    if (__partner == null) {
                        throw IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PartnerArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Unlike the two text arguments, a missing partner key is an error, not a default.
                throw IllegalArgumentException("Required argument \"partner\" is missing and does not have an android:defaultValue")
            }

            val __txtCta: String
            // A key that is absent gives "", while a key that holds null throws.
            if (bundle.containsKey("txtCta")) {
                __txtCta = bundle.getString("txtCta") ?: throw IllegalArgumentException("Argument \"txtCta\" is marked as non-null but was passed a null value.")
            } else {
                __txtCta = ""
            }

            val __txtWarning: String
            if (bundle.containsKey("txtWarning")) {
                __txtWarning = bundle.getString("txtWarning") ?: throw IllegalArgumentException("Argument \"txtWarning\" is marked as non-null but was passed a null value.")
            } else {
                __txtWarning = ""
            }

            return RoadsideAssistanceFragmentArgs(__partner, __txtCta, __txtWarning)
        }
    }

}
