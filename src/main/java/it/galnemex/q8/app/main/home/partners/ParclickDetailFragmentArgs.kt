/*
 * Carries the parclick detail screen's partner plus two optional texts, and rebuilds them from a
 * Bundle. partner is mandatory and is checked first. txtCta and txtWarning fall back to empty
 * strings when their keys are absent. fromBundle either returns a fully populated instance or
 * throws, so callers never see a null field.
 */
package it.galnemex.q8.app.main.home.partners

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.ext.PartnerArgs
import java.io.Serializable

data class ParclickDetailFragmentArgs(

    val partner: PartnerArgs,

    val txtCta: String = "",

    val txtWarning: String = ""

) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ParclickDetailFragmentArgs {
            // region BUNDLE CHECKS
            bundle.setClassLoader(ParclickDetailFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("partner")) {
                // Checks the PartnerArgs class rather than the stored value, and throws
                // UnsupportedOperationException if the type could not have been put in a bundle at
                // all.
                if ((Parcelable::class.java.isAssignableFrom(PartnerArgs::class.java) || Serializable::class.java.isAssignableFrom(PartnerArgs::class.java))) {
                    // A value of another type under "partner" makes this cast throw
                    // ClassCastException instead of reaching the null check.
                    val partner: PartnerArgs? = bundle.get("partner") as PartnerArgs?
                    when {
                        partner != null -> {
                            return ParclickDetailFragmentArgs(
                                partner,
                                when {
                                    // An absent key means the default empty string, but a key
                                    // present with a null value throws, so callers must omit the
                                    // key rather than pass null.
                                    bundle.containsKey("txtCta") -> bundle.getString("txtCta")
                                        ?: throw IllegalArgumentException("Argument \"txtCta\" is marked as non-null but was passed a null value.")
                                    else -> ""
                                },
                                when {
                                    // Same rule as txtCta. For example, a bundle holding only
                                    // partner yields "" for both texts, which
                                    // ParclickDetailFragment passes on to the button texts.
                                    bundle.containsKey("txtWarning") -> bundle.getString("txtWarning")
                                        ?: throw IllegalArgumentException("Argument \"txtWarning\" is marked as non-null but was passed a null value.")
                                    else -> ""
                                }
                            )
                        }
                        else -> throw IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PartnerArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partner\" is missing and does not have an android:defaultValue")
            }
            // endregion BUNDLE CHECKS
        }
    }

}
