/*
 * Builds the navigation action that moves from the scanner screen to the sign-up wizard and
 * carries the collected sign-up fields with it. The companion factory is the only way to create
 * the action, because the outer constructor and the data class are both private. It returns a data
 * class that implements NavDirections, and its getArguments writes each field into a Bundle under
 * a fixed key. Several parameters are renamed along the way: firstName is stored as "name",
 * lastName as "surname", fiscalCode as "codiceFiscale" and pan as "cardCode".
 */
package it.galnemex.q8.app.auth.signup.code_scanner

import android.os.Bundle
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R

class ScannerFragmentDirections private constructor() {
    companion object {
        /**
         * The defaulted flags sit between required parameters, so a caller who leaves them out
         * must pass fiscalCode, mobileNumber and pan by name.
         */
        fun actionScannerToSignUpWizard(
            email: String,
            firstName: String?,
            lastName: String?,
            skipFirst: Boolean = false,
            nuovoUtenteSocial: Boolean = false,
            socialToken: String? = null,
            fiscalCode: String?,
            mobileNumber: String?,
            pan: String?
        ): NavDirections =
            ActionScannerToSignUpWizard(
                email,
                firstName,
                lastName,
                skipFirst,
                nuovoUtenteSocial,
                socialToken,
                fiscalCode,
                mobileNumber,
                pan
            )
    }

    private data class ActionScannerToSignUpWizard(
        val email: String,
        val name: String?,
        val surname: String?,
        val skipFirst: Boolean,
        val nuovoUtenteSocial: Boolean,
        val socialToken: String?,
        val codiceFiscale: String?,
        val mobileNumber: String?,
        val cardCode: String?
    ) : NavDirections {
        /**
         * Resolves to the navigation graph action that the controller runs when this direction is
         * passed to navigate.
         */
        override fun getActionId(): Int {
            return R.id.actionScannerToSignUpWizard
        }

        /**
         * Each call builds a new Bundle. Null strings are stored as null entries, so the key is
         * present but has no value. The keys must match the argument names declared on the
         * destination.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("email", this.email)
            bundle.putString("name", this.name)
            bundle.putString("surname", this.surname)
            bundle.putBoolean("skipFirst", skipFirst)
            bundle.putBoolean("nuovoUtenteSocial", nuovoUtenteSocial)
            bundle.putString("socialToken", this.socialToken)
            bundle.putString("codiceFiscale", this.codiceFiscale)
            bundle.putString("mobileNumber", this.mobileNumber)
            bundle.putString("cardCode", this.cardCode)
            return bundle
        }
    }
}
