package it.galnemex.q8.app.main.pay.method.models

/**
 * The three ints can be reassigned after creation, but isEnabled is fixed.
 */
data class PaymentMethodUiProperties(
    var color: Int,
    var icon: Int,
    var background : Int,
    val isEnabled: Boolean
  )
