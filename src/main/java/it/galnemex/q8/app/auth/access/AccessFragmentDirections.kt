/*
 * Builds the navigation actions that leave the access screen. Each nested data class pairs a fixed
 * destination id from R.id with a Bundle of its arguments, and the companion factories return them
 * typed as NavDirections. Plain values go in with putString or putBoolean. ScannerSection and
 * CardData are stored after a run-time check of whether their class implements Parcelable or
 * Serializable. The receiving destinations must read back the keys written here, so renaming a key
 * changes what arrives there.
 */
package it.galnemex.q8.app.auth.access

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.data_models.CardData

class AccessFragmentDirections private constructor()
{
    /**
     * The optional fields default to null or false. getArguments still writes every key, so an
     * absent string arrives as a key mapped to null rather than as a missing key.
     */
    data class ActionAccessToSignUpWizard(
            val email: String,
            val name: String? = null,
            val surname: String? = null,
            val skipFirst: Boolean = false,
            val nuovoUtenteSocial: Boolean = false,
            val socialToken: String? = null,
            val codiceFiscale: String? = null,
            val mobileNumber : String? = null,
            val cardCode : String? = null) : NavDirections
    {
        override fun getActionId() = R.id.action_access_to_signUpWizard

        // this@ActionAccessToSignUpWizard is required because inside apply the plain receiver this
        // is the Bundle.
        override fun getArguments() = Bundle().apply {
            putString("email", this@ActionAccessToSignUpWizard.email)
            putString("name", this@ActionAccessToSignUpWizard.name)
            putString("surname", this@ActionAccessToSignUpWizard.surname)
            putBoolean("skipFirst", this@ActionAccessToSignUpWizard.skipFirst)
            putBoolean("nuovoUtenteSocial", this@ActionAccessToSignUpWizard.nuovoUtenteSocial)
            putString("socialToken", this@ActionAccessToSignUpWizard.socialToken)
            putString("codiceFiscale", this@ActionAccessToSignUpWizard.codiceFiscale)
            putString("mobileNumber", this@ActionAccessToSignUpWizard.mobileNumber)
            putString("cardCode", this@ActionAccessToSignUpWizard.cardCode)
        }
    }

    data class ActionAccessToScanner(val scannerSection: ScannerSection) : NavDirections
    {
        override fun getActionId() = R.id.action_access_to_scanner

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle
        {
            // The isAssignableFrom checks depend only on the class, so the same branch runs on
            // every call for a given ScannerSection type. An enum that is not Parcelable takes the
            // Serializable branch, because enums implement Serializable.
            Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(ScannerSection::class.java))
                {
                    putParcelable("scannerSection", this@ActionAccessToScanner.scannerSection as Parcelable?)
                }
                else if (java.io.Serializable::class.java.isAssignableFrom(ScannerSection::class.java))
                {
                    putSerializable("scannerSection", this@ActionAccessToScanner.scannerSection as java.io.Serializable?)
                }
                else
                {
                    // A type that is neither Parcelable nor Serializable makes every getArguments
                    // call throw.
                    throw UnsupportedOperationException(ScannerSection::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Because apply's lambda is inlined, this returns the Bundle from getArguments
                // itself; the apply expression's own value is never used.
                return this
            }
        }
    }

    data class ActionAccessToConfirmEmail(val email: String) : NavDirections
    {
        override fun getActionId() = R.id.action_access_to_confirmEmail

        override fun getArguments() = Bundle().apply { putString("email", this@ActionAccessToConfirmEmail.email) }
    }

    data class ActionAccessToInsertPhone(val cardData: CardData) : NavDirections
    {
        override fun getActionId() = R.id.action_access_to_insertPhone

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle
        {
            Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(CardData::class.java))
                {
                    // Unlike the other branches, no cast is written here, so this line compiles
                    // only when CardData is declared as a Parcelable subtype.
                    putParcelable("cardData", this@ActionAccessToInsertPhone.cardData)
                }
                else if (java.io.Serializable::class.java.isAssignableFrom(CardData::class.java))
                {
                    putSerializable("cardData", this@ActionAccessToInsertPhone.cardData as java.io.Serializable)
                }
                else
                {
                    throw UnsupportedOperationException(CardData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return this
            }
        }
    }

    data class ActionAccessToSignIn(val email: String?, val cardData: CardData?) : NavDirections
    {
        override fun getActionId() = R.id.action_access_to_signIn

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle
        {
            Bundle().apply {
                putString("email", this@ActionAccessToSignIn.email)
                // Unlike ActionAccessToInsertPhone, there is no else branch here. A CardData class
                // that is neither type is left out of the Bundle without an error, and a null
                // cardData is stored as a null value under the key.
                if (Parcelable::class.java.isAssignableFrom(CardData::class.java))
                {
                    putParcelable("cardData", this@ActionAccessToSignIn.cardData as Parcelable?)
                }
                else if (java.io.Serializable::class.java.isAssignableFrom(CardData::class.java))
                {
                    putSerializable("cardData", this@ActionAccessToSignIn.cardData as java.io.Serializable?)
                }
                return this
            }
        }
    }

    /**
     * The factories pass their arguments by position, so isSocial lands in nuovoUtenteSocial.
     * Reordering one parameter list without the other would shift values into the wrong fields.
     */
    companion object
    {
        // get Action To SignUpWizard
        fun actionAccessToSignUpWizard(
                email: String,
                name: String? = null,
                surname: String? = null,
                skipFirst: Boolean = false,
                isSocial: Boolean = false,
                socialToken: String? = null,
                codiceFiscale: String? = null,
                mobileNumber : String? = null,
                cardCode : String? = null
                                        ): NavDirections = ActionAccessToSignUpWizard(
                email, name, surname, skipFirst, isSocial, socialToken, codiceFiscale, mobileNumber, cardCode)

        // get Action To Scanner
        fun actionAccessToScanner(scannerSection: ScannerSection): NavDirections = ActionAccessToScanner(scannerSection)

        // get Action To ConfirmEmail
        fun actionAccessToConfirmEmail(email: String): NavDirections = ActionAccessToConfirmEmail(email)

        // get Action To InsertPhone
        fun actionAccessToInsertPhone(cardData: CardData): NavDirections = ActionAccessToInsertPhone(cardData)

        // get Action To signIn
        fun actionAccessToSignIn(email: String?, cardData: CardData?): NavDirections = ActionAccessToSignIn(email, cardData)
    }
}
