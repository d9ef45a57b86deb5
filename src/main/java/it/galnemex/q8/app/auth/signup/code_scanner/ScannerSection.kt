package it.galnemex.q8.app.auth.signup.code_scanner

/** What the code scanner is scanning for, which sets its texts and where the result goes. */
enum class ScannerSection(val scannerType: ScannerType) {
    SCAN_SIGNUP(ScannerType.QR),
    SCAN_CARD(ScannerType.CARD),
    SCAN_BARCODE(ScannerType.BARCODE),
    SCAN_ENERGY_EVSE(ScannerType.QR)
}
