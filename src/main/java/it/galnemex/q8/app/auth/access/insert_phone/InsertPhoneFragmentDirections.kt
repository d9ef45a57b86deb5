/*
 * Describes the navigation from this screen to sign-in, packing an optional email and the CardData
 * into the argument Bundle.
 */
package it.galnemex.q8.app.auth.access.insert_phone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.data_models.CardData
import java.io.Serializable

class InsertPhoneFragmentDirections {

  data class ActionInsertPhoneToSignIn(val email: String?=null, val cardData: CardData) : NavDirections {

    override fun getActionId(): Int = R.id.action_insertPhone_to_signIn
    override fun getArguments() =
      Bundle().apply {
        // putString accepts null, so the default email is stored as an explicit null entry.
        putString("email", email)
        // Parcelable is tried first; if CardData is neither Parcelable nor Serializable, no
        // cardData entry is written.
        if ( Parcelable::class.java.isAssignableFrom(CardData::class.java) ) { putParcelable("cardData", cardData as Parcelable) }
        else if (Serializable::class.java.isAssignableFrom(CardData::class.java)) {  putSerializable("cardData", cardData as Serializable) }
      }
  }
}
