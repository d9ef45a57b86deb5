package it.galnemex.q8.app.auth.signup.code_scanner

/** What the code scanner is scanning for, which sets its texts and where the result goes. */
enum class ScannerSection {
    SCAN_SIGNUP,
    SCAN_CARD,
    SCAN_BARCODE,
    SCAN_ENERGY_EVSE,
    FIDELITY_CARD,
    LOGIN_CARD,
    LOYALTY_PROGRAM
}
