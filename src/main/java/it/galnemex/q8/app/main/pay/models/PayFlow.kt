package it.galnemex.q8.app.main.pay.models

/**
 * The kind of station the Pay flow runs at, from its services: Q8 (payment code), Q8Plus (also
 * pump unlock, DPAY + LOY), Q8Easy (unattended, AUTOMAT) and Q8EasyPlus (unattended with pump
 * unlock).
 */
enum class PayFlow {
    Q8,
    Q8Plus,
    Q8Easy,
    Q8EasyPlus
}
