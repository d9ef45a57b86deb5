package it.galnemex.q8.app.main.pay.method.models

/** The ways to pay that the Pay flow offers, and the row that adds a new one. */
enum class PaymentMethodEnum {
    WALLET,
    CARD,
    PAYPAL,
    GOOGLE,
    SATISPAY,
    POSTEPAY,
    ADD_NEW
}
