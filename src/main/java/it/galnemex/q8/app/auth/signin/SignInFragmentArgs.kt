/*
 * Rebuilds sign-in navigation arguments from a Bundle. The email key must be present but may hold
 * null, while cardData is optional and becomes null when its key is absent.
 */
package it.galnemex.q8.app.auth.signin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.auth.signup.data_models.CardData
import java.io.Serializable

data class SignInFragmentArgs(
    val email: String?,
    val cardData: CardData? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignInFragmentArgs {
            bundle.classLoader = SignInFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __cardData : CardData?
            if (bundle.containsKey("cardData")) {
                // CardData must implement Parcelable or Serializable to be read. Otherwise
                // UnsupportedOperationException is thrown whenever the key is present.
                if (Parcelable::class.java.isAssignableFrom(CardData::class.java) ||
                        Serializable::class.java.isAssignableFrom(CardData::class.java)) {
                    __cardData = bundle.get("cardData") as CardData?
                } else {
                    throw UnsupportedOperationException(CardData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __cardData = null
            }
            return SignInFragmentArgs(__email, __cardData)
        }
    }
}
