package it.galnemex.q8.app.auth.access

import it.galnemex.q8.app.auth.signup.code_scanner.ScannerType

/** Told which scanner the user picked in ModalAccessScannerSelect. */
interface IModalAccessScannerSelect {
    fun onScannerSelected(type: ScannerType)
}
