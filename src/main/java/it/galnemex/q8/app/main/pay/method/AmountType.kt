package it.galnemex.q8.app.main.pay.method

/** Where the amount of a payment is chosen: the wallet's amounts, or a saved method's (Braintree). */
enum class AmountType {
    WALLET,
    BRAINTREE
}
