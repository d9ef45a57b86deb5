/*
 * Holds the two navigation arguments of the promo detail screen and rebuilds them from a Bundle.
 * fromBundle needs both keys to be present: promo must be non-null and of a Parcelable or
 * Serializable class, while level2 may be null. equals, hashCode and toString all use both fields,
 * so two instances with equal promo and level2 compare as equal.
 */
package it.galnemex.q8.app.main.foryou.detail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import it.galnemex.q8.data.models.Promo

import java.io.Serializable

class PromoDetailFragmentArgs(
    val promo: Promo,
    val level2: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoDetailFragmentArgs {
            // The bundle needs the app's class loader set before it can read the Promo object
            // stored under "promo".
            bundle.setClassLoader(PromoDetailFragmentArgs::class.java.classLoader)
            val __promo: Promo?
            if (!bundle.containsKey("promo")) {
                throw IllegalArgumentException("Required argument \"promo\" is missing and does not have an android:defaultValue")
            } else {
                // This check runs on every call, so if Promo is neither Parcelable nor
                // Serializable the call fails even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(Promo::class.java) || Serializable::class.java.isAssignableFrom(Promo::class.java)) {
                    __promo = bundle.get("promo") as Promo?
                    if (__promo == null) {
                        throw IllegalArgumentException("Argument \"promo\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Promo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            val __level2: String?
            if (!bundle.containsKey("level2")) {
                throw IllegalArgumentException("Required argument \"level2\" is missing and does not have an android:defaultValue")
            } else {
                __level2 = bundle.getString("level2")
            }
            return PromoDetailFragmentArgs(__promo, __level2)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass !== other.javaClass) return false

        val that = other as PromoDetailFragmentArgs?
        if (promo != that!!.promo) return false
        return !(level2 != that.level2)
    }

    override fun hashCode(): Int {
        var result = promo.hashCode()
        // Uses the usual 31 multiplier, and a null level2 adds 0; for example, a promo hash of 5
        // with level2 null gives 155.
        result = 31 * result + (level2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PromoDetailFragmentArgs(" +
                "promo=" + promo +
                ", level2=" + level2 +
                ")"
    }
}
