package it.galnemex.q8.app.main.pay.models

/** How a payment goes on: a payment code (Q), or paying at the pump (the DPAY variants). */
enum class PayFlow {
    Q,
    PAY,
    PAY_DPAY,
    PAY_EASY,
    PAY_EASY_DPAY
}
