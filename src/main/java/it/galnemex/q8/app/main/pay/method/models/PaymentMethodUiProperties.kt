/*
 * Display values for drawing one payment method: color, icons, enabled state.
 */
package it.galnemex.q8.app.main.pay.method.models

data class PaymentMethodUiProperties(
    var backgroundColor: Int,
    var paymentIcon: Int,
    var paymentBackgroundIcon : Int,
    val isEnabled: Boolean
  )
