/*
 * Opens the code scanner in barcode mode from the club info step, using the wizard's navigation
 * directions through the navigateSafe extension.
 */
package app.auth.signup.wizard.listeners.clubinfo

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardFragmentDirections
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoFragment

class ClubInfoScannerClickListener(private val fragment: ClubInfoFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.findNavController().navigateSafe(
            SignUpWizardFragmentDirections.actionSignUpWizardToScanner(
                ScannerSection.SCAN_BARCODE
            )
        )
    }
}
