/*
 * Back button on the scanner screen calls the presenter's finish, which is the same call manual
 * insert makes for the FIDELITY_CARD section.
 */
package app.auth.signup.scanner.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerContract
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerFragment

class ScannerBackClickListener(private val fragment: ScannerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        //gestione click indietro
        (fragment.presenter as ScannerContract.Presenter).finish()

    }
}
