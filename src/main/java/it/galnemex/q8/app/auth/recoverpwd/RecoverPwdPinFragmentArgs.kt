/*
 * Carries the e-mail and the recovery channel into RecoverPwdPinFragment through a Bundle.
 * toBundle writes both values under the keys "email" and "recoverType", and fromBundle reads the
 * same keys back, so the two methods must stay in step. A missing key or a null value makes
 * fromBundle throw IllegalArgumentException instead of building a partial object.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.obtaria.galnemex.api.model.user.CanaleComunicazione
import java.io.Serializable

data class RecoverPwdPinFragmentArgs(
    val email: String,
    val recoverType: CanaleComunicazione
): NavArgs {

    /**
     * The bundle that fromBundle reads back: RecoverPwdModal hands it to the recovery graph.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        // The fragment reads recoverType.ordinal, so CanaleComunicazione is an enum and therefore
        // Serializable. Unless it also implements Parcelable, the putSerializable branch below is
        // the one taken.
        if (Parcelable::class.java.isAssignableFrom(CanaleComunicazione::class.java)) {
            result.putParcelable("recoverType", this.recoverType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CanaleComunicazione::class.java)) {
            result.putSerializable("recoverType", this.recoverType as Serializable)
        } else {
            throw UnsupportedOperationException(CanaleComunicazione::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecoverPwdPinFragmentArgs {
            // Gives the bundle this class's loader so a stored Parcelable or Serializable value
            // can be rebuilt with the app's own classes.
            bundle.setClassLoader(RecoverPwdPinFragmentArgs::class.java.classLoader)
            val __email : String
            if (bundle.containsKey("email")) {
                // A key that is present but holds null is rejected here, just like a missing key
                // below.
                __email = bundle.getString("email") ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __recoverType : CanaleComunicazione
            if (bundle.containsKey("recoverType")) {
                if (Parcelable::class.java.isAssignableFrom(CanaleComunicazione::class.java) || Serializable::class.java.isAssignableFrom(CanaleComunicazione::class.java)) {
                    // bundle.get returns whatever either put call stored. The cast restores the
                    // enum, and a stored null ends in the exception.
                    __recoverType = bundle.get("recoverType") as CanaleComunicazione? ?: throw IllegalArgumentException("Argument \"recoverType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(CanaleComunicazione::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recoverType\" is missing and does not have an android:defaultValue")
            }
            return RecoverPwdPinFragmentArgs(__email, __recoverType)
        }
    }
}
