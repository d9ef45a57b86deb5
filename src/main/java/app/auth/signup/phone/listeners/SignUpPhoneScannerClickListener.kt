/*
 * Sends the phone step to the barcode scanner by navigating with the wizard's scanner action in
 * SCAN_BARCODE mode.
 */
package app.auth.signup.phone.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardFragmentDirections
import it.galnemex.q8.app.auth.signup.wizard.sign_up_phone.SignUpPhoneFragment

class SignUpPhoneScannerClickListener(
    private val fragment: SignUpPhoneFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val direction = SignUpWizardFragmentDirections.ActionSignUpWizardToScanner(ScannerSection.SCAN_BARCODE)
        // The nav controller comes from this fragment at click time, so it must be hosted in a
        // NavHostFragment.
        NavHostFragment.findNavController(fragment).navigateSafe(direction)
    }
}
