/*
 * Builds NavDirections for the two actions leaving the sign-up wizard. Each one pairs an action id
 * from R with a Bundle of its arguments. Callers use the companion factories, which return the
 * NavDirections interface, and the private constructor blocks direct instantiation.
 */
package it.galnemex.q8.app.auth.signup.wizard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import java.io.Serializable

class SignUpWizardFragmentDirections private constructor() {
    /**
     * This class is private, so only actionSignUpWizardToConfirmEmail can create it. Its bundle
     * holds one key, "email".
     */
    private data class ActionSignUpWizardToConfirmEmail(
        val email: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionSignUpWizardToConfirmEmail

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }
    }

    data class ActionSignUpWizardToScanner(
        val scannerSection: ScannerSection
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_signUpWizard_to_scanner

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The checks run on the ScannerSection class, not on the value, so every call takes
            // the same branch. Parcelable is chosen first when both interfaces apply. If neither
            // applies, the failure only surfaces when getArguments runs during navigation.
            if (Parcelable::class.java.isAssignableFrom(ScannerSection::class.java)) {
                result.putParcelable("scannerSection", this.scannerSection as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ScannerSection::class.java)) {
                result.putSerializable("scannerSection", this.scannerSection as Serializable)
            } else {
                throw UnsupportedOperationException(ScannerSection::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionSignUpWizardToConfirmEmail(email: String): NavDirections =
                ActionSignUpWizardToConfirmEmail(email)

        fun actionSignUpWizardToScanner(scannerSection: ScannerSection): NavDirections =
                ActionSignUpWizardToScanner(scannerSection)
    }
}
