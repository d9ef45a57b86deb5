package it.galnemex.q8.app.auth.signup.code_scanner

/** The two ways to scan at access: the loyalty card's barcode or a QR code. */
enum class ScannerType {
    CARD,
    QR
}
