/*
 * Rebuilds this screen's navigation arguments from a Bundle, which must hold a non-null CardData
 * under the key cardData.
 */
package it.galnemex.q8.app.auth.access.insert_phone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.galnemex.q8.app.auth.signup.data_models.CardData
import java.io.Serializable

data class InsertPhoneFragmentArgs(
  val cardData: CardData,
  ) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): InsertPhoneFragmentArgs {
      // Setting the class loader lets the bundle restore the app's CardData class instead of
      // relying on the framework loader.
      bundle.classLoader = InsertPhoneFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("cardData")) { throw IllegalArgumentException("Required argument \"cardData\" is missing and does not have an android:defaultValue") }
      // A CardData type that is neither Parcelable nor Serializable is rejected whatever the
      // bundle holds.
      if (!Parcelable::class.java.isAssignableFrom(CardData::class.java)
          && !Serializable::class.java.isAssignableFrom(CardData::class.java)) {  throw UnsupportedOperationException("${CardData::class.java.name} must implement Parcelable or Serializable or must be an Enum.") }
      // A key that is present but maps to null fails here.
      val cardData = bundle.get("cardData") as CardData? ?: throw IllegalArgumentException("Argument \"cardData\" is marked as non-null but was passed a null value.")
       return InsertPhoneFragmentArgs(cardData)
    }
  }
}
