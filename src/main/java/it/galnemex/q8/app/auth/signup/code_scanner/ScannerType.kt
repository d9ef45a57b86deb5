package it.galnemex.q8.app.auth.signup.code_scanner

/**
 * What a scan reads, in the order ScannerFragment.handleResult keys on: a loyalty card's barcode
 * (its number trimmed out), any other barcode as read (a fiscal code), a QR code.
 */
enum class ScannerType {
    CARD,
    BARCODE,
    QR
}
