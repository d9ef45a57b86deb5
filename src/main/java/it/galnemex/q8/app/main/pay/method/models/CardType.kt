package it.galnemex.q8.app.main.pay.method.models

/** A saved card's brand, which picks its icon. */
enum class CardType(val value: String) {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    AMEX("American Express"),
    GENERIC("Carta")
}
