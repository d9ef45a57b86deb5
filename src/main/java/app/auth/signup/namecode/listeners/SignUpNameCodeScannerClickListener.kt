/*
 * Opens the barcode scanner from the name-and-code step through the wizard's scanner action,
 * started in SCAN_BARCODE mode.
 */
package app.auth.signup.namecode.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardFragmentDirections
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code.SignUpNameCodeFragment

class SignUpNameCodeScannerClickListener(
    private val fragment: SignUpNameCodeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val direction = SignUpWizardFragmentDirections.ActionSignUpWizardToScanner(ScannerSection.SCAN_BARCODE)
        // The controller is looked up from this fragment at click time, so the fragment must sit
        // inside a NavHostFragment.
        NavHostFragment.findNavController(fragment).navigateSafe(direction)
    }
}
